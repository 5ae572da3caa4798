package adsdk.client.core.ad.info;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: the ad's info.
 */
public class AdInfo {
}
