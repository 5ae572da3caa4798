package app.image.cache;

import android.graphics.Bitmap;

public class ImageLoader$DiskCacheTask$DeliverBitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final ImageLoader$DiskCacheTask task;


    public ImageLoader$DiskCacheTask$DeliverBitmapRunnable(ImageLoader$DiskCacheTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            ImageLoader$DiskCacheTask owner = this.task;
            owner.callback.onSuccess(owner.key, this.bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
