package app.nativead.base;

public class AdEventBase {
    /**
     * 分发事件
     */
    public void onEvent(int e) {
        throw null;
    }
}
