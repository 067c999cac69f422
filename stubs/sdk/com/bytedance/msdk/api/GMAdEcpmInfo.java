// Stand-in for the GroMore ad SDK's GMAdEcpmInfo.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {

    private final String mAdNetworkPlatformName;
    private final String mAdNetworkRitId;
    private final String mPreEcpm;
    private final String mRequestId;
    private final int mReqBiddingType;

    public GMAdEcpmInfo(String adNetworkPlatformName, String adNetworkRitId, String preEcpm,
                        String requestId, int reqBiddingType) {
        mAdNetworkPlatformName = adNetworkPlatformName;
        mAdNetworkRitId = adNetworkRitId;
        mPreEcpm = preEcpm;
        mRequestId = requestId;
        mReqBiddingType = reqBiddingType;
    }

    public String getAdNetworkPlatformName() {
        return mAdNetworkPlatformName;
    }

    public String getAdNetworkRitId() {
        return mAdNetworkRitId;
    }

    public String getPreEcpm() {
        return mPreEcpm;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getReqBiddingType() {
        return mReqBiddingType;
    }
}
