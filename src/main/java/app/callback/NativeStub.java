package app.callback;

/** A login, profile or share result that an agent hands to its ProfileListener. */
public class NativeStub {
}
