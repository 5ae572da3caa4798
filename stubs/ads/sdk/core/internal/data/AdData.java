package ads.sdk.core.internal.data;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: the data handed with a load.
 */
public class AdData {
}
