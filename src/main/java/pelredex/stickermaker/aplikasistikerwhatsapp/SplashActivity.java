/*
 * Gates entry to the app on an interstitial: it shows the version label, initialises Mobile Ads
 * and requests an ad, and the ad listener's failure or close callback is the only thing that moves
 * on to MainActivity.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Splash screen. It loads an interstitial and, once the ad closes or fails to load, opens
 * MainActivity 500 ms later unless the user has left.
 */
public class SplashActivity extends AppCompatActivity {

    String st_version;
    TextView tv_version;
    private InterstitialAd spInterstitialAd;
    private Activity activity;
    private Context spContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        tv_version = findViewById(R.id.tv_version);
        // Fixed version text, shown as "v1.0".
        st_version = "1.0";
        tv_version.setText("v" + st_version);

        // Kept so the delayed runnable can check whether this screen is finishing and can start
        // MainActivity from the application context.
        activity = this;
        spContext = getApplicationContext();
        adsloading();

    }

    /**
     * Waits 500 ms, then does nothing if the screen is already finishing; NEW_TASK is needed
     * because the start comes from the application context, not an Activity.
     */
    private void startMainActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                Intent intent = new Intent(spContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                spContext.startActivity(intent);
                activity.finish();
            }
        }, 500);
    }

    private void adsloading() {
        MobileAds.initialize(spContext, spContext.getString(R.string.admob_app_id));

        spInterstitialAd = new InterstitialAd(spContext);
        spInterstitialAd.setAdUnitId(spContext.getString(R.string.interstitial_unit_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        spInterstitialAd.loadAd(adRequest);
        spInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // The isFinishing check keeps the ad from appearing after the user has left the
                // splash screen.
                if (spInterstitialAd.isLoaded() && !isFinishing()) {
                    spInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                startMainActivity();
            }

            @Override
            public void onAdClosed() {
                startMainActivity();
                super.onAdClosed();
            }
        });
    }
}
