// Stand-in for the Google consent SDK: the consent form, shown as a plain dialog of the options it was built with.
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
    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> options;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    public void b() {
        new AlertDialog.Builder(context)
                .setTitle("Your choice for ads")
                .setCancelable(false)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String option = options.get(which);
                        listener.onConsentFormClosed(option.equals(Builder.PERSONALIZED) ? ConsentStatus.PERSONALIZED
                                : ConsentStatus.NON_PERSONALIZED, option.equals(Builder.AD_FREE));
                    }
                })
                .show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.b();
            }
        });
    }

    public static class Builder {
        static final String PERSONALIZED = "Personalized ads";
        static final String AD_FREE = "Ad-free";
        private final Context context;
        private ConsentFormListener listener;
        private final List<String> options = new ArrayList<>();

        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder a() {
            options.add(PERSONALIZED);
            return this;
        }

        public Builder b() {
            options.add("Non-personalized ads");
            return this;
        }

        public Builder c() {
            options.add(AD_FREE);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
