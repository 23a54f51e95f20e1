// Stand-in for SumUp's Android reader SDK: a login of the merchant by the app's affiliate key and the merchant's
// access token (transparent login, without SumUp's login screen).
package com.sumup.merchant.reader.api;

public final class SumUpLogin {
    final String affiliateKey;
    final String accessToken;

    private SumUpLogin(String affiliateKey, String accessToken) {
        this.affiliateKey = affiliateKey;
        this.accessToken = accessToken;
    }

    public static Builder builder(String affiliateKey) {
        return new Builder(affiliateKey);
    }

    public static final class Builder {
        private final String affiliateKey;
        private String accessToken;

        private Builder(String affiliateKey) {
            this.affiliateKey = affiliateKey;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public SumUpLogin build() {
            return new SumUpLogin(affiliateKey, accessToken);
        }
    }
}
