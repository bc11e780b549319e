package cn.aldevia.tianji3.ui.view.wheel;

/**
 * 滚轮的数据适配器
 */
public interface WheelAdapter {

    /**
     * 获取最大长度
     * @return the 最大长度
     */
    public int getMaximumLength();

    /**
     * Gets count of items
     * 
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
}
