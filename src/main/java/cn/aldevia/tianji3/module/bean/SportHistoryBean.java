/*
 * Pairs a sport type code with its distance in public fields; the empty constructor leaves both at
 * 0.
 */
package cn.aldevia.tianji3.module.bean;

public class SportHistoryBean {
   public int type;// 运动类型
   public float km;//运动里程

   public SportHistoryBean(){

   }
   public SportHistoryBean(int type, float km){
      this.type = type;
      this.km = km;
   }
}
