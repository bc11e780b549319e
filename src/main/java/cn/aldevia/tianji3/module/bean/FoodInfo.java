package cn.aldevia.tianji3.module.bean;

/**
 * An item of the recommended-food screens' food list (kept as an empty list there).
 */
public class FoodInfo {
}
