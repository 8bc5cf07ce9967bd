/*
 * Shares a recorded song. If the file's path is found in the saved records, that share id is
 * reused. Otherwise the task asks the server for the video's song id, uploads the file as
 * multipart form data, and saves the returned share id. A non-cancelable progress dialog is shown
 * from onPreExecute until onPostExecute, and the timestamp built on the UI thread is used in both
 * server calls.
 */
package studio.elmelin.utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

import org.json.JSONObject;

import studio.elmelin.model.SongRecord;
import studio.elmelin.karaokesingkaraokerecord.R;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

final class UploadSongTask extends AsyncTask<Void, Void, Object> {
	private Activity activity;
	private String filePath, youtubeId, songTitle, timestamp,
			remark = "";
	private int songId = 0, sourceId, uploadType, offset, mode,
			flag;
	private ProgressDialog progressDialog;
	private SongRecord songData;

	UploadSongTask(Activity activity, String songMp3Path, String youtubeId,
			String songTitle) {
		this.activity = activity;
		this.filePath = songMp3Path;
		this.youtubeId = youtubeId;
		this.songTitle = songTitle;
	}

	@Override
	protected final void onPreExecute() {
		// These are fixed request values. sourceId, songId and uploadType are signed with
		// buildSignature before sending.
		sourceId = 3780;
		uploadType = 1;
		offset = 0;
		mode = 1;
		flag = 0;
		this.timestamp = AppUtils.buildTimestampSignature();
		songData = null;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected final Object doInBackground(Void... params) {
		return uploadSong();
	}

	private String uploadSong() {
		String result = "";
		// A record saved for the same path skips both network calls.
		songData = AppUtils.findUserSong(activity, filePath);
		if (songData != null) {
			result = songData.getShareId();
		} else {
			KaraokeWebserviceClient webService = new KaraokeWebserviceClient();
			String returnMessage = webService
					.getYtMp3Link(youtubeId, songTitle, 0, timestamp,
							AppUtils.getPackageId(activity));
			try {
				JSONObject jsonObject = new JSONObject(returnMessage);
				// A reply without dtData makes optJSONObject return null and this line throw. The
				// catch turns that into an empty result.
				songId = jsonObject.optJSONObject("dtData").optInt("SongId");
				File file = new File(filePath);
				// The whole file becomes the request body, sent under the form field userSongFile
				// with its own file name.
				RequestBody requestFile = RequestBody.create(
						MediaType.parse("multipart/form-data"), file);
				MultipartBody.Part body = MultipartBody.Part.createFormData(
						"userSongFile", file.getName(), requestFile);
				result = webService.uploadUserSong(AppUtils.buildSignature(sourceId),
						AppUtils.buildSignature(songId), youtubeId, songTitle,
						AppUtils.buildSignature(uploadType), body, offset, mode,
						flag, remark, timestamp, AppUtils.getPackageId(activity));
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String returnMessage = (String) result;
		progressDialog.dismiss();
		try {
			if (songData != null) {
				AppUtils.shareLink(activity, songData.getShareId());
			} else {
				// An empty result fails to parse here, so nothing is shared or saved.
				JSONObject jsonObject = new JSONObject(returnMessage);
				JSONObject dtData = jsonObject.optJSONObject("dtData");
				String shareId = dtData.optString("ShareId");
				int userSongId = dtData.optInt("UserSongId");
				AppUtils.shareLink(activity, shareId);
				SongRecord songRecord = new SongRecord();
				songRecord.setSongId(userSongId);
				songRecord.setFilePath(filePath);
				songRecord.setShareId(shareId);
				// Saving the record lets the next share of the same path reuse this share id.
				// UserSongId is stored as the record's song id.
				AppUtils.saveUserSong(activity, songRecord);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
