/*
 * Loads a rewarded video ad behind a blocking progress dialog, shows it as soon as it loads, and
 * records the reward. Each load replaces a single static ad object. Its listener dismisses the
 * dialog on every ending outcome. On a reward it sets the doublecoins preference and passes the
 * reward to the caller's callback.
 */
package com.fenvidor.games.word.hunt.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.fenvidor.games.word.hunt.R;
import com.fenvidor.games.word.hunt.prefs.Preferences;

public class VideoAdsManager {

    /**
     * Reassigned by every loadAd call; the listener reads this field when it calls show.
     */
    public static RewardedVideoAd mAd;

    public interface VideoAdsListener {

        void onRewarded(RewardItem item);

    }

    public static void loadAd(final Activity context, final VideoAdsListener videoAdsListener) {

        // Indeterminate and not cancelable, so the user waits until one of the listener callbacks
        // dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(context, null, "Loading Video...",
                true, false);

        mAd = MobileAds.getRewardedVideoAdInstance(context);

        // The ad unit id comes from a string resource.
        mAd.loadAd(context.getString(R.string.mobidReward),
                new AdRequest.Builder().build());

        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The ad is shown the moment it loads, with no separate step for the caller.
                mAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRewarded(RewardItem reward) {
                Toast.makeText(context, String.format(" onRewarded! currency: %s amount: %d", reward.getType(),
                        reward.getAmount()), Toast.LENGTH_SHORT).show();
                // The flag is written before the callback runs, so the callback already reads it
                // as true.
                Preferences.saveBoolean(context, "doublecoins", true);
                // A null listener is allowed; the reward is then only stored as the preference.
                if (videoAdsListener != null) {
                    videoAdsListener.onRewarded(reward);
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A failed load only closes the dialog; nothing tells the caller.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
