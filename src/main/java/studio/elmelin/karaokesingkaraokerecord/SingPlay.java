/*
 * Runs one sing-along session: a fullscreen YouTube player shows the song's video while, unless
 * the just-sing flag is set, a Recorder is prepared to write a .wav file in the app folder.
 * onCreate moves the song to the top of the recent list, builds the file name and prepares the
 * recorder. The player's initialize call leads to onInitializationSuccess, which cues the video
 * and attaches listener classes that are given this activity. On leaving, saveRecording must run
 * before returnToCaller: it fills recordedPosition and durationMillis, stores the measured delay,
 * and updates the record table, and returnToCaller then hands the two lengths to SingDetails.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

import studio.elmelin.model.Song;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.SongDatabase;

import java.io.File;

public class SingPlay extends YouTubeBaseActivity implements
		OnInitializedListener {

	/**
	 * Static, so one value is shared by every SingPlay instance; each onCreate overwrites it from
	 * the intent.
	 */
	public static boolean justSing = true;
	/**
	 * The recording's length minus the video's position at save time, saved under the file name
	 * for RePlay to read back.
	 */
	private int delayMillis = 0;
	/**
	 * True when SingDetails started this screen for a result; it decides how returnToCaller hands
	 * back the lengths.
	 */
	private boolean returnResult = false;

	Song song;
	/**
	 * In just-sing mode this is the video's position; otherwise it is the recording's duration.
	 * SingDetails divides it by durationMillis to score the session.
	 */
	private int recordedPosition = 0;
	private int durationMillis = 0;
	private int songIndex;
	private YouTubePlayerView playerView;
	private YouTubePlayer youTubePlayer;

	private long startTime = 0;

	private String recordFileName;
	Recorder recorder;
	private MediaPlayer mediaPlayer;
	private Activity activity;

	private File[] recordFiles;
	private SharedPreferences delayPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		activity = this;

		justSing = getIntent().getBooleanExtra(AppConstants.JUST_SING_KEY,
				false);
		returnResult = getIntent().getBooleanExtra(
				AppConstants.FROM_DETAILS_KEY, false);

		song = new Song();
		songIndex = getIntent().getIntExtra(
				AppConstants.SONG_ID_KEY, 0);

		String title = getIntent().getStringExtra(
				AppConstants.SONG_TITLE_KEY);
		String singer = getIntent().getStringExtra(
				AppConstants.SONG_ARTIST_KEY);

		String youTubeId = getIntent().getStringExtra(
				AppConstants.SONG_YOUTUBE_ID_KEY);

		song.setSongId(songIndex);
		song.setTitle(title);
		song.setArtist(singer);
		song.setLinkYoutube(youTubeId);

		setContentView(R.layout.singplay);

		delayPrefs = getSharedPreferences("delay", MODE_PRIVATE);

		// The app folder is created before the recorder is given a path inside it.
		new File(Environment.getExternalStorageDirectory()
				+ AppConstants.APP_FOLDER).mkdirs();
		playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

		SongDatabase db = new SongDatabase(this);

		String SELECT_RECENT = "select * from recent where LinkYoutube like ?";

		Cursor cursor = db.database.rawQuery(SELECT_RECENT,
				new String[] { String.valueOf(song.getLinkYoutube()) });

		boolean exists = (cursor != null && cursor.getCount() > 0);
		cursor.close();

		// move the song to the top of the recent list
		if (exists) {
			db.deleteRecent(song.getLinkYoutube());
		}

		db.addRecent(song);
		db.close();

		if (youTubePlayer != null) {
			youTubePlayer.pause();
			youTubePlayer.seekToMillis(0);

		}

		// the last character of the name marks a recording made with a headset
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()) {
			// For id "xyz" with a wired headset or Bluetooth A2DP output on, the name is "xyz" +
			// current millis + "1.wav"; RePlay and SingDetails parse the timestamp back out of
			// this layout.
			recordFileName = song.getLinkYoutube() + System.currentTimeMillis() + "1.wav";
		} else {
			recordFileName = song.getLinkYoutube() + System.currentTimeMillis() + "0.wav";
		}
		
		// In just-sing mode recorder stays null; each later use of it is wrapped in a catch.
		if (!justSing) {
			recorder = Recorder.getInstance(true);
			recorder.setOutputFile(Environment.getExternalStorageDirectory()
					+ AppConstants.APP_FOLDER + recordFileName);
			recorder.prepare();
		}
		AppUtils.sendSongInfo(activity, song);
	}

	@Override
	public void onInitializationFailure(Provider arg0,
			YouTubeInitializationResult arg1) {
	}

	@Override
	public void onInitializationSuccess(Provider provider,
			YouTubePlayer player, boolean wasRestored) {

		// Setup runs only on a fresh initialisation; for a restored player the youTubePlayer field
		// is left unassigned.
		if (!wasRestored) {

			youTubePlayer = player;
			player.addFullscreenControlFlag(8);
			player.setPlayerStyle(PlayerStyle.MINIMAL);
			player.setPlayerStateChangeListener(new YouTubeStateListener(this,
					player));
			player.setPlaybackEventListener(new YouTubePlaybackListener(this));

			// cueVideo loads the video without starting playback.
			player.cueVideo(song.getLinkYoutube());

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both releases are wrapped because recorder is null in just-sing mode or after
		// saveRecording, and youTubePlayer is null if initialisation never succeeded; those
		// exceptions are discarded.
		try {
			recorder.release();
		} catch (Exception ex) {

		}
		try {
			youTubePlayer.release();
		} catch (Exception ex) {

		}
	}

	/**
	 * In just-sing mode only the video's position and length are captured. Otherwise the recorder
	 * is stopped, and the finished file is opened only to measure its duration. For a 61500 ms
	 * recording with the video at 60000 ms, delayMillis is 1500.
	 */
	final void saveRecording() {

		if (justSing) {

			if (youTubePlayer != null) {
				durationMillis = youTubePlayer.getDurationMillis();
				recordedPosition = youTubePlayer.getCurrentTimeMillis();
				
			}

		} else {
			try {
				recorder.stop();
				recorder.release();

				recorder = null;

			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				if (mediaPlayer != null)
					mediaPlayer.release();

				// If this step throws, through a file that cannot be opened or a null
				// youTubePlayer, the lengths keep their earlier values and no delay is stored.
				mediaPlayer = MediaPlayer.create(this, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory()
								+ AppConstants.APP_FOLDER + recordFileName)));

				delayMillis = mediaPlayer.getDuration()
						- youTubePlayer.getCurrentTimeMillis();
				recordedPosition = mediaPlayer.getDuration();
				durationMillis = youTubePlayer.getDurationMillis();
				mediaPlayer.release();

				delayPrefs.edit().putInt(recordFileName, delayMillis).apply();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The record table keeps this song only while RecordFileFilter accepts at least one
			// file in the folder; otherwise the song's row is deleted.
			File storageDir = new File(Environment.getExternalStorageDirectory()
					+ AppConstants.APP_FOLDER);
			recordFiles = storageDir.listFiles(new RecordFileFilter(this));

			SongDatabase db = new SongDatabase(this);

			if (recordFiles != null && recordFiles.length > 0) {
				if (!db.isInRecord(song.getLinkYoutube())) {
					db.addRecord(song);
				}
			} else {
				db.deleteRecord(song.getLinkYoutube());
			}
			db.close();

		}
		

	}

	/**
	 * Reads the lengths that saveRecording filled. Without a waiting caller, a new SingDetails is
	 * started with FROM_SING_PLAY_KEY so that its onCreate shows the score. Otherwise the lengths
	 * go back with RESULT_OK to SingDetails.onActivityResult. In both cases this activity
	 * finishes.
	 */
	final void returnToCaller() {

		if (!returnResult) {
			Intent i = new Intent(this, SingDetails.class);
			i.putExtra(AppConstants.SONG_ID_KEY, song.getSongId());
			i.putExtra(AppConstants.SONG_ARTIST_KEY, song.getArtist());
			i.putExtra(AppConstants.SONG_TITLE_KEY, song.getTitle());
			i.putExtra(AppConstants.SONG_YOUTUBE_ID_KEY, song.getLinkYoutube());
			i.putExtra(AppConstants.FROM_SING_PLAY_KEY, true);
			i.putExtra(AppConstants.LENGTH_RECORD_KEY, recordedPosition);
			i.putExtra(AppConstants.LENGTH_YOUTUBE_KEY, durationMillis);
			startActivity(i);

		} else {
			Intent i = new Intent();
			i.putExtra(AppConstants.LENGTH_RECORD_KEY, recordedPosition);
			i.putExtra(AppConstants.LENGTH_YOUTUBE_KEY, durationMillis);

			setResult(Activity.RESULT_OK, i);
		}
		finish();

	}

	@Override
	public void onBackPressed() {
		saveRecording();
		returnToCaller();

	}
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

	}
}
