/*
 * Background task that signs the server time and reports a song's title, video link and device
 * language through KaraokeWebserviceClient.updateYoutubeSong. It shares AppConstants.TIME_OFFSET
 * with AppUtils.buildCode and fetches the server time only while the offset is zero. Any failure
 * is printed and the task still returns null.
 */
package studio.elmelin.utils;

import android.app.Activity;
import android.os.AsyncTask;

import studio.elmelin.model.Song;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

final class SendSongTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Song song;

	SendSongTask(Activity activity, Song song) {
		this.activity = activity;
		this.song = song;
	}

	@Override
	protected final void onPreExecute() {

	}

	@Override
	protected final Void doInBackground(Void... params) {
		return sendSong();
	}

	private Void sendSong() {
		try {
			KaraokeWebserviceClient webService = new KaraokeWebserviceClient();
			// Server time is derived from the cached offset once it is known
			String timeReturn = "";
			if (AppConstants.TIME_OFFSET != 0)
				timeReturn = (System.currentTimeMillis() - AppConstants.TIME_OFFSET)
						+ "";
			else
				timeReturn = webService.fetchTimes();
			// When timeReturn came from the cached offset, this recomputes about the same offset,
			// differing only by the milliseconds that passed.
			long currentTime = System.currentTimeMillis();
			if (timeReturn.length() > 0) {
				AppConstants.TIME_OFFSET = currentTime - Long.valueOf(timeReturn);
			}
			String signature = RequestSigner.signCode(AppConstants.APP_ID_TOKEN, timeReturn);
			String languageCode = AppUtils.getLanguageCode();
			webService.updateYoutubeSong(song.getTitle(), song.getLinkYoutube(),
					languageCode, signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {

	}
}
