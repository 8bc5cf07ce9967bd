/*
 * Static helpers for preferences, file copying, folder setup, dialogs, list sizing, request
 * signing, and starting background tasks that send, upload or report songs. The signing helpers
 * turn the current time or an id into strings through RequestSigner, and buildCode also caches the
 * server clock offset in AppConstants.TIME_OFFSET. Uploaded-song records are kept as one JSON
 * array in the file_shared preference. saveUserSong appends to it and findUserSong scans it, and
 * UploadSongTask uses both to reuse the share id of a file it has already uploaded.
 */
package studio.elmelin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.elmelin.model.ExitAdInfo;
import studio.elmelin.model.Song;
import studio.elmelin.model.SongRecord;
import studio.elmelin.karaokesingkaraokerecord.ExitDialog;
import studio.elmelin.karaokesingkaraokerecord.R;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

public final class AppUtils {

	/**
	 * Each key gets its own preferences file named after the key, and the value is stored under
	 * that same key. A missing value reads as an empty string.
	 */
	private static String getStringPref(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	/**
	 * Uses the same one-file-per-key layout as getStringPref. A missing value reads as false.
	 */
	public static boolean getBooleanPref(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
	}

	public static void setBooleanPref(Context context, String key,
			boolean setValue) {
		SharedPreferences pref = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, setValue);
		// commit writes synchronously, so the value is stored by the time this returns.
		editor.commit();
	}

	public static String TAB_NEWEST = "Newest";
	public static String TAB_YOUR_RECORD = "YourRecord";
	public static String TAB_FAV = "Fav";
	public static String TAB_RECENT = "Recent";
	public static String TAB_CATEGORY = "Category";
	public static String TAB_POPULAR = "Popular";

	public static String getLanguageCode() {
		String languageCode = "";
		// languageCode starts empty, so this branch always runs and the device locale's language,
		// e.g. "en", is returned.
		if (languageCode.length() == 0)
			languageCode = Locale.getDefault().getLanguage();
		return languageCode;
	}

	public static void copyFile(File src, File dst) throws IOException {
		// The stream opened here is closed by the overload's finally block, even when opening or
		// reading the source fails.
		copyFile(src, new FileOutputStream(dst));
	}

	/**
	 * Copies src into out in 1 KB chunks, then closes out.
	 */
	public static void copyFile(File src, OutputStream out) throws IOException {
		InputStream in = null;
		try {
			in = new FileInputStream(src);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, so an empty source stops at once and leaves an
			// empty output.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			out.close();
		}
	}

	/**
	 * mkdirs also creates the missing Karaoke_7 parent. Folders that already exist are left as
	 * they are.
	 */
	public final static void createFolders() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ AppConstants.APP_FOLDER + AppConstants.SONG_FOLDER);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		folder = new File(Environment.getExternalStorageDirectory()
				+ AppConstants.TEMP_FOLDER);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
	}

	/**
	 * The positive button is handled by RateClickListener and the negative one by
	 * ExitClickListener, which finishes the activity. Because the dialog is cancelable, back
	 * dismisses it without either.
	 */
	public final static void showExitDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.exit_app));
		builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(activity.getString(R.string.hint))
				.setCancelable(true)
				.setPositiveButton(activity.getString(R.string.rate),
						new RateClickListener(activity))
				.setNegativeButton(activity.getString(R.string.exit),
						new ExitClickListener(activity));
		AlertDialog alert = builder.create();
		alert.show();
	}

	public final static void showItemDialog(Activity activity, ExitAdInfo adInfo) {
		Dialog dialog = new Dialog(activity);
		ExitDialog exitAdDialog = new ExitDialog();
		exitAdDialog.show(activity, dialog, adInfo);
		dialog.show();
	}

	public final static void sendSongInfo(Activity activity, Song song) {
		// THREAD_POOL_EXECUTOR lets this send run alongside other tasks instead of queuing behind
		// them on the serial executor that execute() uses.
		new SendSongTask(activity, song).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public final static String getPackageId(Activity activity) {
		// For example, package a.b gives "android|a.b". The upload and report tasks send this
		// value as the package id.
		return "android|" + activity.getPackageName();
	}

	/**
	 * Sizes a ListView to show every row without scrolling. Each adapter view is measured
	 * unconstrained (measure(0, 0) is UNSPECIFIED), and the result adds the paddings and one
	 * divider between each pair of rows. E.g. 3 rows of 50 px, padding 5 + 5 and divider 2 give 10
	 * + 150 + 4 = 164. A null adapter leaves the layout unchanged.
	 */
	public final static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = listView.getPaddingTop()
					+ listView.getPaddingBottom();
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				if (listItem instanceof ViewGroup) {
					listItem.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (adapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * The time is formatted in GMT+07:00 rather than the device zone, so the same instant gives
	 * the same text on every device. E.g. 12:00:00 UTC becomes 19:00:00.
	 */
	public static String buildTimestampSignature() {
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+07:00"));
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		dateFormat.setTimeZone(calendar.getTimeZone());
		String curDate = dateFormat.format(calendar.getTime());
		// Passes the current time, formatted as MM/dd/yyyy HH:mm:ss, together with APP_IDENTIFIER
		// to RequestSigner.signTimestamp.
		String signature = RequestSigner.signTimestamp(AppConstants.APP_IDENTIFIER, curDate);
		return signature;
	}

	/**
	 * The "code" of a karaoke API call: APP_ID_TOKEN signed with the server time. Once TIME_OFFSET
	 * is known the time is estimated from it; otherwise it is fetched and sets the offset. An empty
	 * server time leaves the offset unset and is signed as it is; a non-numeric one throws.
	 */
	public static String buildCode(KaraokeWebserviceClient client) {
		String time;
		long current = System.currentTimeMillis();
		if (AppConstants.TIME_OFFSET != 0) {
			// Estimates the server time from the cached offset, e.g. device 1,000,500 with offset
			// 500 gives "1000000".
			time = "" + (current - AppConstants.TIME_OFFSET);
		} else {
			time = client.fetchTimes();
			if (time.length() > 0) {
				AppConstants.TIME_OFFSET = current - Long.valueOf(time);
			}
		}
		return RequestSigner.signCode(AppConstants.APP_ID_TOKEN, time);
	}

	/**
	 * The id is signed on its own, with no time. The upload and report tasks pass their source,
	 * song and type ids through this.
	 */
	public static String buildSignature(int id) {
		return RequestSigner.signId(id);
	}

	public final static void reportUserSong(final Activity activity,
			int userSongIdParam) {
		// execute uses AsyncTask's default serial executor. UserSongTask only logs the server's
		// reply.
		new UserSongTask(userSongIdParam, activity).execute();
	}

	public final static void uploadSong(final Activity activity, String youtubeId,
			String songTitle, String songMp3Path) {
		// UploadSongTask blocks the screen with a progress dialog, then shares either a stored
		// share id or the new one from the server.
		new UploadSongTask(activity, songMp3Path, youtubeId, songTitle).execute();
	}

	/**
	 * Appends shareId to a fixed base URL. startActivity throws ActivityNotFoundException if no
	 * app handles text/plain sends.
	 */
	public final static void shareLink(Activity activity, String shareId) {
		final String shareUrl = "http://songshare.example/UserSong/" + shareId;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				activity.getString(R.string.share_subject));
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
		activity.startActivity(sendIntent);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void saveUserSong(Activity activity, SongRecord songRecord) {
		try {
			// Rebuilds each stored entry's songId, filePath and shareId, appends the new record,
			// and writes the whole list back as Gson JSON. A record for a path already stored is
			// appended again, not replaced. Any parse or write error is printed and leaves the
			// stored value unchanged.
			JSONArray jsonArray = null;
			ArrayList<SongRecord> songRecords = new ArrayList<SongRecord>();
			String fileShared = getStringPref(activity,
					AppConstants.FILE_SHARED_KEY);
			if (fileShared.length() == 0) {
				songRecords.add(songRecord);
			} else {
				// An entry that is not a JSON object makes optJSONObject return null, so reading
				// it throws and nothing is saved.
				jsonArray = new JSONArray(fileShared);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						SongRecord record = new SongRecord();
						record.setSongId(object.optInt("songId"));
						record.setFilePath(object.optString("filePath"));
						record.setShareId(object.optString("shareId"));
						songRecords.add(record);
					}
				}
				songRecords.add(songRecord);
			}
			String songRecordsContent = "";
			com.google.gson.Gson gson = new com.google.gson.Gson();
			Class type = songRecords.getClass();
			StringWriter jsonObj = new StringWriter();
			gson.toJson(songRecords, type, jsonObj);
			songRecordsContent = jsonObj.toString();
			String key = AppConstants.FILE_SHARED_KEY;
			SharedPreferences pref = activity.getSharedPreferences(key,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(key, songRecordsContent);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Returns the last saved record whose file path matches, or null. */
	public static SongRecord findUserSong(Activity activity, String filePath) {
		SongRecord result = null;
		try {
			String fileShared = getStringPref(activity,
					AppConstants.FILE_SHARED_KEY);
			// With nothing stored, the empty string does not parse as an array. The exception is
			// caught and null is returned.
			JSONArray jsonArray = new JSONArray(fileShared);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					SongRecord record = new SongRecord();
					// getJSONObject throws on an entry that is not an object. That ends the scan,
					// and whatever matched before it is still returned.
					JSONObject object = jsonArray.getJSONObject(i);
					record.setSongId(object.optInt("songId"));
					record.setFilePath(object.optString("filePath"));
					record.setShareId(object.optString("shareId"));
					if (filePath.equals(record.getFilePath())) {
						result = record;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
