/*
 * Looks up the ad data for an ad parameter and makes sure its large bitmap is available, then
 * records the bitmap's width and height in the parameter map of the ad data's own param. When the
 * ad data has an image list, the first URL is fetched asynchronously through the shared image
 * loader, and the result or the failure is handled in the callback. When there is no image list
 * but a bitmap is already stored, its size is written straight away. A null parameter does
 * nothing.
 */
package ad.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import app.ads.nativead.AdData;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdImageLoader {

    public static void loadAdImage(AdParam adParam) {
        if (adParam != null) {
            // Missing ad data reports a failure on the caller's parameter and stops; nothing is
            // loaded or written.
            AdData adData = AdLayoutManager.getInstance().getAdSourceFor(adParam);
            if (adData == null) {
                adParam.reportFailure(StringDecoder.decode(new byte[]{}, 45),
                        StringDecoder.decode(new byte[]{}, 124), "", "");
                return;
            }
            // Only the first URL is used; a null or empty list falls through to the stored-bitmap
            // and fallback branches below.
            if (adData.getImageList() != null && adData.getImageList().size() > 0) {
                final String imgUrl = (String) adData.getImageList().get(0);
                //调用图片加载库进行加载
                ImageLoader.sharedInstance()
                        .loadWithCallback(AdLayoutManager.getInstance().getApplication(), imgUrl, new ImageLoader.LoadCallback() {
                            @Override
                            public void onSuccess(String imgUrl, Bitmap bitmap) {
                                // Only the first loaded bitmap is kept and its size recorded
                                if (bitmap != null && adData.getBigBitmap() == null) {
                                    // The bitmap is stored before the map update, so a later call
                                    // takes the stored-bitmap branch only if the image list is
                                    // empty.
                                    adData.setBigBitmap(bitmap);
                                    AdParam dataParam = adData.getADParam();
                                    if (dataParam != null) {
                                        // Sizes go into the map of the ad data's own param, which
                                        // may be a different object from the adParam passed in and
                                        // used for logging.
                                        HashMap<String, String> updateAdConfig = dataParam.getParamMap();
                                        if (updateAdConfig != null) {
                                            // Dimensions are stored as decimal strings, so a 1080
                                            // by 1920 bitmap stores "1080" and "1920".
                                            updateAdConfig.put(StringDecoder.decode(new byte[]{}, 214), String.valueOf(bitmap.getWidth()));
                                            updateAdConfig.put(StringDecoder.decode(new byte[]{}, 234), String.valueOf(bitmap.getHeight()));
                                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 33),
                                                    StringDecryptor.decode(new byte[]{}, 16)
                                                    + adParam.getAdName() + StringDecoder.decode(new byte[]{}, 187)
                                                            + adParam.getAdId());
                                            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 239), StringDecryptor.decode(new byte[]{}, 170)
                                                + bitmap.getWidth() + StringDecryptor.decode(new byte[]{}, 108)
                                                            + bitmap.getHeight());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                // The event message joins the error code and message with a
                                // separator, and the last two arguments are empty.
                                adParam.reportEvent(StringDecoder.decode(new byte[]{}, 72),
                                        StringDecoder.decode(new byte[]{}, 248) + errorCode
                                                + StringDecoder.decode(new byte[]{}, 187) + errorMsg, "", "");
                            }
                        });
            } else if (adData.getBigBitmap() != null) {
                // Writes the same kind of size entries without loading anything, using the bitmap
                // already on the ad data.
                AdParam dataParam = adData.getADParam();
                if (dataParam != null) {
                    HashMap<String, String> updateAdConfig = dataParam.getParamMap();
                    if (updateAdConfig != null) {
                        updateAdConfig.put(StringDecoder.decode(new byte[]{}, 254), String.valueOf(adData.getBigBitmap().getWidth()));
                        updateAdConfig.put(StringDecryptor.decode(new byte[]{}, 23), String.valueOf(adData.getBigBitmap().getHeight()));
                    }
                }
            } else if (TextUtils.isEmpty(adData.getIconUrl()) && adData.getMediaView() == null
                && !TextUtils.equals(adData.getRenderType(), StringDecoder.decode(new byte[]{}, 104))) {
                // Reached only with no image list, no stored bitmap, no icon URL, no media view,
                // and a render type other than the decoded one.
                adParam.reportEvent(StringDecryptor.decode(new byte[]{}, 109),
                        StringDecryptor.decode(new byte[]{}, 219), "", "");
            }
        }
    }
}
