package app.asset.loader;

/** Preference keys under which the install attribution's fields are kept. */
public class PathConstants {
    public static final String KEY_SECOND_FIELD = "attribution_second";
    public static final String KEY_THIRD_FIELD = "attribution_third";
    public static final String KEY_FOURTH_FIELD = "attribution_fourth";
}
