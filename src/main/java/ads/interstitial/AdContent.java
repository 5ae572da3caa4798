package ads.interstitial;

/**
 * 广告对象
 */
public class AdContent {
}
