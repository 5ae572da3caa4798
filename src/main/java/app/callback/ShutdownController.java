package app.callback;

/** Told the result of launching a mini program or another app through a social agent. */
public interface ShutdownController {
    void log(int code, String msg, String data);

    void logDetailed(String scheme, int code, String msg, String data);
}
