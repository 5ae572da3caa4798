package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.unified.base.BaseAdWrapper;

/**
 * The banner ad object's base.
 */
public abstract class BannerAdWrapper extends BaseAdWrapper {
}
