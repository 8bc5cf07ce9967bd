/*
 * Shows one song's details screen: its rounded thumbnail, a favourite toggle, banner ads, and two
 * ways into SingPlay, either to sing along only or to sing and record. SingPlay is started for a
 * result with request code 1. When it returns, onActivityResult refreshes the recordings and
 * passes the recorded and video lengths to showScoreDialog, which turns their ratio into a random
 * score and comment. When SingPlay instead starts this screen afresh, the same lengths arrive as
 * intent extras and onCreate shows the score at once. The recordings array is reloaded through
 * SongFileFilter in onResume, after a result and on each tap of the records button, and it
 * controls whether that button is visible.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.UnityAds;

import studio.elmelin.model.Song;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.SongDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class SingDetails extends ActionBarActivity implements View.OnClickListener {

	private TextView titleView;

	private LinearLayout justSingLayout;
	private LinearLayout singAndRecordLayout;
	private LinearLayout yourRecordLayout;
	private LinearLayout backLayout;
	private LinearLayout likeLayout;
	private ImageView likeImage;

	private ImageView songImage;

	/**
	 * Reloaded by loadRecordings before each use; its indexes match the entries of the picker
	 * dialog built in onClick.
	 */
	File[] recordings;
	private Context context;
	private int songIndex;
	Song song;
	private AdView adView;

	private InterstitialAd fanInterstitial;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.singdetails);

		// This must be set before showScoreDialog can run a few lines below, because that method
		// builds its Dialog from context.
		context = this;

		song = new Song();
		
		songIndex = getIntent().getIntExtra(AppConstants.SONG_ID_KEY, 0);

		String title = getIntent().getStringExtra(AppConstants.SONG_TITLE_KEY);
		String songLink = getIntent().getStringExtra(
				AppConstants.SONG_YOUTUBE_ID_KEY);
		String artist = getIntent().getStringExtra(
				AppConstants.SONG_ARTIST_KEY);
		boolean fromSingPlay = getIntent().getBooleanExtra(
				AppConstants.FROM_SING_PLAY_KEY, false);
		// Only a launch from SingPlay carries the two lengths; if either extra is missing, that
		// length defaults to 0.
		if (fromSingPlay) {
			int singLength = getIntent().getIntExtra(
					AppConstants.LENGTH_RECORD_KEY, 0);
			int youtubeLength = getIntent().getIntExtra(
					AppConstants.LENGTH_YOUTUBE_KEY, 0);
			showScoreDialog(singLength, youtubeLength);

		}

		song.setSongId(songIndex);
		song.setTitle(title);
		song.setArtist(artist);
		song.setLinkYoutube(songLink);
		song.buildThumbnailUrl(songLink);
		backLayout = (LinearLayout) findViewById(R.id.llBack);
		titleView = (TextView) findViewById(R.id.txtTitle);
		likeLayout = (LinearLayout) findViewById(R.id.llLike);
		justSingLayout = (LinearLayout) findViewById(R.id.llJustSing);
		singAndRecordLayout = (LinearLayout) findViewById(R.id.llSingAndRecord);
		yourRecordLayout = (LinearLayout) findViewById(R.id.llYourRecord);
		songImage = (ImageView) findViewById(R.id.imgSong);
		likeImage = (ImageView) findViewById(R.id.imgLike);

		justSingLayout.setOnClickListener(this);
		singAndRecordLayout.setOnClickListener(this);
		yourRecordLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);

		titleView.setText(song.getTitle());

		String url = song.getThumbnailUrl();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Thumbnails are cached in memory and on disk and drawn with corners rounded to a radius
		// of 10.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(10)).cacheOnDisk(true).build();

		imageLoader.displayImage(url, new ImageViewAware(songImage, false), options);

		SongDatabase db = new SongDatabase(this);
		if (db.isFavorite(song.getLinkYoutube())) {
			likeImage.setImageResource(R.drawable.btn_liked);
		} else {
			likeImage.setImageResource(R.drawable.btn_like);
		}
		db.close();

		LinearLayout adText = (LinearLayout) this
				.findViewById(R.id.adViewContainer);
		adView = new AdView(this, getString(R.string.banner_ad_fan),
				AdSize.BANNER_320_50);

		adText.addView(adView);

		adView.loadAd();
		final com.google.android.gms.ads.AdView googleAd = (com.google.android.gms.ads.AdView) findViewById(R.id.ad);

		AdRequest adRequest = new AdRequest.Builder().build();
		googleAd.loadAd(adRequest);
		adView.setAdListener(new SingDetailsAdListener(this, googleAd, adText));
		
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.intr_ad_id));
		interstitialAd.loadAd(adRequest);
		
		fanInterstitial = new InterstitialAd(this, getString(R.string.intr_ad_fan));
		fanInterstitial.loadAd();
		// Unity Ads is initialised here so that UnityAds.isReady can report a ready video later,
		// when the records button is tapped.
		UnityAds.initialize(this, getString(R.string.unity_ad_id), new UnityAdsLogListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llJustSing:
			openSingPlay(true);
			break;
		case R.id.llBack:
			finish();
			break;
		case R.id.llLike:
			// Each tap reads the stored favourite state by YouTube id and flips it, and the icon
			// follows the new state.
			SongDatabase db = new SongDatabase(this);
			if (db.isFavorite(song.getLinkYoutube())) {
				db.deleteFavorite(song.getLinkYoutube());
				likeImage.setImageResource(R.drawable.btn_like);
			} else {
				db.addFavorite(song);
				likeImage.setImageResource(R.drawable.btn_liked);
			}
			db.close();
			break;
		case R.id.llSingAndRecord:
			openSingPlay(false);
			break;
		case R.id.llYourRecord:
			loadRecordings();
			// When the listing is empty, the khongcobanghi string is shown as a toast instead of a
			// dialog.
			if (recordings.length > 0) {

				String[] list = new String[recordings.length];
				// Each file gets the entry at its own index; a name that fits no layout is shown
				// as it is.
				int i = 0;
				SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd HH:mm");
				// the timestamp is read from the file name in its three known layouts
				for (File f : recordings) {
					try {
						// First layout: a one-character flag sits between the timestamp and
						// ".wav", so the 13 digits lie from length-18 to length-5.
						String time = f.getName().substring(
								f.getName().length() - 18,
								f.getName().length() - 5);
						Date resultdate = new Date(Long.parseLong(time));
						list[i++] = song.getTitle() + "\n" + sdf.format(resultdate);
					} catch (Exception ex) {
						try {
							// Second layout: the timestamp sits directly before ".wav", from
							// length-17 to length-4.
							String time = f.getName().substring(
									f.getName().length() - 17,
									f.getName().length() - 4);
							Date resultdate = new Date(Long.parseLong(time));
							list[i++] = song.getTitle() + "\n"
									+ sdf.format(resultdate);
						} catch (Exception e) {
							try {
								// Third layout: the name ends with the timestamp itself, so the
								// last 13 characters are parsed.
								String time = f.getName().substring(
										f.getName().length() - 13);
								Date resultdate = new Date(Long.parseLong(time));
								list[i++] = song.getTitle() + "\n"
										+ sdf.format(resultdate);
							} catch (Exception e1) {
								list[i++] = song.getTitle() + "\n" + f.getName();
							}

						}

					}

				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// setItems passes the tapped position to the listener; that position is also the
				// file's index in recordings, because both arrays are filled in the same order.
				builder.setItems(list, new ReplayClickListener(this));

				builder.create().show();
			} else {
				Toast.makeText(this, R.string.khongcobanghi, Toast.LENGTH_SHORT)
						.show();
			}
			
			// Runs whether or not any recordings exist. The first ready source is shown, tried in
			// the order FAN, Unity, Google, and SHOW_AD_INTRO_2 is then set so this block shows
			// nothing again. If no source is ready, the flag stays unset and the next tap tries
			// again.
			if (!AppUtils.getBooleanPref(this, AppConstants.SHOW_AD_INTRO_2)) {
				if (fanInterstitial.isAdLoaded()) {
					fanInterstitial.show();
					AppUtils.setBooleanPref(this, AppConstants.SHOW_AD_INTRO_2, true);
				} else if (UnityAds.isReady()){
					UnityAds.show(this, "video");
					AppUtils.setBooleanPref(this, AppConstants.SHOW_AD_INTRO_2, true);
				} else if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					AppUtils.setBooleanPref(this, AppConstants.SHOW_AD_INTRO_2, true);
				}
			}
			
			break;
		default:
			break;

		}

	}

	private void openSingPlay(boolean isJustSing) {
		Intent i = new Intent();
		i.setClass(context, SingPlay.class);
		i.putExtra(AppConstants.SONG_ID_KEY, song.getSongId());
		i.putExtra(AppConstants.SONG_ARTIST_KEY, song.getArtist());
		i.putExtra(AppConstants.SONG_TITLE_KEY, song.getTitle());
		i.putExtra(AppConstants.SONG_YOUTUBE_ID_KEY, song.getLinkYoutube());
		i.putExtra(AppConstants.FROM_DETAILS_KEY, true);
		// JUST_SING_KEY is added only for the just-sing choice; SingPlay reads a missing key as
		// false and records.
		if (isJustSing)
			i.putExtra(AppConstants.JUST_SING_KEY, true);

		// Request code 1 is the value onActivityResult checks before it reads the lengths.
		startActivityForResult(i, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			// data is null when SingPlay finishes without setting result data; nothing is
			// refreshed here in that case, and onResume, which runs afterwards, updates the
			// button.
			if (data != null) {
				loadRecordings();
				if (recordings != null && recordings.length > 0) {
					yourRecordLayout.setVisibility(View.VISIBLE);
				} else {
					yourRecordLayout.setVisibility(View.GONE);
				}
				try {

					// The catch keeps any exception from missing extras from escaping this
					// callback.
					int singLength = data.getExtras().getInt(
							AppConstants.LENGTH_RECORD_KEY, 0);
					int youtubeLength = data.getExtras().getInt(
							AppConstants.LENGTH_YOUTUBE_KEY, 0);

					showScoreDialog(singLength, youtubeLength);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * The sung length as a percentage of the video length picks the score band. For 120000 ms sung
	 * of a 200000 ms video the ratio is 60, which gives a random score from 60 to 99. A ratio of
	 * 90 or more gives 80 to 99, and below 50 the score stays 0. A youtubeLength of 0 throws
	 * ArithmeticException, which the catch absorbs, so no dialog appears.
	 */
	private void showScoreDialog(int singLength, int youtubeLength) {
		try {
			int ratio = singLength * 100 / youtubeLength;
			int resultPoint = 0;
			String comment = "";
			
			String[] bestComments = this.getResources().getStringArray(R.array.chamdiem_des_1);
			String[] goodComments = this.getResources().getStringArray(R.array.chamdiem_des_2);
			String[] fairComments = this.getResources().getStringArray(R.array.chamdiem_des_3);
			String[] lowComments = this.getResources().getStringArray(R.array.chamdiem_des_4);
			
			if (ratio >= 50 && ratio < 90) {
				resultPoint = new Random().nextInt(40)+60;
			} else if (ratio >= 90){
				resultPoint = new Random().nextInt(20)+80;
			}
			// Comment bands are 50–64 low, 65–74 fair, 75–89 good, and 90 and up best; a score of
			// 0 falls through to hat_ngan. Since a nonzero score is at least 60, only 60–64 reach
			// the low band.
			if (resultPoint >= 50 && resultPoint < 65) {
				comment = lowComments[new Random().nextInt(lowComments.length)];
			} else if (resultPoint >= 65 && resultPoint < 75) {
				comment = fairComments[new Random().nextInt(fairComments.length)];
			} else if (resultPoint >= 75 && resultPoint < 90) {
				comment = goodComments[new Random().nextInt(goodComments.length)];
			} else if (resultPoint >= 90) {
				comment = bestComments[new Random().nextInt(bestComments.length)];
			} else {
				comment = getString(R.string.hat_ngan);
			}
			Dialog dialog = new Dialog(context);
			ScoreDialog d = new ScoreDialog();
			d.show(this, dialog, resultPoint, comment);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * listFiles gives null when the folder cannot be listed; the visibility checks in onResume and
	 * onActivityResult treat null like an empty list.
	 */
	private void loadRecordings() {
		File storageDir = new File(Environment.getExternalStorageDirectory()
				+ AppConstants.APP_FOLDER);
		recordings = storageDir.listFiles(new SongFileFilter(this));
	}

	@Override
	protected void onResume() {
		// Refreshing on every resume keeps the records button in step with files added or removed
		// while this screen was in the background.
		loadRecordings();
		if (recordings != null && recordings.length > 0) {
			yourRecordLayout.setVisibility(View.VISIBLE);
		} else {
			yourRecordLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}

}
