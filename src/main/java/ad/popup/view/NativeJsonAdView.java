/*
 * Builds a native ad whose geometry comes from a JSON config string. initialize creates a
 * container that holds a media frame, a background view and a title view, and registers their ids
 * with an AdViewHolder builder. hasContent reads a body rectangle and colour from the first entry
 * of a JSON array, an optional subtitle rectangle and colour from the second entry, and a media
 * rectangle from a separate object. It sizes this view to the bounding box of all three, places
 * each child at its offset inside that box, and in every case finishes by putting the button bar
 * in the media frame's bottom-right corner. setBitmap and attachView fill the media frame.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import ads.view.overlay.NativeAdView;

import com.xd.xm.tgxxl.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Json Adview
public class NativeJsonAdView extends NativeAdView {
    public FrameLayout containerLayout;
    /**
     * Plain view painted with the body colour behind the body rectangle; it stays transparent
     * unless hasContent finds a colour.
     */
    public View backgroundView;
    /**
     * Registered with the holder as the advertiser view; sized to the subtitle rectangle and
     * painted with the subtitle colour.
     */
    public TextView titleView;
    public FrameLayout mediaLayout;
    public LinearLayout buttonBar;

    public NativeJsonAdView(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);

        // Logs the NativeAd that was passed in, through its string form.
        Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 168),
                StringDecoder.decode(new byte[]{}, 202) + nativeAd);
    }

    @Override
    public boolean hasContent() {
        try {
            String adInfoStr = adItem.getConfig(StringDecoder.decode(new byte[]{}, 216));

            // Malformed JSON throws JSONException, caught below; that skips all sizing, but the
            // button bar is still added and true is returned.
            JSONObject adObject = new JSONObject(adInfoStr);

            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 18),
                    StringDecoder.decode(new byte[]{}, 203) + adInfoStr);

            JSONObject imgObject = adObject.optJSONObject(StringDecryptor.decrypt2(new byte[]{}, 197));
            JSONArray dataArray = adObject.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 151));
            // Sizing needs both the image object and at least one data entry; otherwise every
            // child keeps the default layout it got in initialize.
            if (dataArray != null && dataArray.length() > 0 && imgObject != null) {
                JSONObject dataObject = dataArray.optJSONObject(0);
                JSONObject subtitleAreaDatObj = null;
                // A second data entry, when present, describes the subtitle area and its colour.
                if (dataArray.length() > 1) {
                    subtitleAreaDatObj = dataArray.optJSONObject(1);
                    if (subtitleAreaDatObj != null) {
                        String backColor = subtitleAreaDatObj.optString(StringDecoder.decode(new byte[]{}, 165));
                        // The colour is applied only when the string is non-empty and contains the
                        // expected substring; otherwise the title view stays transparent.
                        if (!TextUtils.isEmpty(backColor) && backColor.contains(StringDecoder.decode(new byte[]{}, 148))) {
                            titleView.setBackgroundColor(Color.parseColor(backColor));
                        }
                    }
                }
                String backColor = dataObject.optString(StringDecoder.decode(new byte[]{}, 78));
                if (!TextUtils.isEmpty(backColor) && backColor.contains(StringDecryptor.decrypt2(new byte[]{}, 230))) {
                    backgroundView.setBackgroundColor(Color.parseColor(backColor));
                }

                // optInt yields 0 for a missing or non-numeric key, so an absent coordinate or
                // size counts as 0.
                int bodyareaX = dataObject.optInt(StringDecryptor.decrypt2(new byte[]{}, 95));
                int bodyareaY = dataObject.optInt(StringDecryptor.decrypt2(new byte[]{}, 150));
                int bodyareaWidth = dataObject.optInt(StringDecoder.decode(new byte[]{}, 239));
                int bodyareaHeight = dataObject.optInt(StringDecoder.decode(new byte[]{}, 171));


                // Without a subtitle entry the subtitle area copies the body rectangle, so the
                // title view lies over the body area and the bounding box is unchanged.
                int subtitleareaX = bodyareaX;
                int subtitleareaY = bodyareaY;
                int subtitleareaWidth = bodyareaWidth;
                int subtitleareaHeight = bodyareaHeight;
                int bright = bodyareaWidth + bodyareaX;
                int bbottom = bodyareaHeight + bodyareaY;

                if (subtitleAreaDatObj != null) {
                    subtitleareaX = subtitleAreaDatObj.optInt(StringDecryptor.decrypt2(new byte[]{}, 64));
                    subtitleareaY = subtitleAreaDatObj.optInt(StringDecryptor.decrypt2(new byte[]{}, 13));
                    subtitleareaWidth = subtitleAreaDatObj.optInt(StringDecoder.decode(new byte[]{}, 41));
                    subtitleareaHeight = subtitleAreaDatObj.optInt(StringDecoder.decode(new byte[]{}, 57));
                }

                int mediaareaX = imgObject.optInt(StringDecryptor.decrypt2(new byte[]{}, 106));
                int mediaareaY = imgObject.optInt(StringDecoder.decode(new byte[]{}, 68));
                int mediaareaWidth = imgObject.optInt(StringDecryptor.decrypt2(new byte[]{}, 173));
                int mediaareaHeight = imgObject.optInt(StringDecoder.decode(new byte[]{}, 107));

                // bounding box of the body, subtitle and image areas
                int oriX = Math.min(Math.min(bodyareaX, subtitleareaX), mediaareaX);
                int oriY = Math.min(Math.min(bodyareaY, subtitleareaY), mediaareaY);
                int fright = Math.max(Math.max(bright, subtitleareaX + subtitleareaWidth), mediaareaX + mediaareaWidth);
                int fbottom = Math.max(Math. max(bbottom, subtitleareaY + subtitleareaHeight), mediaareaY + mediaareaHeight);
                // Example: a body at x 10, y 20, width 100 and height 50 ends at right 110 and
                // bottom 70. With no subtitle and media at (0, 80) sized 120 by 60, the right edge
                // is 120 and the bottom 140, so the box starts at (0, 20) and is 120 by 120.
                int fwidth = fright - oriX;
                int fheight = fbottom - oriY;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fwidth, fheight);
                params.topMargin = oriY;
                params.leftMargin = oriX;
                // This view sits at the box origin in its parent, so each child below is offset by
                // its own position minus oriX and oriY; in the example the body lands at (10, 0)
                // and the media at (0, 60).
                setLayoutParams(params);

                params = new FrameLayout.LayoutParams(bodyareaWidth, bodyareaHeight);
                params.topMargin = bodyareaY - oriY;
                params.leftMargin = bodyareaX - oriX;
                backgroundView.setLayoutParams(params);

                params = new FrameLayout.LayoutParams(subtitleareaWidth, subtitleareaHeight);
                params.topMargin = subtitleareaY - oriY;
                params.leftMargin = subtitleareaX - oriX;
                titleView.setLayoutParams(params);

                params = new FrameLayout.LayoutParams(mediaareaWidth, mediaareaHeight);
                params.topMargin = mediaareaY - oriY;
                params.leftMargin = mediaareaX - oriX;
                mediaLayout.setLayoutParams(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs whether or not sizing happened, so the bar always wraps its content in the
        // bottom-right corner of the media frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        mediaLayout.addView(buttonBar, params);
        addAdInfo(buttonBar);

        // The three children go into the inherited addedViews list; containerLayout itself is not
        // added to it.
        addedViews.add(backgroundView);
        addedViews.add(mediaLayout);
        addedViews.add(titleView);
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 205);
    }

    @Override
    public void setBitmap(Bitmap bmp) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.sh3);

        imageView.setImageBitmap(bmp);
        // Each call adds another image, centred and filling mediaLayout, without removing earlier
        // children.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(imageView, params);
    }

    @Override
    public void initialize() {
        mediaLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        containerLayout = new FrameLayout(getContext());
        buttonBar = new LinearLayout(getContext());
        // 0 is LinearLayout.HORIZONTAL, so ad-info items line up in a row.
        buttonBar.setOrientation(0);
        // Adding order sets drawing order: mediaLayout is at the bottom, backgroundView over it
        // and titleView on top, so a coloured body area that overlaps the media rectangle covers
        // it.
        containerLayout.addView(mediaLayout);
        containerLayout.addView(backgroundView);
        containerLayout.addView(titleView);

        // The container wraps its content, and hasContent later positions its children relative to
        // its origin.
        addView(containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These ids must match the ones given to the builder below.
        mediaLayout.setId(R.id.ajz);
        backgroundView.setId(R.id.cgb);
        titleView.setId(R.id.te1);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        buttonBar.setId(R.id.s54);

        // The holder maps the title view to the advertiser id, the media frame to the body id and
        // the button bar to the layout id.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(containerLayout);
        builder.setAdvertiserId(R.id.te1);
        builder.setBodyId(R.id.ajz);
        builder.setLayoutId(R.id.s54);
        this.adData = builder;
    }

    @Override
    public void attachView(View v) {
        // The supplied view is centred and stretched over the media frame, like the image from
        // setBitmap; children added later draw over earlier ones, including the button bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(v, params);
    }
}
