/*
 * Contract for a view that can be hidden and asked whether it shows.
 */
package cn.aldevia.tianji3.ui.view.wheel.impl;

public interface CanShow {
	/** 隐藏 */
	public void hide();
	/** 是否显示 */
	public boolean isShow();
}
