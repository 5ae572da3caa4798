package app.nativead.base;

public class AdEventBase {
    /**
     * 分发事件 (an agent that keeps ads by id clears the given one)
     */
    public void onEvent(int e) {
    }
}
