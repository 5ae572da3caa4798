package app.callback;

public interface ProfileListener {
    void onResult(NativeStub profile);
}
