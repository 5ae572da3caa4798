package adsdk.client.core.base.adapter;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: the ad view type.
 */
public interface AdView {
}
