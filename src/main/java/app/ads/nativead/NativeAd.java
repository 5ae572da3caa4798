/*
 * Native ad model that fills fields inherited from AdData through plain setters and hands them
 * back through getters, several of which override AdData's. A Context and an AdParam are passed
 * straight to the AdData constructor. The ad's text, images, media view, opaque data and listeners
 * are then set one by one, and each getter returns whatever its setter last stored.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.banner.layout.AdParam;

public class NativeAd extends AdData {

    public NativeAd(Context context, AdParam adParam) {
        super(context, adParam);
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.mLogoBitmap = logoBitmap;
    }


    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    /**
     * Stores any object with the ad without inspecting it; getData() returns the same reference.
     */
    public void setData(Object data) {
        this.data = data;
    }


    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }


    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
    }


    /**
     * Appends to the inherited image list rather than replacing it, so repeated calls add up.
     */
    public void addImages(List<String> images) {
        this.mImageList.addAll(images);
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.mRegisterListener = registerListener;
    }

    public void setRegisterViewListener(AdRegisterListener registerViewListener) {
        this.mRegisterViewListener = registerViewListener;
    }

    /**
     * Returns the inherited mADParam field.
     */
    public AdParam getAdParam() {
        return mADParam;
    }

    public Object getData() {
        return data;
    }

    public MediaListener2 getMediaListener() {
        return mMediaListener;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    @Override
    public String getButtonText() {
        return mButtonText;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

}
