/*
 * Sends one signed user song id to KaraokeWebserviceClient.deleteUserSongMp3, along with the
 * signed fixed source id, an empty extra parameter, a timestamp and the package id. The reply is
 * only logged.
 */
package studio.elmelin.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

final class UserSongTask extends AsyncTask<Void, Void, Object> {
	private int userSongId, sourceId;
	private Activity activity;
	private String timestamp, extraParam = "";

	UserSongTask(int userSongId, Activity activity) {
		this.userSongId = userSongId;
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		sourceId = 3780;
		// Built on the UI thread before doInBackground starts, and reused for the request.
		this.timestamp = AppUtils.buildTimestampSignature();
		Log.e("userSongId", "" + userSongId);
	}

	@Override
	protected final Object doInBackground(Void... params) {
		KaraokeWebserviceClient webService = new KaraokeWebserviceClient();
		Object result = webService.deleteUserSongMp3(
				AppUtils.buildSignature(sourceId),
				AppUtils.buildSignature(userSongId), extraParam, timestamp,
				AppUtils.getPackageId(activity));
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result is logged as "---null".
		Log.e("result", "---" + result);
	}
}
