package app.log.services.callbacks.listeners;

public interface TypedMarker<T> {
}
