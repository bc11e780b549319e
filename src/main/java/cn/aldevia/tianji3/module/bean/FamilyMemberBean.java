/*
 * Keeps a member's profile as plain fields, and defines equality and hashing by id alone, so two
 * members with the same id but different names count as the same in sets and lists.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;

/**
 * One family member of the account, kept in UserProperty and stored on the XLink cloud as JSON.
 * The member marked mine is the account holder. Two members are equal when their ids are.
 */
public class FamilyMemberBean implements Serializable {

    private int id;
    private String nickname;
    /**
     * Starts at 2 rather than 0, so a new member has that sex value until setSex runs.
     */
    private int sex = 2;
    private int age;
    private int hight;
    private String icon;
    private String phone;
    private String address;
    private boolean mine;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance equal a FamilyMemberBean with the same id; a null
        // argument returns false here.
        if (!(o instanceof FamilyMemberBean)) {
            return false;
        }
        return id == ((FamilyMemberBean) o).id;
    }

    @Override
    public int hashCode() {
        // Returns id itself, which keeps equal members with equal hashes; a member whose id was
        // never set has id 0 and matches every other such member.
        return id;
    }
}
