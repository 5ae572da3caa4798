/*
 * Holds the root view of a native ad layout, made through a chained Builder that gathers that view
 * and the layout and child view ids. Callers wrap an existing View in a Builder, call its setters
 * and then build(). build() hands the Builder to the AdViewHolder constructor, which reads every
 * value through the Builder's static getters but keeps only the root view. getView() returns that
 * view.
 */
package app.ads.nativead;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public class AdViewHolder {
    public View view;

    /**
     * Each id is read into a local, but only the root view goes into a field. Later changes to the
     * builder's ids therefore never reach this holder.
     */
    public AdViewHolder(@NonNull Builder builder) {
        final int layoutId = Builder.getLayoutId(builder);
        final int titleId = Builder.getTitleId(builder);
        final int callToActionId = Builder.getCallToActionId(builder);
        final int advertiserId = Builder.getAdvertiserId(builder);
        final int bodyId = Builder.getBodyId(builder);
        final int iconId = Builder.getIconId(builder);
        final int logoId = Builder.getLogoId(builder);
        final int videoId = Builder.getMediaId(builder);
        view = Builder.getRootView(builder);
    }

    /**
     * Returns the same View reference that was given to the Builder, including null if null was
     * passed.
     */
    public View getView() {
        return view;
    }

    /**
     * Each setter stores one value and returns this builder, so calls can be chained before
     * build().
     */
    public final static class Builder {
        public View rootView;
        /**
         * Every id field stays 0 until its setter runs.
         */
        public int layoutId;
        public int titleId;
        public int iconId;
        public int logoId;
        public int mediaId;
        public int callToActionId;
        public int advertiserId;
        public int bodyId;

        public Builder(View view) {
            Map<String, Object> emptyMap = Collections.emptyMap();
            this.layoutId = 0;
            this.rootView = view;
        }

        /**
         * These static accessors take the builder as an argument and return its field unchanged.
         * The AdViewHolder constructor uses them to read the builder.
         */
        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }

        public static int getAdvertiserId(Builder builder) {
            return builder.advertiserId;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }

        public static View getRootView(Builder builder) {
            return builder.rootView;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getLogoId(Builder builder) {
            return builder.logoId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        @NonNull
        public final Builder setLayoutId(int id) {
            this.layoutId = id;
            return this;
        }

    @NonNull
        public final Builder setLogoId(int id) {
            this.logoId = id;
            return this;
        }

    @NonNull
        public final Builder setTitleId(int id) {
            this.titleId = id;
            return this;
        }

    @NonNull
        public final Builder setCallToActionId(int id) {
            this.callToActionId = id;
            return this;
        }

    @NonNull
        public final Builder setAdvertiserId(int id) {
            this.advertiserId = id;
            return this;
        }

        @NonNull
        public final Builder setBodyId(int id) {
            this.bodyId = id;
            return this;
        }

        @NonNull
        public final Builder setIconId(int id) {
            this.iconId = id;
            return this;
        }

        /**
         * Each call makes a new holder from the current fields, so one builder can yield several
         * holders that share one root view.
         */
        @NonNull
        public final AdViewHolder build() {
            return new AdViewHolder(this);
        }
    }
}
