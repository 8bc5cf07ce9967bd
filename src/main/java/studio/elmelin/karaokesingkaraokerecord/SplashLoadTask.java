/*
 * Runs the splash start-up step: it shows a blocking progress dialog, hides the retry and
 * permission buttons and creates the app folders, then fetches the ad data in the background and
 * always opens Main07 with the response. The request is signed with the app token and a fresh
 * server time on every run, which, when returned, updates AppConstants.TIME_OFFSET for the page
 * loaders. If any step throws, the response is an empty string and Main07 still starts.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.RequestSigner;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

public final class SplashLoadTask extends AsyncTask {
    private Splash splash;
    private ProgressDialog progressDialog;
    private Activity activity;

    public SplashLoadTask(Splash splash,Activity activity) {
        this.splash = splash;
        this.activity = activity;
        // The dialog appears as soon as the task is built, before execute, and is not cancelable,
        // so the user waits for the result.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(splash.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String result = fetchSplashData();
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        String response = (String) o;

        // The dialog is dismissed before the splash finishes, and the response travels on as an
        // intent extra even when empty.
        progressDialog.dismiss();
        splash.finish();
        Intent intent = new Intent();
        intent.setClass(splash, Main07.class);
        intent.putExtra(AppConstants.AD_DATA_SHOW_KEY, response);
        splash.startActivity(intent);

    }

    @Override
    protected void onPreExecute() {

        splash.retryButton.setVisibility(View.GONE);
        splash.permissionButton.setVisibility(View.GONE);
        AppUtils.createFolders();


    }

    private String fetchSplashData() {
        String value = "";
        try {
            KaraokeWebserviceClient karaokeWebserviceClient = new KaraokeWebserviceClient(activity);
            String time = karaokeWebserviceClient.fetchTimes();
            long current = System.currentTimeMillis();
            if (time.length() > 0) {

                long newTime = Long.valueOf(time);
                AppConstants.TIME_OFFSET = current - newTime;

            }
            String hash = RequestSigner.signCode(AppConstants.APP_ID_TOKEN, time);
            value = karaokeWebserviceClient.showAds(AppUtils.getLanguageCode(), hash, splash.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
