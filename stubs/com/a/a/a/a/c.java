// Stand-in for the in-app billing library: no store; a product is unpaid unless a test marks it paid.
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class c {
    public interface b {
        void a(String productId, h details);

        void a(int errorCode, Throwable error);

        void e_();

        void d_();
    }

    private static final Set<String> paid = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b listener;

    private c(b listener) {
        this.listener = listener;
    }

    public static c a(Context context, String key, b listener) {
        return new c(listener);
    }

    /** For tests only: the store answers that these products, and no others, are paid. */
    public static void setPaidForTest(String... productIds) {
        paid.clear();
        paid.addAll(Arrays.asList(productIds));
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
                    listener.a(1, null); // 1: the user cancelled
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
