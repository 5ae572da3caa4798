package adsdk.client.core.base.data;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: the data handed with a load.
 */
public class AdData {
}
