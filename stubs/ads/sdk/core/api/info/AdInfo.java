package ads.sdk.core.api.info;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: the ad's info.
 */
public class AdInfo {
}
