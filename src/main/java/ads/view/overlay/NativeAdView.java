/*
 * Abstract ad view that binds a native ad's creative and then attaches itself to a host or to the
 * shared layout manager. Binding tries, in order, a ready-made media view, a bitmap cached in the
 * ad config, and finally an image loaded from the first usable URL. Success sets the shared ready
 * flag. The constructor binds with no host, so a later showAd either attaches at once when ready
 * or binds again with the host and attaches when the image arrives. Before attaching, the view
 * registers click views through handleEvent.
 */
package ads.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xd.xm.tgxxl.vivo.R;

import java.util.List;

import app.ui.toast.DensityUtil2;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import ad.banner.layout.AdHost;
import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import app.ads.nativead.AdData;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public abstract class NativeAdView extends BaseAdView {
  public NativeAdView(@NonNull Context context, NativeAd adDetail) {
    this(context, null, adDetail);
  }

  public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAd adDetail) {
    this(context, attrs, 0, adDetail);
  }

  /**
   * Binds eagerly with a null host so the creative can load before showAd. The bitmap callback
   * then skips attaching until a host is given.
   */
  public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAd adDetail) {
    super(context, attrs, defStyleAttr, adDetail);
    if (hasContent()) {
      bindAd(null);
    }
  }

  /**
   * Rewrites the given label as download state changes. A null label makes every callback a no-op.
   * On failure, the label goes back to the configured button text only if that text is non-empty.
   */
  public void bindDownloadListener(final TextView textView) {
    adConfig.setDownloadListener(new AdData.AdDownloadListener() {
      public void appInstalled() {
        if (textView == null) {
          return;
        }
        textView.setText(StringDecryptor.decrypt(new byte[]{}, 186));
      }

      public void downloadActive(int progress) {
        if (textView == null) {
          return;
        }
        // The numeric progress sits between two decrypted text fragments.
        textView.setText(StringDecryptor.decrypt(new byte[]{}, 198) + progress + StringDecryptor.decrypt(new byte[]{}, 40));
      }

      public void downloadFailed(int reason, String fileName) {
        if (textView != null && !TextUtils.isEmpty(adConfig.getButtonText())) {
          textView.setText(adConfig.getButtonText());
        }
      }

      public void downloadFinished() {
        if (textView == null) {
          return;
        }
        textView.setText(StringDecryptor.decrypt(new byte[]{}, 129));
      }
    });
  }

  // Falls back to 1000 when the configured value is negative
  public int getTimeout(AdParam item) {
    // Zero and positive values pass through unchanged, e.g. 0 gives 0 and 2500 gives 2500, while
    // -1 gives 1000.
    int timeoutMs = item.getInt(StringDecoder.decode(new byte[]{}, 240));
    return (timeoutMs < 0) ? 1000 : timeoutMs;
  }

  @Override
  public void loadAd(final AdHost host, String adPlace) {
    // With no ad item, the request is skipped but the view is still attached below.
    if (adItem != null) {
      adItem.prepare();
      adItem.resolveSource();
      if (adItem.getNetworkType() != -1) {
        // The request is skipped when any of these parameters matches its value
        if (!StringDecoder.decode(new byte[]{}, 51).equalsIgnoreCase(adItem.getParamValue(StringDecryptor.decrypt(new byte[]{}, 29)))
            && !StringDecoder.decode(new byte[]{}, 174).equalsIgnoreCase(adItem.getParamValue(StringDecoder.decode(new byte[]{}, 166)))
            && !StringDecryptor.decrypt(new byte[]{}, 68).equalsIgnoreCase(adItem.getParamValue(StringDecoder.decode(new byte[]{}, 127)))
            && !StringDecoder.decode(new byte[]{}, 196).equalsIgnoreCase(adItem.getParamValue(StringDecoder.decode(new byte[]{}, 194)))) {
          adItem.requestAd();
        }
      } else {
        // A network type of -1 is reported as a load error instead of issuing a request.
        AdParam.reportError(adItem.getParamValue(StringDecoder.decode(new byte[]{}, 254)), AdParam.SplashAdKeys.LOAD, adItem.getDetail());
      }
    }
    // Attachment runs whether or not a request was made. Any exception from the host or the layout
    // manager is logged and swallowed.
    try {
      if (host != null) {
        host.addADView(this, adPlace);
      } else {
        AdLayoutManager.getInstance().addViewToLayout(this, adPlace);
      }
    } catch (Exception ex) {
      Logger.logDebugException(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 209), ex);
    }
  }

  @Override
  public void bindAd(final AdHost host) {
    // A media view takes priority over any bitmap or URL.
    View mediaView = adConfig.getMediaView();
    if (mediaView != null) {
      // A View can have only one parent, so it is detached first. Otherwise attachView would fail
      // with an IllegalStateException from addView.
      if (mediaView.getParent() != null) {
        ViewGroup parent = (ViewGroup) mediaView.getParent();
        parent.removeView(mediaView);
      }
      ready = true;
      attachView(mediaView);
      return;
    }
    String url = getImageUrl();

    // A bitmap stored by an earlier successful load skips the network fetch.
    if (adConfig.getBigBitmap() != null) {
      ready = true;
      setBitmap(adConfig.getBigBitmap());
      return;
    }

    // With no image URL nothing is loaded, and ready stays false, so the next showAd calls bindAd
    // again.
    if (TextUtils.isEmpty(url)) {
      if (adItem.getNetworkType() != -1) {
        adItem.logEvent(StringDecoder.decode(new byte[]{}, 241), StringDecryptor.decrypt(new byte[]{}, 52), "", "");
      } else {
        AdParam.reportError(adItem.getParamValue(StringDecoder.decode(new byte[]{}, 170)), AdParam.SplashAdKeys.BIND, adItem.getDetail());
      }
      return;
    }

    loadImage(url, new ImageLoader.LoadCallback() {
      public void onSuccess(String url, Bitmap bitmap) {
        if (adItem == null) {
          Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 226), StringDecryptor.decrypt(new byte[]{}, 120));
          return;
        }

        // A null or recycled bitmap is logged and the view stays not ready.
        if (bitmap == null) {
          adItem.logEvent(StringDecryptor.decrypt(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 201), "", "");
          return;
        }
        if (bitmap.isRecycled()) {
          adItem.logEvent(StringDecoder.decode(new byte[]{}, 20), StringDecryptor.decrypt(new byte[]{}, 68), "", "");
          return;
        }

        // Storing the bitmap in the config lets a later bindAd take the cached-bitmap shortcut.
        adConfig.setBigBitmap(bitmap);
        ready = true;
        setBitmap(bitmap);

        // bound from the constructor (no host yet), the view waits for show()
        if (host != null) {
          // Same register-then-attach sequence as the ready branch of showAd.
          if (adData != null) {
            handleEvent(adData.build());
          }
          loadAd(host, getAdType());
        }
      }

      // On failure ready remains false, so a later showAd retries the whole bind.
      public void onFailure(String url, String message) {
        if (adItem == null) {
          Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 82), StringDecryptor.decrypt(new byte[]{}, 102));
          return;
        }

        if (adItem.getNetworkType() != -1) {
          adItem.logEvent(StringDecoder.decode(new byte[]{}, 214), message, "", "");
        } else {
          AdParam.reportError(adItem.getParamValue(StringDecoder.decode(new byte[]{}, 141)), AdParam.SplashAdKeys.BIND, adItem.getDetail());
        }
      }
    });
  }

  /**
   * Overridable hook; the default goes through the shared loader, which checks disk before the
   * network.
   */
  public void loadImage(String url, ImageLoader.LoadCallback callback) {
    ImageLoader.sharedInstance().loadFromDiskOrNetwork(getContext(), url, callback);
  }

  @Override
  public void showAd(AdHost host) {
    // Ready means a creative is already bound. Otherwise binding with the host attaches the view
    // once the image loads.
    if (ready) {
      if (adData != null) {
        handleEvent(adData.build());
      }
      loadAd(host, getAdType());
    } else {
      bindAd(host);
    }
  }

  /**
   * Appends a source label, when the config names a source, and then a logo to infoLayout. Nothing
   * is added without a config.
   */
  public void addAdInfo(LinearLayout infoLayout) {
    if (adConfig == null) {
      return;
    }
    if (!TextUtils.isEmpty(adConfig.getAdSource())) {
      TextView sourceTv = new TextView(getContext());
      sourceTv.setId(R.id.tv_source);
      int bg = Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 143));
      sourceTv.setBackgroundColor(bg);
      sourceTv.setText(adConfig.getAdSource());
      sourceTv.setPadding(DensityUtil2.dip2px(getContext(), 5), 0, DensityUtil2.dip2px(getContext(), 5), 0);
      // 17 is Gravity.CENTER and -1 is opaque white. In the layout params, -2 is WRAP_CONTENT.
      sourceTv.setGravity(17);
      sourceTv.setTextColor(-1);
      sourceTv.setTextSize(10.0F);
      sourceTv.setText(adConfig.getAdSource());
      infoLayout.addView(sourceTv, new LinearLayout.LayoutParams(-2, -2));
    }
    int h = DensityUtil2.dip2px(getContext(), 15);
    int width;
    ImageView adkLogoIv = new ImageView(getContext());
    if (adConfig.getAdLogo() != null) {
      // Keep the logo's aspect ratio at the fixed height
      int w = adConfig.getAdLogo().getWidth() * h / adConfig.getAdLogo().getHeight();
      width = w;
      adkLogoIv.setImageBitmap(adConfig.getAdLogo());
    } else {
      // With no logo bitmap, the bundled drawable gets a fixed 30dp width.
      width = DensityUtil2.dip2px(getContext(), 30);
      adkLogoIv.setImageResource(R.drawable.ad_logo);
    }

    adkLogoIv.setId(R.id.iv_ad_logo);
    // The height is the same 15dp as h.
    LinearLayout.LayoutParams paramsLp = new LinearLayout.LayoutParams(width, DensityUtil2.dip2px(getContext(), 15));
    paramsLp.leftMargin = DensityUtil2.dip2px(getContext(), 10);
    infoLayout.addView(adkLogoIv, paramsLp);
  }

  /**
   * Creates a center-cropped image view. With no bitmap it shows a solid background color instead.
   */
  public ImageView createImageView(Context context, Bitmap bmp) {
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setTag(StringDecryptor.decrypt(new byte[]{}, 221));
    if (bmp != null) {
      imageView.setImageBitmap(bmp);
    } else {
      int color = Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 31));
      imageView.setBackgroundColor(color);
    }
    return imageView;
  }

  // First non-empty image URL, else the icon URL
  public String getImageUrl() {
    // With no config the result is null. An empty list, or a list of only empty URLs, falls back
    // to the icon URL, which may itself be empty.
    if (adConfig != null) {
      List<String> urls = adConfig.getImageList();
      if (urls != null && urls.size() > 0) {
        for (String url : urls) {
          if (!TextUtils.isEmpty(url)) {
            return url;
          }
        }
      }
      return adConfig.getIconUrl();
    }
    return null;
  }

  @Override
  public void handleEvent(AdViewHolder adViewHolder) {
    try {
      // The holder's view must be a ViewGroup. A failed cast, a null holder or a failure in
      // registerView is caught and logged, leaving the view unregistered.
      adConfig.registerView((ViewGroup) adViewHolder.getView(), addedViews, adViewHolder.getView().getLayoutParams());
    } catch (Exception ex) {
      Logger.logDebugException(StringDecryptor.decrypt(new byte[]{}, 86), StringDecryptor.decrypt(new byte[]{}, 244), ex);
    }
  }
}
