/*
 * Builds its whole view tree in the constructor. Each ad id parsed from the JSON becomes an
 * equal-width card in a centred row, using the AdParam that AdLayoutManager already registered for
 * that id or else the parsed one. The kept params, in order, drive the lifecycle calls: show adds
 * the view to the host and reports every ad shown, a card tap reports only its own ad clicked, and
 * dismissAd removes the view and reports all of them closed.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import ads.view.overlay.AdCloseListener;
import ads.view.overlay.AdInteractionListener;
import app.ads.nativead.AdData;
import app.image.cache.ImageLoader;

/**
 * The interstitial of two native ads (the slot JSON of the ad names both): their pictures and titles side by side,
 * each opening its own ad on a tap, with one close mark for both.
 */
public class SplashAdView extends FrameLayout implements AdInteractionListener {
    private final List<AdParam> params = new ArrayList<>();
    private AdCloseListener closeListener;

    public SplashAdView(Context context, String adsJson) {
        super(context);
        // 0xCC000000 is black at alpha 0xCC (about 80%), which dims what lies behind.
        setBackgroundColor(0xCC000000);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (AdParam parsed : AdLayoutManager.getInstance().parseAdIds(adsJson)) {
            AdParam param = AdLayoutManager.getInstance().getAdParam(parsed.getAdId());
            final AdParam ad = param != null ? param : parsed;
            params.add(ad);
            // Width 0 with weight 1 splits the row evenly, so two ads each get half and three get
            // a third.
            row.addView(createCard(context, ad), new LinearLayout.LayoutParams(0, -2, 1f));
        }
        addView(row, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("x");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 12, 24, 12);
        addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAd();
            }
        });
    }

    private View createCard(Context context, final AdParam param) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(12, 12, 12, 12);
        final ImageView image = new ImageView(context);
        // The image height is fixed at 300 px, and its width follows the card.
        card.addView(image, new LinearLayout.LayoutParams(-1, 300));
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        card.addView(title);
        // Without loaded ad data the card stays blank but still forwards taps. A ready big bitmap
        // takes priority over the first image URL, which is fetched asynchronously.
        AdData data = AdLayoutManager.getInstance().getAdSourceFor(param);
        if (data != null) {
            title.setText(data.getTitle());
            if (data.getBigBitmap() != null) {
                image.setImageBitmap(data.getBigBitmap());
            } else if (!data.getImageList().isEmpty()) {
                ImageLoader.sharedInstance().loadWithCallback(context, data.getImageList().get(0), new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        image.setImageBitmap(bitmap);
                    }
                });
            }
        }
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                param.notifyClicked();
            }
        });
        return card;
    }

    @Override
    public void setCloseListener(AdCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void dismissAd() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        // The listener is cleared after its call, so a second dismissAd does not notify it again,
        // though the params are still told they closed each time.
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
        for (AdParam param : params) {
            param.notifyClosed();
        }
    }

    @Override
    public void onClick() {
        // An interaction callback closes the interstitial the same way the close mark does.
        dismissAd();
    }

    @Override
    public void show(AdHost adHost) {
        adHost.addADView(this, "");
        for (AdParam param : params) {
            param.notifyShown();
        }
    }
}
