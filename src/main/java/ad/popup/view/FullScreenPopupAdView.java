/*
 * Builds a full-screen interstitial on top of NativeAdView. initialize inflates one of two layouts
 * chosen by SplashConfig's style, registers the views with an AdViewHolder.Builder, fills the
 * title, body, button and app info from adConfig, and wires the clicks. The ad's media then
 * arrives either as a bitmap through setBitmap or as a view through attachView; both place it in
 * imageFrame with buttonBar pinned bottom-right. loadAd starts a four-second countdown that shows
 * the close label and ends in dismissAd. rootView, closeView, imageFrame and buttonBar are only
 * set by initialize, so it must run before the other methods.
 */
package ad.popup.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adview.SplashAdView;
import com.xd.xm.tgxxl.vivo.R;
import com.pulseview.PulseRingView;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import ads.view.overlay.NativeAdView;
import app.config.remote.SplashConfig;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

//全屏弹窗 --通用视图
//专业术语叫插屏广告
public class FullScreenPopupAdView extends NativeAdView {
    public ViewGroup rootView;
    public TextView closeView;
    public SplashAdView imageFrame;
    public LinearLayout buttonBar;
    /**
     * Created in initialize and started by loadAd; dismissAd cancels it so that a manual close
     * stops the pending onFinish from dismissing a second time.
     */
    public CountDownTimer countDownTimer;
    public FullScreenPopupAdView(Context context, NativeAd adDesc) {
        super(context,adDesc);
    }

    public static TextView getCloseView(FullScreenPopupAdView view) {
        return view.closeView;
    }

    /**
     * Returns the adItem field inherited from NativeAdView; the image-load callback checks it for
     * null before using a bitmap.
     */
    public static AdParam getInfoHelper(FullScreenPopupAdView view) {
        return view.adItem;
    }

    //给最外层的全屏容器设置布局参数
    @Override
    public boolean hasContent() {
        FrameLayout.LayoutParams lsr = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lsr.gravity = Gravity.CENTER;
        setLayoutParams(lsr);
        // Always reports true, so callers learn nothing from the result beyond the side effect of
        // filling and centring in a FrameLayout parent.
        return true;
    }

    //app扩展信息-------------app图标，应用名称，版本等信息
    public final void loadAppInfo() {
        // 获取显示应用名称的 TextView
        TextView appNameTextView = rootView.findViewById(R.id.app_name);
        // 获取显示应用版本的 TextView
        TextView appVersionTextView = rootView.findViewById(R.id.app_version);
       // 初始化 ImageView 为 app_icon
        ImageView appIcon = rootView.findViewById(R.id.app_icon);
        // 尝试获取当前应用的包信息
        try {
            // 获取 PackageManager 实例
            PackageManager pm = getContext().getPackageManager();
            // 获取当前应用的包信息
            PackageInfo pInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            // 获取应用的名称资源 ID
            int labelRes = pInfo.applicationInfo.labelRes;
            // 获取应用名称并设置到 TextView

            String appName = getContext().getResources().getString(labelRes);
            // The lookup is for this app's own package; if it throws NameNotFoundException, the
            // views not yet set keep whatever the inflated layout gave them.
            appNameTextView.setText(appName);
            // 获取应用版本名称并设置到 TextView
            appVersionTextView.setText(pInfo.versionName);
            // 加载应用图标并设置到 ImageView

            Drawable appLogo = pInfo.applicationInfo.loadIcon(pm);
            appIcon.setImageDrawable(appLogo);
        } catch (PackageManager.NameNotFoundException e) {
            // 捕获并打印程序名未找到异常
            e.printStackTrace();
        }
    }


    @Override
    public void loadAd(AdHost adHost, String adTag) {
        super.loadAd(adHost, adTag);
        // The parent's load runs first, and the countdown starts only afterwards and only if
        // initialize created it.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    //广告类型
    @Override
    public String getAdType() {
        return StringDecryptor.decrypt2(new byte[]{},53);
    }
    //设置广告图片
    @Override
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap marks the ad not ready, and the rest depends on the source: any source
        // other than -1 gets one param set to an empty string, while source -1 reports one param's
        // value under SplashAdKeys.SPLASH_KEY with the tracking id.
        if (bitmap == null) {
            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{},81),StringDecoder.decode(new byte[]{},165));
            if (this.adItem.getSource() != -1) {
                this.adItem.setParam(StringDecryptor.decrypt2(new byte[]{},24), "");
            } else {
                AdParam.report(this.adItem.getParam(StringDecryptor.decrypt2(new byte[]{},237)), AdParam.SplashAdKeys.SPLASH_KEY,  this.adItem.getTrackingId());
            }
            this.ready = false;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            imageView.setId(R.id.sh3);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // 17 is Gravity.CENTER.
            params.gravity = 17;
            // Images under 150 px in either dimension keep their natural size instead of filling
            // the frame; for example, a 120×400 bitmap gets 120×400 params, while an 800×600 one
            // keeps MATCH_PARENT.
            if (width < 150 || height < 150) {
                params.width = width;
                params.height = height;
            }
            //横向图片按宽高比设置容器比例
            if(width>height){
                float finalRatio =  width* 1.0f/height;
                imageFrame.setAspectRatio(finalRatio);
            }
            imageFrame.addView(imageView, params);
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(-2, -2);
            // 85 is Gravity.BOTTOM | Gravity.RIGHT, which pins buttonBar to the lower right over
            // the image.
            buttonParams.gravity = 85;
            // addView refuses a child that already has a parent, so buttonBar can be placed only
            // once per instance, by either setBitmap or attachView.
            imageFrame.addView(buttonBar, buttonParams);
            addAdInfo(buttonBar);
        }
    }

    /**
     * Installs the click behaviour initialize needs. An empty listener makes this whole view
     * consume taps so they do not reach what lies beneath, closeView dismisses the ad, and the
     * pulse view's label gets the download handler.
     */
    public final void bindClickListeners(PulseRingView hippleLayout) {

        //空点击监听，拦截点击
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAd();
            }
        });

        // The label passed here is the same view initialize gave the id te1 and registered as the
        // advertiser view.
        bindDownloadListener(hippleLayout.getLabel());
    }

    @Override
    public void dismissAd() {
        // Cancelling first stops further onTick updates and keeps a later onFinish from calling
        // dismissAd again once the parent has torn the view down.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.dismissAd();
    }

    //初始化布局与控件
    @Override
    public void initialize() {
           SplashConfig config = SplashConfig.getInstance();
           int layoutStyle = config.getStyle();
           // Style 0 selects layout z6m and frame layout type 0; any other value selects fy4 and
           // type 1.
           if (layoutStyle == 0) {
               rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.z6m, null);
           } else {
               rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fy4, null);
           }
           TextView adAdvertiser = (TextView)rootView.findViewById(R.id.title_text);
           closeView = (TextView)rootView.findViewById(R.id.close_view);
           imageFrame = (SplashAdView)rootView.findViewById(R.id.ajz);
           TextView adTitle = (TextView)rootView.findViewById(R.id.cbh);
           PulseRingView hippleLayout = (PulseRingView)rootView.findViewById(R.id.amu);
           TextView logoView = hippleLayout.getLabel();
           // The label's id is replaced with te1 so that the builder's advertiser id below
           // resolves to this view.
           logoView.setId(R.id.te1);
           this.buttonBar = new LinearLayout(getContext());
           this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
           this.buttonBar.setId(R.id.s54);
           // Binds view ids for the native ad: te1 as advertiser, title_text as title, cbh as call
           // to action, ajz as body, and s54 (buttonBar, not yet attached) as layout; the builder
           // is kept in adData.
           AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
           builder.setAdvertiserId(R.id.te1);
           builder.setTitleId(R.id.title_text);
           builder.setCallToActionId(R.id.cbh);
           builder.setBodyId(R.id.ajz);
           builder.setLayoutId(R.id.s54);
           this.adData = builder;
           if (layoutStyle == 0) {
               imageFrame.setLayoutType(0);
           } else {
               imageFrame.setLayoutType(1);
           }

           // 创建倒计时
           countDownTimer = new CountDownTimer(4000, 100) {
               /**
                * Callback fired on regular interval.
                * @param millisUntilFinished The amount of time until finished.
                */
               @Override
               public void onTick(long millisUntilFinished) {
                   // seconds is the whole part of the remaining time, and one more than it is
                   // shown: with 2350 ms left, seconds is 2 and the label reads 3.
                   long seconds = millisUntilFinished / 1000;

                   // Ensure closeView is not null before accessing it
                   if (closeView != null && seconds < 4) {
                       // The close label is made visible only from the first tick, so until loadAd
                       // starts the countdown it keeps the visibility the layout gave it.
                       closeView.setVisibility(View.VISIBLE);
                       // Display remaining time in the closeView
                       getCloseView(FullScreenPopupAdView.this).setText(StringDecoder.decode(new byte[]{},212) + (seconds + 1) + StringDecoder.decode(new byte[]{},69));
                   }
               }


               @Override
               public void onFinish() {
                   dismissAd();
               }
           };

           // This view is whitened, has its padding and margins zeroed and is added to addedViews
           // before the adConfig check, so it is registered even without a config. Its layout
           // params must be FrameLayout.LayoutParams or the cast throws.
           View appyChatMessageBg = rootView.findViewById(R.id.cgb);
           int color = Color.WHITE;
           appyChatMessageBg.setBackgroundColor(color);
           appyChatMessageBg.setPadding(0, 0, 0, 0);
           FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) appyChatMessageBg.getLayoutParams();
           layoutParams.setMargins(0, 0, 0, 0);
           appyChatMessageBg.setLayoutParams(layoutParams);
           addedViews.add(appyChatMessageBg);

           // Without adConfig, initialize stops here: no texts, app info or click listeners are
           // set, and rootView is never added to this view.
           if (adConfig == null) {
                return;
            }
           if (hippleLayout != null) {
               hippleLayout.setCenterColor(Color.parseColor(StringDecoder.decode(new byte[]{},154)));
               hippleLayout.setRingColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},128)));
           }
           // An empty description becomes an empty string, while an empty title or button text
           // falls back to a decoded default from the string helpers.
           String adContent = !TextUtils.isEmpty(adConfig.getDesc()) ? adConfig.getDesc() : "";
           String adAdvert = !TextUtils.isEmpty(adConfig.getTitle()) ? adConfig.getTitle(): StringDecryptor.decrypt2(new byte[]{},219);
           String byteName = !TextUtils.isEmpty(adConfig.getButtonText()) ? adConfig.getButtonText() : StringDecoder.decode(new byte[]{},159);
           if (adAdvertiser != null && !TextUtils.isEmpty(adAdvert)) {
               adAdvertiser.setText(adAdvert);
           }

           // The title view shows the description when there is one, else the title: a description
           // "Fast game" with title "X" shows "Fast game", and an empty description shows "X".
           if (!TextUtils.isEmpty(adContent) || !TextUtils.isEmpty(adAdvert)) {
               String showList = TextUtils.isEmpty(adContent) ? adAdvert : adContent;
               adTitle.setVisibility(View.VISIBLE);
               adTitle.setText(showList);
           }
           addedViews.add(imageFrame);
           addedViews.add(hippleLayout);
           hippleLayout.getLabel().setText(byteName);
           loadAppInfo();//app扩展信息-----图标，版本等信息
           bindClickListeners(hippleLayout);// 绑定点击事件
           Logger.logDebug(StringDecryptor.decrypt2(new byte[]{},253), StringDecryptor.decrypt2(new byte[]{},36));
           FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
           // rootView is attached last, after every child has been filled in, and sized to match
           // this view.
           this.addView(rootView, layoutParams2);

    }

    /**
     * Layers a background image and the g5a mask over it, both filling adBannerView. With a
     * bitmap, both are added at once. Without one, they are added only when getImageUrl is
     * non-empty, and the background stays empty until loadImage's callback sets the bitmap. With
     * neither a bitmap nor a URL, nothing is added.
     */
    public final void addBackgroundImage(SplashAdView adBannerView, Bitmap bitmap){
          if (bitmap != null) {
              ImageView bgView = createImageView(getContext(), bitmap);
              adBannerView.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
              ImageView maskView = new ImageView(getContext());
              maskView.setScaleType(ImageView.ScaleType.FIT_XY);
              maskView.setImageResource(R.drawable.g5a);
              adBannerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          }else {
              String imgUrl = getImageUrl();
              if (!TextUtils.isEmpty(imgUrl)) {
                  ImageView bgView = createImageView(getContext(), null);
                  adBannerView.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                  ImageView maskView = new ImageView(getContext());
                  maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                  maskView.setImageResource(R.drawable.g5a);
                  adBannerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                  loadImage(imgUrl, new ImageLoader.LoadCallback() {
                      @Override
                      public void onSuccess(String url, Bitmap bitmap) {
                          // The callback can run after adItem has become null; in that case, or
                          // for a null bitmap, only a log line is written and the background stays
                          // blank.
                          if (getInfoHelper(FullScreenPopupAdView.this) == null) {
                              Logger.logDebugLine(StringDecoder.decode(new byte[]{},119),StringDecryptor.decrypt2(new byte[]{}, 216));
                          } else if (bitmap == null) {
                              Logger.logDebug(StringDecoder.decode(new byte[]{},84),StringDecoder.decode(new byte[]{}, 90));
                          } else {
                              Logger.logDebug(StringDecoder.decode(new byte[]{},70), StringDecryptor.decrypt2(new byte[]{},207));
                              bgView.setImageBitmap(bitmap);
                          }
                      }

                      @Override
                      public void onFailure2(String url, String reason) {
                          Logger.logDebug(StringDecoder.decode(new byte[]{}, 126),  StringDecryptor.decrypt2(new byte[]{},110) + reason);
                      }
                  });

              }
          }
        Logger.logDebug(StringDecoder.decode(new byte[]{},150),StringDecoder.decode(new byte[]{}, 184));
    }

    @Override
    public void attachView(View view){
        // The attached view fills the frame's width, keeps its own height and is centred.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        float aspectRatio = 1.3333334F;
        // The ratio is fixed at 4/3 whatever the attached view's size, unlike setBitmap, which
        // derives it from the image.
        imageFrame.setAspectRatio(aspectRatio);
        Logger.logDebug(StringDecoder.decode(new byte[]{},138), StringDecryptor.decrypt2(new byte[]{},110) + aspectRatio);
         // Passing null always takes the URL path, and adding the background layers before the
         // view keeps them beneath it in the frame's drawing order.
         addBackgroundImage(imageFrame, null);
         imageFrame.addView(view, imageParams);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = 85;
        imageFrame.addView(buttonBar, buttonParams);
        addAdInfo(buttonBar);
    }

}
