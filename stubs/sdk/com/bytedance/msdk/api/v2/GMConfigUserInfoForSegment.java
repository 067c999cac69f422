// Stand-in for the GroMore ad SDK's GMConfigUserInfoForSegment.
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {

    private String mChannel;

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }
}
