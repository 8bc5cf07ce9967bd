/*
 * Startup screen that starts SplashLoadTask only once storage and audio permissions allow it, and
 * that shows banner and interstitial ads. On Android 6.0 and later checkPermissions runs first,
 * and the task starts only when all three permissions are granted; earlier versions start it at
 * once. Missing permissions are requested one at a time. onRequestPermissionsResult and onResume
 * re-check, then either start the task or show permissionButton. Back shows an interstitial and
 * the exit dialog.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import studio.elmelin.utils.AppUtils;

public class Splash extends Activity {
    Button retryButton, permissionButton;
    AdView adView;
    com.facebook.ads.AdView fanAdView;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd fanInterstitial;
    private LinearLayout adContainer;
    /**
     * Request code tagging each requestPermissions call, matched in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 1;
    private String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        retryButton = (Button) findViewById(R.id.btnRetry);
        permissionButton = (Button) this.findViewById(R.id.btnAcceptPermissiion);
        retryButton.setOnClickListener(new SplashRetryListener(this));
        permissionButton.setOnClickListener(new SplashSettingsListener(this));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) //Android 6.0
        {
            if (checkPermissions(true))
                new SplashLoadTask(this, this).execute();
        } else {
            new SplashLoadTask(this, this).execute();
        }

        adContainer = (LinearLayout)this.findViewById(R.id.adViewContainer);
        adView = (com.google.android.gms.ads.AdView)findViewById(R.id.ad);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
        fanAdView = new com.facebook.ads.AdView(this, getString(R.string.banner_ad_fan), AdSize
                .BANNER_320_50);
        adContainer.addView(fanAdView);
        fanAdView.loadAd();
        fanAdView.setAdListener(new SplashAdListener(this));
        // Both interstitials load here so onKeyDown can show one later; the AdMob one reuses the
        // banner's adRequest.
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.intr_ad_id));
        admobInterstitial.loadAd(adRequest);

        fanInterstitial = new InterstitialAd(this, getString(R.string.intr_ad_fan));
        fanInterstitial.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
        fanAdView.destroy();
        fanInterstitial.destroy();
    }

    /**
     * Checked and cleared in onResume; when true, coming back to this screen re-runs the
     * permission check.
     */
    boolean returnedFromSettings = false;

    /**
     * Returns true only when every permission is granted. At the first missing one it returns
     * false, after either requesting just that permission or, with shouldRequest false, showing
     * permissionButton. Example: write granted, record denied and shouldRequest true requests
     * RECORD_AUDIO alone; its result callback checks again and may request the next one.
     */
    private boolean checkPermissions(boolean shouldRequest) {
        boolean result = false;
        int response = -1;
        for (int i = 0; i < permissions.length; i++) {
            response = ContextCompat.checkSelfPermission(this, permissions[i]);
            if (response == PackageManager.PERMISSION_GRANTED)
                continue;
            if (!shouldRequest) {
                permissionButton.setVisibility(View.VISIBLE);
            } else
                ActivityCompat.requestPermissions(this, new String[]{permissions[i]}, permissionRequestCode);

            return result;
        }

        // Reached only when the loop found nothing missing, so response holds the last result,
        // which is GRANTED.
        if (response == PackageManager.PERMISSION_GRANTED)
            result = true;
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // canRequest is true when the permission was granted or the system would still
                // show a rationale. A denial with no rationale, as after choosing not to be asked
                // again, passes false, so checkPermissions shows the button instead of prompting.
                boolean canRequest = shouldShowRequestPermissionRationale(permission);
                if (grantResult == PackageManager.PERMISSION_GRANTED)
                    canRequest = true;
                if (checkPermissions(canRequest))
                    new SplashLoadTask(this, this).execute();
                else
                    permissionButton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnedFromSettings) {
            // Cleared before the check, so only the first resume after the flag is set re-checks.
            returnedFromSettings = false;
            if (checkPermissions(true))
                new SplashLoadTask(this, this).execute();
            else
                permissionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back shows the Facebook interstitial if it has loaded, otherwise the AdMob one, and
        // then the exit dialog. Returning true consumes the key, so the activity is not finished
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fanInterstitial.isAdLoaded())
                fanInterstitial.show();
            else
                admobInterstitial.show();
            AppUtils.showExitDialog(this);
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }
}
