package adsdk.client.core.ad.nativead.order;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: the order info of a native ad.
 */
public class OrderInfo {
}
