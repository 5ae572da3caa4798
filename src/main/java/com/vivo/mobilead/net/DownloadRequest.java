/*
 * parse builds the cache path from the context, url and placement id, creates the parent
 * directories, copies the answer's body there and returns the path. A missing path or body, or any
 * write error, raises RequestException with code 402122, and a failed write deletes the partial
 * file first.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.util.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * GET of a file that a placement preloads; the body is written to {@link FileCacheUtil#buildCachePath}.
 */
public class DownloadRequest extends AdRequest<String> {
    private final Context context;
    private final String placementId;

    public DownloadRequest(Context context, String url, String placementId, RequestResultListener listener) {
        super(1, url, listener);
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String parse(HttpResponse response) throws RequestException {
        String path = FileCacheUtil.buildCachePath(context, getUrl(), placementId);
        if (TextUtils.isEmpty(path) || response == null || response.inputStream == null) {
            throw new RequestException(402122, "no file to cache");
        }
        File file = new File(path);
        // mkdirs returns false when the folders already exist, so its result is ignored; if the
        // folder is still missing, opening the stream fails and takes the catch path.
        file.getParentFile().mkdirs();
        // Try-with-resources closes the file before the catch runs, so delete acts on a closed
        // file.
        try (OutputStream out = new FileOutputStream(file)) {
            HttpUtils.copyStream(response.inputStream, out);
        } catch (IOException e) {
            file.delete();
            // The "" + keeps the message non-null: a null message becomes the text "null".
            throw new RequestException(402122, "" + e.getMessage());
        }
        return path;
    }
}
