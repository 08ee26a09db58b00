// Stand-in for the in-app billing library's processor: no store is reached, and every product is unpaid
// unless a test marks it paid with setPaidForTest. No key is made or checked.
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class c {
    public interface b {
        void a(String productId, h details);

        void a(int errorCode, Throwable error);

        void e_();

        void d_();
    }

    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final Set<String> paid = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b listener;

    private c(b listener) {
        this.listener = listener;
    }

    public static c a(Context context, String key, b listener) {
        return new c(listener);
    }

    /** For tests only: the store answers that this product is paid. */
    public static void setPaidForTest(String productId, boolean isPaid) {
        if (isPaid) {
            paid.add(productId);
        } else {
            paid.remove(productId);
        }
    }

    public void c() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.e_();
                }
            }
        });
    }

    public void a(Activity activity, final String productId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (b(productId)) {
                    listener.a(productId, new h());
                } else {
                    listener.a(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
                }
            }
        });
    }

    public boolean b(String productId) {
        return paid.contains(productId);
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void d() {
        listener = null;
    }
}
