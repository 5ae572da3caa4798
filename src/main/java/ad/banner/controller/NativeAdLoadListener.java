/*
 * Receives the SDK's native ad callbacks for one slot and turns the first returned response into a
 * NativeAd for that slot. Depending on the material mode it picks a render type and attaches
 * images or a video view, then reports readiness or failure through AdParam and stores the ad in
 * the manager's map under the slot id. It also installs the close and register listeners that
 * later route back into NativeAdManager, and forwards show, click and no-ad events to AdParam.
 */
package ad.banner.controller;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import app.ads.nativead.NativeAd;
import app.net.request.SdkCore;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeAdLoadListener implements NativeAdListener {
    /**
     * Owner whose package-level maps, registerView and closeMsg the close and register listeners
     * reach through this field.
     */
    public final NativeAdManager manager;
    public final AdParam adParam;

    public NativeAdLoadListener(NativeAdManager nativeAdManager, AdParam adParam) {
        this.manager = nativeAdManager;
        this.adParam = adParam;
    }

    @Override
    public void onADLoaded(List<NativeResponse> nativeResponses) {
        // The loading indicator is hidden before the result is inspected, so it disappears on both
        // the success and the empty-list paths.
        adParam.hideLoading();
        if (nativeResponses != null && nativeResponses.size() > 0) {
            // Only the first response is used; any further responses in the list are ignored.
            NativeResponse nativeResponse = nativeResponses.get(0);
            final NativeAd nativeAd = new NativeAd(AdLayoutManager.getInstance().getApplication(), adParam);

            String adMarkUrl = nativeResponse.getAdMarkUrl();
            // The ad-mark logo loads asynchronously, so setLogoBitmap may run after
            // onNativeAdReady has already handed the ad out; a failed load only logs and leaves no
            // logo.
            if (!TextUtils.isEmpty(adMarkUrl)) {
                ImageLoader.sharedInstance().loadWithCallback(AdLayoutManager.getInstance().getApplication(),
                        nativeResponse.getAdMarkUrl(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        nativeAd.setLogoBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        Log.e(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 72));
                    }
                });
            }
            String adIcon = nativeResponse.getIconUrl();
            // Only null is skipped here, so an empty icon string is still set on the ad.
            if (adIcon != null) {
                nativeAd.setIconUrl(adIcon);
            }
            nativeAd.setData(nativeResponse);
            nativeAd.setTitle(nativeResponse.getTitle());
            nativeAd.setDesc(nativeResponse.getDesc());
            // App status selects the button label: 0 takes one string, 1 another, and every other
            // value a third.
            int status = nativeResponse.getAPPStatus();
            if (status != 0) {
                if (status != 1) {
                    nativeAd.setButtonText(StringDecoder.decode(new byte[]{}, 169));
                } else {
                    nativeAd.setButtonText(StringDecoder.decode(new byte[]{}, 143));
                }
            } else {
                nativeAd.setButtonText(StringDecryptor.decrypt(new byte[]{}, 2));
            }

            // Both listeners keep a reference to this object, so closing the slot and registering
            // its view later reach the same manager and AdParam.
            adParam.setCloseListener(new AdCloseListener(this));
            nativeAd.setRegisterViewListener(new AdRegisterListener(this, nativeAd));

            // Material mode 1 goes to the image-only branch at the bottom, 4 to the video branch,
            // and every other value to the mixed branch right below.
            int materialMode = nativeResponse.getMaterialMode();
            if (materialMode != 1) {
                if (materialMode != 4) {
                    // A render type set here is overwritten below whenever at least one image URL
                    // exists with a non-null first entry.
                    if (TextUtils.equals(adParam.getAdType(), StringDecoder.decode(new byte[]{}, 114))) {
                        nativeAd.setRenderType(StringDecryptor.decrypt(new byte[]{}, 218));
                    }
                    // The first element must be non-null too; a list like [null, url] is treated
                    // as having no images.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0
                            && nativeResponse.getImgUrl().get(0) != null) {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            // For example, three URLs select the multi-image render type and one
                            // URL the single-image type; all URLs are added to the ad either way.
                            nativeAd.setRenderType(StringDecryptor.decrypt(new byte[]{}, 203));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            nativeAd.setRenderType(StringDecryptor.decrypt(new byte[]{}, 51));
                        }
                        nativeAd.addImages(nativeResponse.getImgUrl());
                    } else if (!TextUtils.equals(adParam.getAdType(), StringDecoder.decode(new byte[]{}, 92))) {
                        Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 252));
                        adParam.onLoadFailed(StringDecryptor.decrypt(new byte[]{}, 40),
                                StringDecryptor.decrypt(new byte[]{}, 231), "", "");
                        // Returning here skips storing the ad in mNativeBeans, so a failed slot
                        // leaves no bean behind.
                        return;
                    }

                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 65), StringDecryptor.decrypt(new byte[]{}, 198) +
                            adParam.getId());
                    adParam.onNativeAdReady(nativeAd);
                } else {
                    // Images are optional for video; the render type below is set regardless of
                    // how many there are.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0
                            && nativeResponse.getImgUrl().get(0) != null) {
                        nativeAd.addImages(nativeResponse.getImgUrl());
                    }
                    nativeAd.setRenderType(StringDecryptor.decrypt(new byte[]{}, 7));
                    // The video view is stored on the ad so that NativeAdManager.registerView can
                    // later pick it up through getMediaView and register it with the response.
                    NativeVideoView videoView = new NativeVideoView(SdkCore.getInstance().getApplication());
                    nativeAd.setMediaView(videoView);
                    // Each SDK video event is logged and, when the ad has a media listener,
                    // relayed to it; with no listener the event is only logged.
                    videoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoCached() {
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 142));
                        }

                        @Override
                        public void onVideoCompletion() {
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 58),
                                    StringDecryptor.decrypt(new byte[]{}, 53));
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 121), StringDecryptor.decrypt(new byte[]{}, 120)
                                    + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 244) + vivoAdError.getMsg());
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 31));
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 109), StringDecryptor.decrypt(new byte[]{}, 104));
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 50), StringDecryptor.decrypt(new byte[]{}, 208));
                            if (nativeAd.getMediaListener() != null) {
                                // Start is reported as two events, load first and then start of
                                // playback, so the listener sees the load before play begins.
                                nativeAd.getMediaListener().onVideoLoad();
                                nativeAd.getMediaListener().onVideoAdStartPlay();
                            }
                        }
                    });
                    Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 13) +
                            adParam.getId());
                    adParam.onNativeAdReady(nativeAd);
                }
            } else {
                // Image-only material with no URLs is reported through onLoadError rather than
                // onLoadFailed, and nothing is stored.
                if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0) {
                    adParam.onLoadError(StringDecryptor.decrypt(new byte[]{}, 67),
                            StringDecryptor.decrypt(new byte[]{}, 175));
                    return;
                }
                if (nativeResponse.getImgUrl().size() > 1) {
                    nativeAd.setRenderType(StringDecryptor.decrypt(new byte[]{}, 146));
                } else if (nativeResponse.getImgUrl().size() == 1) {
                    nativeAd.setRenderType(StringDecoder.decode(new byte[]{}, 68));
                }
                nativeAd.addImages(nativeResponse.getImgUrl());
                Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 161), StringDecryptor.decrypt(new byte[]{}, 60) +
                        adParam.getId());
                adParam.onNativeAdReady(nativeAd);
            }
            // Reached only after onNativeAdReady, so code run inside that call cannot yet find the
            // ad in mNativeBeans; the put replaces any earlier ad stored for this slot id.
            manager.mNativeBeans.put(adParam.getId(), nativeAd);
        } else {
            // A null or empty list counts as a load failure with empty strings in place of an SDK
            // error code and message.
            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 112));
            adParam.onLoadFailed(StringDecryptor.decrypt(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 152), "", "");
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 168), StringDecryptor.decrypt(new byte[]{}, 146));
        adParam.onAdShown();
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 54) + adError.getErrorCode() +
                StringDecoder.decode(new byte[]{}, 167) + adError.getErrorMsg());
        // No-fill goes through the same onLoadFailed path as an empty response, but carries the
        // SDK's code and message in the last two arguments.
        adParam.onLoadFailed(StringDecoder.decode(new byte[]{}, 142), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 3), StringDecryptor.decrypt(new byte[]{}, 185));
        adParam.onAdClicked();
    }
}
