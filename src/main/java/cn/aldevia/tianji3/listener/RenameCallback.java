package cn.aldevia.tianji3.listener;

/**
 * Receives the position of the item that was clicked.
 */
public interface RenameCallback {

    /**
     * callback
     *
     * @param position 点击的position
     */
    void Callback(int position);
}
