package app.external.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.external.link.config.LinkConfig;

/**
 * Stand-in for the outside deep-link SDK's client that the ad SDK's LinkUtils calls (no registry serves that SDK),
 * with only the members it calls. It opens a link with the app that handles it, keeps the query of the link it
 * opened last as its parameters, and encodes a value for a link the way a url query needs it.
 */
public final class LinkClient {
    private static final LinkClient instance = new LinkClient();

    private volatile String lastQuery = "";

    private LinkClient() {
    }

    public static LinkClient getInstance() {
        return instance;
    }

    /** Opens the link in the app that handles it; a link nothing handles is dropped (logged in debug mode). */
    public static void open(Context context, String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            String query = uri.getEncodedQuery();
            instance.lastQuery = query == null ? "" : query;
        } catch (ActivityNotFoundException e) {
            if (LinkConfig.isDebug()) {
                Log.d("LinkClient", "no app opens " + link);
            }
        }
    }

    /** The parameter under the key from the link opened last; with no key, all of them as a query string. */
    public String getParam(String key) {
        if (key == null) {
            return lastQuery;
        }
        String value = Uri.parse("?" + lastQuery).getQueryParameter(key);
        return value == null ? "" : value;
    }

    public String encodeParam(String value) {
        return Uri.encode(value);
    }
}
