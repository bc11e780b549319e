package cn.aldevia.tianji3.ui.view.togglebutton.facebook.rebound;

/**
 * Listener interface for register for callbacks to observe the updates and state changes that
 * occur for a Spring.
 */
public interface SpringListener {

    /**
     * This is called for each animation step.
     */
    void onSpringUpdate(Spring spring);

    /**
     * This is called when the spring settles into a state where it is resting at its
     * endValue and it is not currently displaced from that resting place. This state will not be
     * triggered until the Spring at the system level has been observed by the SpringSystem.
     */
    void onSpringAtRest(Spring spring);

    /**
     * This is called when the spring has its activation state change. A spring is considered
     * active if it is currently in flight or oscillating.
     */
    void onSpringActivate(Spring spring);

    /**
     * This is called whenever the spring's end state has changed. It is cases such as this that
     * you would perform work that tracks the destination (like alter the destination of an active
     * gesture etc)
     */
    void onSpringEndStateChange(Spring spring);
}
