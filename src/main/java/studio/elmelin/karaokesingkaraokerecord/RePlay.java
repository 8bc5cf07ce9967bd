/*
 * Plays back one saved karaoke recording of a song and lets the user switch recordings, copy the
 * current one to the songs folder, pass it to AppUtils.uploadSong, or toggle the song as a
 * favourite. onCreate reads the song and file name from the launching intent, builds a Song for
 * the thumbnail and favourite lookups, lists the recordings with loadRecordings, then calls
 * playRecording. playRecording replaces the single shared MediaPlayer and stores the file's full
 * path in currentPath, which the share action uses. The play/pause, delete and recorded-list
 * clicks go to separate listener classes that are given this activity.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import studio.elmelin.model.Song;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.SongDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RePlay extends Activity implements View.OnClickListener {
	ImageView playPauseImage;
	private LinearLayout likeLayout;
	private LinearLayout backLayout;
	private ImageView likeImage;
	private LinearLayout deleteLayout;
	private LinearLayout shareLayout;
	private LinearLayout saveLayout;
	LinearLayout recordedLayout;

	private TextView titleView;

	private ImageView songImage;

	private LinearLayout adContainer;
	AdView adView;
	com.facebook.ads.AdView fanAdView;

	/**
	 * Only one player exists at a time: playRecording releases the previous one before creating
	 * the next, and onDestroy releases whatever is left.
	 */
	MediaPlayer mediaPlayer;

	String recordFileName;
	
	private String songTitle;
	private String songLink;
	Song song;
	/**
	 * Full path of the file most recently opened by playRecording; sharing sends this path rather
	 * than recordFileName, so it follows the recording that is currently loaded.
	 */
	private String currentPath;
	
	private SharedPreferences delayPrefs;
	private InterstitialAd fanInterstitial;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	 
	/**
	 * Filled by loadRecordings with the files RecordingFilter accepts in the app folder; onCreate
	 * uses its length to decide whether the recordings button appears.
	 */
	File[] recordFiles;
	Activity activity;
	File fileToDelete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay);

		activity = this;
		
		// The title also feeds the saved file name.
		songTitle = getIntent().getStringExtra(AppConstants.SONG_TITLE_KEY);
		songLink = getIntent().getStringExtra(AppConstants.SONG_YOUTUBE_ID_KEY);
		String artist = getIntent().getStringExtra(AppConstants.SONG_ARTIST_KEY);
		recordFileName = getIntent().getStringExtra(AppConstants.FILE_NAME_KEY);

		backLayout = (LinearLayout) findViewById(R.id.llBack);
		likeLayout = (LinearLayout) findViewById(R.id.llLike);
		likeImage = (ImageView) findViewById(R.id.imgLike);
		backLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.txtTitle);
		deleteLayout = (LinearLayout) findViewById(R.id.llDel);
		shareLayout = (LinearLayout) findViewById(R.id.llShare);
		saveLayout = (LinearLayout) findViewById(R.id.llSave);
		recordedLayout = (LinearLayout) findViewById(R.id.llRecorded);
		playPauseImage = (ImageView) findViewById(R.id.imgPlayPause);
		songImage = (ImageView) findViewById(R.id.imgSong);

		song = new Song();
		song.setTitle(songTitle);
		song.setArtist(artist);
		song.setLinkYoutube(songLink);
		song.buildThumbnailUrl(songLink);
		
		String url = song.getThumbnailUrl();

		final ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		imageLoader.displayImage(url, new ImageViewAware(songImage, false));

		adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
		adView = (AdView) findViewById(R.id.ad);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		fanAdView = new com.facebook.ads.AdView(this,
				getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
		adContainer.addView(fanAdView);
		fanAdView.loadAd();
		fanAdView
				.setAdListener(new RePlayAdListener(this));

		playPauseImage.setOnClickListener(new PlayPauseListener(this));
		
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.intr_ad_id));
		interstitialAd.loadAd(adRequest);
		
		fanInterstitial = new InterstitialAd(this, getString(R.string.intr_ad_fan));
		fanInterstitial.loadAd();
		
		SongDatabase db = new SongDatabase(this);
		if (db.isFavorite(song.getLinkYoutube())) {
			likeImage.setImageResource(R.drawable.btn_liked);
		} else {
			likeImage.setImageResource(R.drawable.btn_like);
		}
		db.close();

		loadRecordings();
		// The button appears only for two or more files; with one or none it is set to GONE, so it
		// takes no space in the layout.
		if (recordFiles.length > 1) {
			recordedLayout.setVisibility(View.VISIBLE);
		} else {
			recordedLayout.setVisibility(View.GONE);
		}

		// playRecording prepares the player and shows the play icon, but nothing in this class
		// calls start.
		playRecording(recordFileName);

		deleteLayout.setOnClickListener(new DeleteClickListener(this));

		recordedLayout.setOnClickListener(new ShowRecordingsListener(this));

		saveLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llShare:
			AppUtils.uploadSong(activity, songLink, songTitle, currentPath);
			break;
		case R.id.llBack:
			finish();
			break;
		case R.id.llLike:
			SongDatabase db = new SongDatabase(this);
			// The favourite state is read again from the database on every tap, so the icon always
			// ends up matching what was just stored.
			if (db.isFavorite(song.getLinkYoutube())) {
				db.deleteFavorite(song.getLinkYoutube());
				likeImage.setImageResource(R.drawable.btn_like);
			} else {
				db.addFavorite(song);
				likeImage.setImageResource(R.drawable.btn_liked);
			}
			db.close();
			break;
		case R.id.llSave:
			try {

				// The target in the songs subfolder is named from the title with every slash
				// removed, then an underscore, the YouTube id and .wav; for title "A/B" and id
				// "xyz" it is "AB_xyz.wav". Any exception from the copy shows err_save instead of
				// the success toast.
				AppUtils.copyFile(
						new File(Environment.getExternalStorageDirectory()
								+ AppConstants.APP_FOLDER + recordFileName),
						new File(Environment.getExternalStorageDirectory()
								+ AppConstants.APP_FOLDER
								+ AppConstants.SONG_FOLDER
								+ songTitle.replace("/", "") + "_" + songLink
								+ ".wav"));
				
				Toast.makeText(this, R.string.save_success,
					Toast.LENGTH_LONG).show();
			} catch (Exception e1) {
				Toast.makeText(
						this,
						R.string.err_save,
						Toast.LENGTH_LONG).show();
				e1.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	final void loadRecordings() {

		recordFiles = new File(Environment.getExternalStorageDirectory()
				+ AppConstants.APP_FOLDER).listFiles(new RecordingFilter(this));

	}

	/**
	 * Expects a name that ends in a 13-character millisecond timestamp and ".wav", optionally with
	 * a one-character flag between them, as SingPlay builds it; the parsed time becomes the second
	 * line of the title.
	 */
	final void playRecording(String fileName) {

		playPauseImage.setImageResource(R.drawable.img_play);

		if (mediaPlayer != null)
			mediaPlayer.release();
		int delay = 0;
		// the character before ".wav" is 1 for recordings made with a headset
		if (fileName.substring(fileName.length() - 5)
				.startsWith("1")) {
		}
		// The stored delay is looked up in the "delay" preferences using the file name as the key,
		// the same key SingPlay writes when it saves a recording; a missing entry gives 0.
		delayPrefs = getSharedPreferences("delay", MODE_PRIVATE);
		delay = delayPrefs.getInt(fileName, 0);

		SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd HH:mm");
		try {
			// For "abc16000000000001.wav" the last five characters are "1.wav", so the range from
			// length-18 to length-5 yields "1600000000000".
			String time = fileName.substring(
					fileName.length() - 18,
					fileName.length() - 5);
			Date resultdate = new Date(Long.parseLong(time));
			String date = song.getTitle() + "\n" + sdf.format(resultdate);
			titleView.setText(date);

			// A timestamp that fails to parse throws before any player is created here, so the
			// fallback retries the whole step with the other layout.
			mediaPlayer = new MediaPlayer();

			currentPath = Environment.getExternalStorageDirectory()
					+ AppConstants.APP_FOLDER + fileName;
			mediaPlayer.setDataSource(currentPath);
			mediaPlayer.prepare();

		} catch (Exception e) {
			// The first attempt's player, if it got one, is released before the second is made.
			if (mediaPlayer != null)
				mediaPlayer.release();
			// older file names have no headset flag before the extension
			try {
				// In this layout the 13 timestamp characters sit directly before ".wav", from
				// length-17 to length-4.
				String time = fileName.substring(
						fileName.length() - 17,
						fileName.length() - 4);
				Date resultdate = new Date(Long.parseLong(time));
				String date = song.getTitle() + "\n" + sdf.format(resultdate);
				titleView.setText(date);

				mediaPlayer = new MediaPlayer();

				currentPath = Environment.getExternalStorageDirectory()
						+ AppConstants.APP_FOLDER + fileName;
				mediaPlayer.setDataSource(currentPath);
				mediaPlayer.prepare();

			} catch (Exception ex) {
				e.printStackTrace();
				// If neither layout parses, or the file cannot be prepared, the screen closes
				// instead of staying open without a player.
				finish();
				return;
			}

		}
		// This line is reached only after one of the two attempts has succeeded, because the inner
		// failure returns, so mediaPlayer is the newly prepared player.
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null)
			mediaPlayer.release();
	}

}
