// Stand-in for the GroMore ad SDK's GMAdConfig.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {

    public static class Builder {

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            return this;
        }

        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment userInfo) {
            return this;
        }

        /**
         * Every setter ignores its argument, so this config carries none of them, unlike
         * GroMore's, which keeps them.
         */
        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
