/*
 * Takes the native ad and an optional dismiss listener out of AdRegistry under two fixed keys,
 * fills in the headline and body, and binds the ad to its view. Whoever starts this screen must
 * put the ad under NATIVE_AD_KEY first. The listener is told in onDestroy, so every way the screen
 * can end reports a dismissal.
 */
package me.freecall.callindia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import me.freecall.callglobal.R;
import me.freecall.callindia.ads.AdDismissListener;
import me.freecall.callindia.ads.AdRegistry;

/**
 * Shows the native ad from AdRegistry; closing it tells the registry's dismiss listener.
 */
public class NativeAdActivity extends AppCompatActivity {
    public static final String NATIVE_AD_KEY = "native_ad";
    public static final String DISMISS_LISTENER_KEY = "native_ad_dismiss_listener";

    protected UnifiedNativeAdView adView;
    protected AdDismissListener dismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_ad);
        // Must be present; a missing ad fails at the getHeadline call below.
        UnifiedNativeAd nativeAd = (UnifiedNativeAd) AdRegistry.getInstance().get(NATIVE_AD_KEY);
        // May be null; onDestroy checks for that.
        dismissListener = (AdDismissListener) AdRegistry.getInstance().get(DISMISS_LISTENER_KEY);
        adView = findViewById(R.id.native_ad_view);
        ((TextView) findViewById(R.id.native_headline)).setText(nativeAd.getHeadline());
        ((TextView) findViewById(R.id.native_body)).setText(nativeAd.getBody());
        adView.setNativeAd(nativeAd);
        findViewById(R.id.native_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the close button and also after any other destruction, such as back or a
        // configuration change; the listener receives the ad view.
        if (dismissListener != null)
            dismissListener.onDismissed(adView);
    }
}
