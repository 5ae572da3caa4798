/*
 * Carries one immutable string set at construction and returned unchanged; VivoAdSource builds one
 * from each AdParam's app id before every load.
 */
package ad.banner.layout;

/** A network source's settings: the app id its SDK is started with. */
public class ConfigStore {
    private final String secondaryValue;

    public ConfigStore(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    /** The app id of the network's SDK. */
    public String getSecondaryValue() {
        return secondaryValue;
    }
}
