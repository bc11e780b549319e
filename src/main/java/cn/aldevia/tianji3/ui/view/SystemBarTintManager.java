package cn.aldevia.tianji3.ui.view;

/**
 * Tints the system bars; the base activities only declare a field of this type and never create one.
 */
public class SystemBarTintManager {
}
