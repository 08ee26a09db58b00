// Stand-in for the Google consent SDK: the consent form, a plain dialog of the options it was built with.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always reports loaded and never calls onConsentFormError, unlike the SDK's form,
                // which loads a web page.
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        final List<ConsentStatus> choices = builder.choices;
        String[] labels = new String[choices.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = choices.get(i) == ConsentStatus.UNKNOWN ? "Ad-free" : choices.get(i) + " ads";
        }
        // Shows a plain list dialog of the added options instead of the SDK's web form; the
        // privacy policy URL given to the Builder is never shown.
        new AlertDialog.Builder(builder.context).setTitle("Ads").setCancelable(false)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onConsentFormClosed(choices.get(which), choices.get(which) == ConsentStatus.UNKNOWN);
                    }
                }).show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.listener.onConsentFormOpened();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private final List<ConsentStatus> choices = new ArrayList<>();

        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            choices.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            choices.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        /** Ad-free: closes with UNKNOWN. */
        public Builder withAdFreeOption() {
            choices.add(ConsentStatus.UNKNOWN);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
