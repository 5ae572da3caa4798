package app.core.ad.model;

/** An ad request, as AdCallback.isReady takes it. */
public class AdRequest {
}
