// Stand-in for the Google Mobile Ads SDK: the reward a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * Has no getType() or getAmount(), unlike the SDK's reward.
 */
public class RewardItem {
}
