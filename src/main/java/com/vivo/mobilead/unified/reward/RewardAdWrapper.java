package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.BaseAdWrapper;

/**
 * The reward video ad object's base.
 */
public abstract class RewardAdWrapper extends BaseAdWrapper {
}
