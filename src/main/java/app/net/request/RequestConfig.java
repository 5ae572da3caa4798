/*
 * Holds request options built through a nested builder. The builder starts with caching off and
 * redirects, SSL and host checks, keep-alive and retry on. build() passes the builder to the
 * constructor, which copies cacheEnabled and retryEnabled into final fields that the two getters
 * expose.
 */
package app.net.request;

public final class RequestConfig {
    public final boolean cacheEnabled;
    public final boolean retryEnabled;

    /**
     * The values are read once here, so changing the builder after build() does not affect this
     * config.
     */
    public RequestConfig(Builder builder) {
        this.cacheEnabled = Builder.getCacheEnabled(builder);
        Builder.getFollowRedirects(builder);
        Builder.getVerifySsl(builder);
        Builder.getKeepAlive(builder);
        Builder.getVerifyHost(builder);
        this.retryEnabled = Builder.getRetryEnabled(builder);
    }

    public static final class Builder {
        /**
         * Only caching starts off; the disable methods can only turn flags off, while
         * setCacheEnabled can set either value.
         */
        public boolean cacheEnabled = false;
        public boolean followRedirects = true;
        public boolean verifySsl = true;
        public boolean keepAlive = true;
        public boolean verifyHost = true;
        public boolean retryEnabled = true;

        public static boolean getCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean getFollowRedirects(Builder builder) {
            return builder.followRedirects;
        }

        public static boolean getKeepAlive(Builder builder) {
            return builder.keepAlive;
        }

        public static boolean getRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }

        public static boolean getVerifyHost(Builder builder) {
            return builder.verifyHost;
        }

        public static boolean getVerifySsl(Builder builder) {
            return builder.verifySsl;
        }

        /**
         * Each call returns a new config, so one builder can produce several configs if its flags
         * change between calls.
         */
        public final RequestConfig build() {
            return new RequestConfig(this);
        }

        public final Builder disableVerifyHost() {
            this.verifyHost = false;
            return this;
        }

        public final Builder disableFollowRedirects() {
            this.followRedirects = false;
            return this;
        }

        public final Builder disableRetry() {
            this.retryEnabled = false;
            return this;
        }

        public final Builder disableKeepAlive() {
            this.keepAlive = false;
            return this;
        }

        public final Builder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }
    }

    public final boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public final boolean isRetryEnabled() {
        return this.retryEnabled;
    }
}
