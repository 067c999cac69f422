// Stand-in for the GroMore ad SDK's GMAdmobNativeAdOptions.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdmobNativeAdOptions {
}
