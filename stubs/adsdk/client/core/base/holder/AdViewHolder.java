package adsdk.client.core.base.holder;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: the listener holder handed to the factory.
 */
public interface AdViewHolder {
}
