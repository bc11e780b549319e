package cn.aldevia.tianji3.ui.view.togglebutton.facebook.rebound;

/**
 * Listener interface for the SpringSystem class. It contains callbacks that are fired when the
 * system integration has been accomplished and when the system is waiting to commence to next
 * integration loop.
 */
public interface SpringSystemListener {

    /**
     * Fired by the spring system before each integration pass over its springs.
     */
    void onBeforeIntegrate(BaseSpringSystem springSystem);

    /**
     * Fired after the integration pass completes.
     */
    @SuppressWarnings("unused")
    void onAfterIntegrate(BaseSpringSystem springSystem);
}
