/*
 * A small white-on-translucent-black label showing the ad's brand name. Builder gathers the
 * context, ad and dialog listeners, and build creates the view and binds it. A click opens a new
 * ListView dialog of the ad's image nodes; tapping a node with children replaces the list's items
 * with those children. The dialog's show and dismiss go to the builder's listeners.
 */
package com.vivo.ad.list;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.util.DensityUtil2;

import java.util.ArrayList;

/**
 * The ad mark on an ad view: a click opens the list of the ad's entries (AdListAdapter); an entry with children
 * opens them in turn. The list dialog's show and dismiss go to the builder's listeners.
 */
public class AdView extends TextView {
    /**
     * bind sets this and showList reads it. The constructor is private, so every view comes from
     * Builder.build with it already set.
     */
    private Builder builder;
    private Dialog listDialog;
    /**
     * Kept in a field so the item listener can read and refill the current list.
     */
    private AdListAdapter adapter;

    private AdView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        // 3 dp of horizontal padding, turned into pixels for this screen's density.
        int padding = DensityUtil2.dp2px(context, 3);
        setPadding(padding, 0, padding, 0);
        setOnClickListener(v -> showList());
    }

    public void bind(Builder builder) {
        this.builder = builder;
        // A null ad leaves the label empty.
        setText(builder.adInfo != null ? builder.adInfo.getBrandName() : null);
    }

    private void showList() {
        ArrayList<AdNode> nodes = builder.adInfo != null ? builder.adInfo.getImages() : null;
        // An ad with no nodes makes the click do nothing.
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        adapter = new AdListAdapter(getContext());
        // The second argument is 0 for the top list; the children below are set with 1.
        adapter.setItems(nodes, 0);
        ListView list = new ListView(getContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            AdNode node = adapter.getItem(position);
            // A node with no children does nothing when tapped.
            if (node.getChildren() != null && !node.getChildren().isEmpty()) {
                // The children are copied into a new ArrayList before the adapter gets them.
                adapter.setItems(new ArrayList<>(node.getChildren()), 1);
            }
        });
        // The platform's Theme_Dialog styles the window that holds the list.
        listDialog = new Dialog(getContext(), android.R.style.Theme_Dialog);
        listDialog.setContentView(list);
        // Either listener may be null if the builder never set it.
        listDialog.setOnShowListener(builder.showListener);
        listDialog.setOnDismissListener(builder.dismissListener);
        listDialog.show();
    }

    /**
     * Collects what the view needs; each build call makes a new view bound to this builder.
     */
    public static class Builder {
        private final Context context;
        private final AdInfo adInfo;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdInfo adInfo, String posId) {
            this.context = context;
            this.adInfo = adInfo;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public AdView build() {
            AdView view = new AdView(context);
            // bind sets the label from the ad, so the text is in place before the caller adds the
            // view.
            view.bind(this);
            return view;
        }
    }
}
