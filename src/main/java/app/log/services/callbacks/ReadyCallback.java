package app.log.services.callbacks;

public interface ReadyCallback {
}
