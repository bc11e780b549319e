/*
 * Declares the view-setup and data-loading hooks that a page implements.
 */
package cn.aldevia.tianji3.listener;

public interface INormalPageMethor {

    /**
     * 初始化视图
     */
    void initView();
    /**
     * 初始化数据
     */
    void initData();
}
