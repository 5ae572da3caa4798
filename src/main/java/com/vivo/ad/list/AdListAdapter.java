/*
 * Feeds a ListView with rows built in code from a list of AdNode items. A row is created only when
 * no recycled view is offered, and its views are kept in a ViewHolder stored as the view's tag.
 * Each bind resets every per-row property, so a recycled row carries nothing over. Icons load
 * asynchronously and are applied only if the row still wants the same URL. When enabled, the last
 * row is restyled as a footer instead of adding an extra row.
 */
package com.vivo.ad.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.cache.listener.ImageLoadListener;
import com.vivo.mobilead.util.image.cache.ImageLoader;

import java.util.ArrayList;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned copy of the items; setItems copies into it rather than keeping the caller's list.
     */
    private ArrayList<AdNode> items = new ArrayList<>();
    /**
     * 0 keeps the icon slot's space when no icon shows (INVISIBLE); any other value collapses it
     * (GONE).
     */
    private int displayMode;
    /**
     * Read only during getView; changing it does not call notifyDataSetChanged, so it applies on
     * the next redraw.
     */
    private boolean showFooter;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdNode getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * displayMode is always stored. The list is replaced and observers notified only for a
     * non-empty list; null or empty input keeps the old items and does not refresh.
     */
    public void setItems(ArrayList<AdNode> items, int displayMode) {
        this.displayMode = displayMode;
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }

    /**
     * On the first use of a row, the views are built and cached in a ViewHolder. After that, every
     * visible property is set again for the current position, because the view may last have shown
     * another item.
     */
    private View getItemView(int position, View view) {
        ViewHolder holder = null;
        if (view == null) {

            RelativeLayout root = new RelativeLayout(context);
            view = root;
            // Each row is a fixed 67.6dp high, whatever the text content.
            root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 67.6f)));

            ImageView arrow = new ImageView(context);
            arrow.setId(AdUtils.generateViewId());
            arrow.setImageDrawable(AssetDrawables.loadDrawable(context, StringDecoder.decode(new byte[]{}, 180)));
            android.widget.RelativeLayout.LayoutParams arrowLP = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 7.67f), DensityUtil2.dp2px(context, 13.27f));
            arrowLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowLP.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowLP.leftMargin = DensityUtil2.dp2px(context, 20.53f);
            arrowLP.rightMargin = DensityUtil2.dp2px(context, 20.53f);
            root.addView(arrow, arrowLP);

            ImageView imageView = new ImageView(context);
            imageView.setId(AdUtils.generateViewId());
            android.widget.RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 20f), DensityUtil2.dp2px(context, 20f));
            imageLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imageLP.addRule(RelativeLayout.CENTER_VERTICAL);
            imageLP.leftMargin = DensityUtil2.dp2px(context, 19f);
            // The icon starts hidden and only becomes visible once its bitmap has loaded.
            imageView.setVisibility(View.INVISIBLE);
            root.addView(imageView, imageLP);

            LinearLayout textRoot = new LinearLayout(context);
            textRoot.setOrientation(LinearLayout.VERTICAL);
            textRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textRoot.setGravity(Gravity.CENTER_VERTICAL);

            TextView title = new TextView(context);
            title.setId(AdUtils.generateViewId());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            textRoot.addView(title);

            TextView subTitle = new TextView(context);
            subTitle.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 161)));
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            textRoot.addView(subTitle);
            // Copies the MATCH_PARENT size of textRoot into RelativeLayout params, then places the
            // text right of the icon. The 46dp right margin keeps the text clear of the arrow.
            android.widget.RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(textRoot.getLayoutParams());
            textLP.addRule(RelativeLayout.RIGHT_OF,imageView.getId());
            textLP.leftMargin = DensityUtil2.dip2px(context,17f);
            textLP.rightMargin = DensityUtil2.dip2px(context,46f);
            root.addView(textRoot,textLP);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 24)));
            android.widget.RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f));
            dividerLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(divider, dividerLP);

            holder = new ViewHolder();
            holder.title = title;
            holder.subtitle = subTitle;
            holder.divider = divider;
            holder.arrow = arrow;
            holder.root = view;
            holder.image = imageView;
            view.setTag(holder);
        } else  {
            holder = (ViewHolder) view.getTag();
        }

        final AdNode item = getItem(position);
        // The icon is hidden again at bind time so a recycled row doesn't show the previous item's
        // bitmap before its own loads.
        if (displayMode == 0) {
            holder.image.setVisibility(View.INVISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.title.setText(item.getDesc());
        holder.title.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(item.getLink())) {
            holder.subtitle.setText(item.getLink());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        String iconUrl = item.getIcon();
        final ViewHolder captured = holder;
        if (!TextUtils.isEmpty(iconUrl)) {
            // The URL is stored as the image's tag so the async callbacks can check the row hasn't
            // been rebound. For example, a row reused from an item with URL A for one with URL B
            // gets tag B, and A's late result is dropped.
            captured.image.setTag(iconUrl);
            captured.image.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().loadImage(iconUrl, new ImageLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // the tag keeps a recycled row from showing another row's icon
                    Object tag = captured.image.getTag();
                    if (tag instanceof String) {
                        if (TextUtils.equals((String) tag, iconUrl)) {
                            captured.image.setVisibility(View.VISIBLE);
                            captured.image.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onSuccess(String url, byte[] bytes, java.io.File file) {
                }

                // On failure the icon is hidden again using the same displayMode rule, but only if
                // the row still wants this URL.
                @Override
                public void onFail(VivoAdError error) {
                    Object tag = captured.image.getTag();
                    if (tag instanceof String) {
                        if (TextUtils.equals((String) tag, iconUrl)) {
                            if (displayMode == 0) {
                                captured.image.setVisibility(View.INVISIBLE);
                            } else {
                                captured.image.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending load from the row's previous item fail the URL
            // check.
            captured.image.setTag(null);
        }
        // The arrow shows only for items with at least one child; otherwise INVISIBLE keeps its
        // space so text widths stay the same.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.INVISIBLE);
        }
        // No divider under the last row.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Reset on every bind so a recycled former footer row does not stay clickable.
        holder.root.setClickable(false);
        // the last row becomes a clickable footer when enabled
        if (position == getCount() - 1 && showFooter) {
            holder.root.setClickable(true);
            // The footer tints its icon with its own colour; other rows get an opaque black filter
            // below.
            holder.image.setColorFilter(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 185)));
            holder.title.setText(StringDecryptor.decrypt2(new byte[]{}, 66));
            holder.title.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 195)));
            holder.subtitle.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // -16777216 is 0xFF000000, opaque black, the same as Color.BLACK.
            holder.image.setColorFilter(-16777216);
        }


        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip lookup and construction.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView divider;
        public ImageView arrow;
        public View root;
        public ImageView image;
    }

    /**
     * Turns the last real item's row into the footer; getCount does not change.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
