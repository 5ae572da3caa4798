package ads.sdk.core.internal.listener;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: the listener holder handed to the factory.
 */
public interface AdViewHolder {
}
