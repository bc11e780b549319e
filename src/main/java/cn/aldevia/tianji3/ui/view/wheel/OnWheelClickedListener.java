package cn.aldevia.tianji3.ui.view.wheel;

/**
 * Implemented by code that handles a click on a wheel item.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
