// Stand-in for the GroMore ad SDK's RewardItem.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {

    private final float mAmount;
    private final String mRewardName;

    public RewardItem(float amount, String rewardName) {
        mAmount = amount;
        mRewardName = rewardName;
    }

    public float getAmount() {
        return mAmount;
    }

    public String getRewardName() {
        return mRewardName;
    }

    /** No network passes custom data through the stand-in. */
    public Map<String, Object> getCustomData() {
        return null;
    }
}
