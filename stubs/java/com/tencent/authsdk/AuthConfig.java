package com.tencent.authsdk;

/**
 * Stand-in for the Tencent authsdk (an identity check done by a vendor's service): the settings
 * of one check, the token (certify id) the server gave and the app's package name.
 */
public class AuthConfig {
    private String token;
    private String packageName;

    private AuthConfig(Builder builder) {
        token = builder.token;
        packageName = builder.packageName;
    }

    public static class Builder {
        private String token;
        private String packageName;

        public Builder(String token, String packageName) {
            this.token = token;
            this.packageName = packageName;
        }

        public AuthConfig build() {
            return new AuthConfig(this);
        }
    }
}
