// Stand-in for the Google Mobile Ads SDK: a rewarded video's callbacks (a: loaded; b to f: never raised).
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
