/*
 * Offers the remove-ads product. It builds the billing object c from the app's key string with
 * itself as the callback. The Remove ads button passes the product id to that object only after e_
 * has set billingReady. The callback overload taking a product id records ads as removed in Prefs,
 * which AdHelper reads before it loads any ad. The overload taking an error code only shows a
 * cancel toast. onDestroy makes the billing object's d() call.
 */
package com.soltatia.hipmusic.activityvv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a.c;
import com.a.a.a.a.h;
import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.util.Prefs;
import com.soltatia.hipmusic.util.Utils;

/** The VIP offer: the remove-ads product. */
public class MusicTrial extends AppCompatActivity implements c.b {
    private c billingProcessor;
    /**
     * Stays false until e_ runs. Until then a tap only shows the not-initialized toast and never
     * reaches the billing object.
     */
    private boolean billingReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        Utils.applyBackground(findViewById(R.id.lnBackground), this);
        ((TextView) findViewById(R.id.tvMessage)).setText("VIP: music with no ads");
        billingProcessor = c.a(this, getString(R.string.BASE64), this);
        billingProcessor.c();
        Button buy = findViewById(R.id.btPrimary);
        buy.setText("Remove ads");
        buy.setVisibility(View.VISIBLE);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billingReady) {
                    billingProcessor.a(MusicTrial.this, getString(R.string.ID_REMOVE_ADS));
                } else {
                    Toast.makeText(MusicTrial.this, R.string.billing_not_initialized, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void a(String productId, h details) {
        Toast.makeText(this, R.string.thank_you_purchased, Toast.LENGTH_SHORT).show();
        // The flag is kept in SharedPreferences, so every later AdHelper.loadNativeAd call hides
        // its layout instead of adding an ad.
        Prefs.setAdsRemoved(this, true);
    }

    @Override
    public void a(int errorCode, Throwable error) {
        Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void e_() {
        billingReady = true;
    }

    @Override
    public void d_() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingProcessor.d();
    }
}
