package app.core.log.services.stats.callback;

/** A stats listener, as AdCallback.registerListener takes it. */
public interface StatsListener {
}
