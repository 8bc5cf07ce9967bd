/*
 * Plays one saved recording and offers delete, set-as-ringtone and share. onCreate reads the file
 * path, title and video id from the intent, starts a MediaPlayer on the file synchronously and
 * loads an AdMob banner. onClick routes the four buttons. onPrepared wires the MediaController to
 * the player through MediaControlAdapter, and touches show that controller. onDestroy hides the
 * controller, then stops and releases the player.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;

import java.io.File;
import java.net.URLConnection;

public class YourSong extends AppCompatActivity implements MediaPlayer.OnPreparedListener,
        View.OnClickListener
{
	private TextView titleView;
	private LinearLayout backLayout, ringtoneLayout, shareLayout, deleteLayout;
	private AdView adView;
	/**
	 * filePath and activity are package-visible; activity is this activity and serves as the toast
	 * context.
	 */
	String filePath;
	Activity activity;
	private String songTitle, youtubeId, shareTitle;
	MediaController mediaController;
	MediaPlayer player;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yoursong);
		activity = this;
		Intent intent = getIntent();
		filePath = intent.getStringExtra(AppConstants.FILE_PATH_KEY);
		songTitle = intent.getStringExtra(AppConstants.FILE_NAME_KEY);
		
		backLayout = (LinearLayout)findViewById(R.id.llBack);
		ringtoneLayout = (LinearLayout)findViewById(R.id.llSetRingtone);
		shareLayout = (LinearLayout)findViewById(R.id.llShare);
		deleteLayout = (LinearLayout)findViewById(R.id.llDel);
		titleView = (TextView)findViewById(R.id.txtTitle);
		
		mediaController = new MediaController(this);
		
		backLayout.setOnClickListener(this);
		ringtoneLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		titleView.setText(songTitle);
		
		// YourSongList puts the recording's video id under this key.
		youtubeId = intent.getStringExtra(AppConstants.SONG_YOUTUBE_ID_KEY);
		// shareTitle is the song title as passed in; onClick hands it, the video id and the path
		// to AppUtils.uploadSong.
		shareTitle = songTitle;
		
		try
		{
			// prepare() blocks until the file is ready, so start() can follow directly. Any setup
			// failure is caught and ignored, so the screen still opens and loads its ad.
			player = new MediaPlayer();
			player.setDataSource(filePath);
			player.prepare();
			player.start();
			player.setOnPreparedListener(this);
		}
		catch (Exception e)
		{
			;
		}
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();
		adView = (AdView)findViewById(R.id.ad);
		adView.loadAd(adRequest);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.llBack:
				finish();
				break;
			case R.id.llDel:
				AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(this);
				deleteDialogBuilder.setTitle(getString(R.string.delete));
				// setCancelable(true) lets back or a tap outside close the dialog; OK goes to
				// YourSongDeleteListener and No goes to DismissListener.
				deleteDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.alert_delete_this_record)).setCancelable(true)
				        .setPositiveButton(getString(R.string.ok), new YourSongDeleteListener(this))
				        .setNegativeButton(getString(R.string.khong), new DismissListener(this));
				AlertDialog deleteDialog = deleteDialogBuilder.create();
				deleteDialog.show();
				break;
			case R.id.llSetRingtone:
				try
				{
					// The new entry's sound is the recording, written in through the content
					// resolver. The content URI is chosen from filePath, so internal and external
					// storage match the recording.
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.TITLE, songTitle);
					// The MIME type is guessed from the file extension; guessContentTypeFromName
					// gives null when the extension is unknown.
					values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(filePath));
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);
					
					Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
					
					// insert creates the media row and returns its URI. The recording is then
					// copied into that row's stream, and the URI is set as the default ringtone.
					// Any exception in these steps shows the error toast instead of the done
					// toast.
					Uri newUri = this.getContentResolver().insert(uri, values);
					AppUtils.copyFile(new File(filePath), getContentResolver().openOutputStream(newUri));
					RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
					Toast.makeText(activity, getString(R.string.set_ringtone_done), Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					Toast.makeText(activity, getString(R.string.err_set_ringtone), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case R.id.llShare:
				AppUtils.uploadSong(activity, youtubeId, shareTitle, filePath);
				break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (player != null)
		{
			// The controller is hidden before the player it controls is stopped and released.
			mediaController.hide();
			player.stop();
			player.release();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (player != null)
		{
			mediaController.show();
		}
		// Returning false leaves the touch unconsumed after the controller is shown.
		return false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		MediaControlAdapter mediaControlAdapter = new MediaControlAdapter(this);
		mediaController.setMediaPlayer(mediaControlAdapter);
		mediaController.setAnchorView(findViewById(R.id.main_audio_view));
		// ShowDialogRunnable is posted rather than run, so it executes on a later pass of the main
		// thread's message loop, after this callback returns.
		handler.post(new ShowDialogRunnable(this));
	}
}
