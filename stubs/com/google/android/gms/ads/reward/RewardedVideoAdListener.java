// Stand-in for the Google Mobile Ads SDK: a rewarded video's callbacks, under the names the app calls
// (a: loaded; b to f: the video's other events, which the stand-in does not raise).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void a();

    void onRewarded(RewardItem rewardItem);

    void b();

    void c();

    void d();

    void e();

    void f();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
