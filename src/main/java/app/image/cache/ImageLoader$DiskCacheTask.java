package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.task.executor.Task;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Task for loading images from disk cache.
 * <p>
 * This task attempts to load a bitmap directly from the local file system.
 */
public class ImageLoader$DiskCacheTask extends Task {
    public final ImageLoader.LoadCallback callback;
    public final ImageLoader imageLoader;
    public final String key;

    @Override // app.task.executor.Task
    public void doWork() {
        if (new File((String) ImageLoader.getMemoryCache(imageLoader).get(key)).exists()) {
            try {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 180) + ((String) ImageLoader.getMemoryCache(imageLoader).get(key)));
                Bitmap bitmapFromDisk = BitmapFactory.decodeFile((String) ImageLoader.getMemoryCache(imageLoader).get(key));
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 38) + (bitmapFromDisk == null));
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 110) + bitmapFromDisk.getByteCount() + StringDecryptor.decrypt2(new byte[]{}, 226) + ImageLoader.formatSize(bitmapFromDisk.getByteCount()));
                if (bitmapFromDisk != null) {
                    MainHandler.getHandler().post(new ImageLoader$DiskCacheTask$DeliverBitmapRunnable(this, bitmapFromDisk));
                    return;
                }
            } catch (Throwable e) {
                callback.onFailure2(key, StringDecoder.decode(new byte[]{}, 140));
                e.printStackTrace();
                return;
            }
        } else {
            callback.onFailure2(key, StringDecryptor.decrypt2(new byte[]{}, 195));
        }
    }


    public ImageLoader$DiskCacheTask(ImageLoader imageLoader, String key, ImageLoader.LoadCallback callback) {
        this.imageLoader = imageLoader;
        this.key = key;
        this.callback = callback;
    }
}
