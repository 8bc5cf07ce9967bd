/*
 * Exercises the replay screen for a recorded take and the saved-songs screens, against the test
 * service and files written under the app folder. setUp answers the song-id lookup, upload and
 * delete calls, makes every media source 5000 ms long, and writes two recordings of vid7 whose
 * names differ only in their time part. Tests then build RePlay or YourSong activities, click
 * their views, and check files, toasts, dialogs and the requests the service recorded.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import okhttp3.mockwebserver.RecordedRequest;

import studio.elmelin.model.Song;
import studio.elmelin.model.SongRecord;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.RequestSigner;
import studio.elmelin.utils.SongDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    /**
     * A recording name is the youtube id, a 13-digit millisecond time, then "0.wav". SECOND's time
     * is 100000 ms after FIRST's.
     */
    private static final String FIRST = "vid7" + "1700000000000" + "0.wav";
    private static final String SECOND = "vid7" + "1700000100000" + "0.wav";
    @Rule
    public final Service service = new Service();

    @Before
    public void setUp() throws Exception {
        service.answer("GetYTMp3Link", "{\"dtData\":{\"SongId\":7}}");
        service.answer("UploadUserSong", "{\"dtData\":{\"UserSongId\":42,\"ShareId\":\"abc123\"}}");
        service.answer("UserSongDeleteMp3", "{\"Status\":1}");
        // A fixed 5000 ms duration lets a test reach the end of playback by advancing the looper
        // 5000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        SingTest.recording(FIRST);
        SingTest.recording(SECOND);
    }

    /**
     * The song extras come from SingTest.songIntent (id 7, title "Hello", youtube id "vid7"), plus
     * the file name that picks which recording plays.
     */
    private static RePlay replay(String file) {
        return Robolectric.buildActivity(RePlay.class,
                SingTest.songIntent().putExtra(AppConstants.FILE_NAME_KEY, file)).setup().get();
    }

    /**
     * Returns the resource id the play/pause image was created from, so the play and pause
     * drawables can be told apart.
     */
    private static int playImage(RePlay replay) {
        return shadowOf(((ImageView) replay.findViewById(R.id.imgPlayPause)).getDrawable()).getCreatedFromResId();
    }

    /** Shares through the view's click and waits for the link to be sent. */
    private static Intent share(Activity activity, int view) throws InterruptedException {
        activity.findViewById(view).performClick();
        // Share work finishes on the main looper, so waitFor idles it until an activity start is
        // queued. peek leaves that start queued for the get on the next line.
        Service.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void replayPlaysPausesResetsAtTheEndAndPicksAnotherRecording() throws Exception {
        // Adds a third vid7 file with no time part, to check how the picker labels it.
        SingTest.recording("vid7" + "notatime.wav");
        RePlay replay = replay(FIRST);
        // Only the title and the newline are fixed; the rest of the text depends on the recording.
        assertTrue(((TextView) replay.findViewById(R.id.txtTitle)).getText().toString().startsWith("Hello\n"));
        assertEquals(R.drawable.img_play, playImage(replay));
        replay.findViewById(R.id.imgPlayPause).performClick();
        assertTrue(replay.mediaPlayer.isPlaying());
        assertEquals(R.drawable.img_pause, playImage(replay));
        replay.findViewById(R.id.imgPlayPause).performClick();
        assertFalse(replay.mediaPlayer.isPlaying());
        assertEquals(R.drawable.img_play, playImage(replay));
        replay.findViewById(R.id.imgPlayPause).performClick();
        // Advancing by the full 5000 ms media length lets completion fire, which resets the image
        // to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(R.drawable.img_play, playImage(replay));

        assertEquals(View.VISIBLE, replay.findViewById(R.id.llRecorded).getVisibility());
        replay.findViewById(R.id.llRecorded).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker lists all three vid7 files: FIRST, SECOND and the one with no time.
        assertEquals(3, list.getListView().getAdapter().getCount());
        // Dialog rows follow the order of recordFiles, so indices are looked up by name rather
        // than assumed.
        List<String> names = new ArrayList<>();
        for (File file : replay.recordFiles) {
            names.add(file.getName());
        }
        // A name with no readable time is shown as the raw file name after the title.
        assertEquals("Hello\nvid7notatime.wav", list.getListView().getAdapter().getItem(names.indexOf("vid7notatime.wav")));
        shadowOf(list).clickOnItem(names.indexOf(SECOND));
        assertEquals(SECOND, replay.recordFileName);
        assertEquals(DataSource.toDataSource(new File(SingTest.appFolder(), SECOND).getPath()),
                shadowOf(replay.mediaPlayer).getDataSource());
        // The picked recording's end also resets the button.
        replay.findViewById(R.id.imgPlayPause).performClick();
        assertEquals(R.drawable.img_pause, playImage(replay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(R.drawable.img_play, playImage(replay));
        // A name with no time closes the screen.
        assertTrue(replay("vid7" + "notatime.wav").isFinishing());
    }

    @Test
    public void saveCopiesTheRecordingIntoTheSongFolder() throws Exception {
        RePlay replay = replay(FIRST);
        // Before createFolders the song folder does not exist, so the first save fails and shows a
        // toast.
        replay.findViewById(R.id.llSave).performClick();
        assertEquals("Could not save the recording", ShadowToast.getTextOfLatestToast());
        AppUtils.createFolders();
        replay.findViewById(R.id.llSave).performClick();
        assertEquals("Saved to Your Songs", ShadowToast.getTextOfLatestToast());
        // The copy is named title, underscore, youtube id, and holds the same three bytes as the
        // recording.
        File saved = new File(SingTest.appFolder(), AppConstants.SONG_FOLDER + "Hello_vid7.wav");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareUploadsOnceThenReusesTheSavedShareId() throws Exception {
        RePlay replay = replay(FIRST);
        // A device outside GMT+7 still signs the GMT+7 time.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat gmt7 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        gmt7.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
        // The signed time string has seconds precision, so every second from start to end+999 is
        // tried; one of them must match.
        long start = System.currentTimeMillis();
        Intent sent = share(replay, R.id.llShare);
        long end = System.currentTimeMillis();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("http://songshare.example/UserSong/abc123", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The upload first resolves youtube id vid7 to song id 7 through GetYTMp3Link, then sends
        // that id signed.
        assertEquals("vid7", service.calls("GetYTMp3Link").get(0).getRequestUrl().queryParameter("youtube"));
        RecordedRequest upload = service.calls("UploadUserSong").get(0);
        assertEquals(RequestSigner.signId(7), upload.getRequestUrl().queryParameter("songId"));
        // The multipart body carries the recording under its own file name.
        assertTrue(upload.getBody().readUtf8().contains("filename=\"" + FIRST + "\""));
        boolean signed = false;
        for (long time = start; time <= end + 999; time += 1000) {
            signed |= RequestSigner.signTimestamp(AppConstants.APP_IDENTIFIER, gmt7.format(new Date(time)))
                    .equals(upload.getRequestUrl().queryParameter("code"));
        }
        assertTrue(signed);

        // On the second share the share id saved by the first upload is reused, so neither
        // GetYTMp3Link nor UploadUserSong is called again.
        assertEquals("http://songshare.example/UserSong/abc123", share(replay, R.id.llShare).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, service.calls("UploadUserSong").size());
        assertEquals(1, service.calls("GetYTMp3Link").size());
    }

    @Test
    public void deleteAsksThenKeepsTheRecordTableAndDeletesTheSharedUpload() throws Exception {
        // Puts a vid7 row in the record table so the test can see when that row is removed.
        Song song = new Song();
        song.setTitle("Hello");
        song.setArtist("Adele");
        song.setLinkYoutube("vid7");
        SongDatabase db = new SongDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        db.addRecord(song);
        RePlay replay = replay(FIRST);
        // Marks FIRST as shared with user song id 42 and a share id, so deleting FIRST must call
        // the delete service.
        SongRecord shared = new SongRecord();
        shared.setSongId(42);
        shared.setFilePath(new File(SingTest.appFolder(), FIRST).getPath());
        shared.setShareId("abc123");
        AppUtils.saveUserSong(replay, shared);

        replay.findViewById(R.id.llDel).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so the file must still exist afterwards.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(SingTest.appFolder(), FIRST).exists());

        replay.findViewById(R.id.llDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting a shared recording calls the service in the background, so the test waits until
        // that request arrives.
        Service.waitFor(() -> !service.calls("UserSongDeleteMp3").isEmpty());
        assertFalse(new File(SingTest.appFolder(), FIRST).exists());
        assertEquals(RequestSigner.signId(42), service.calls("UserSongDeleteMp3").get(0).getRequestUrl().queryParameter("userSongId"));
        // SECOND still exists, so the vid7 record row stays and the screen switches to SECOND.
        assertTrue(db.isInRecord("vid7"));
        assertEquals(SECOND, replay.recordFileName);
        // With only one recording left, the picker view is hidden.
        assertEquals(View.GONE, replay.findViewById(R.id.llRecorded).getVisibility());

        // Deleting the last recording removes the vid7 row and closes the screen. It is not
        // shared, so no service call is made.
        replay.findViewById(R.id.llDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(db.isInRecord("vid7"));
        assertTrue(replay.isFinishing());
        // Only a shared recording asks the service.
        assertEquals(1, service.calls("UserSongDeleteMp3").size());
    }

    @Test
    public void savedSongsListPlayRingtoneShareAndDelete() throws Exception {
        // The song folder gets one wav file and one non-wav file; the list shows only the wav.
        AppUtils.createFolders();
        File folder = new File(SingTest.appFolder(), AppConstants.SONG_FOLDER);
        // The title is taken before the first underscore. Everything after it, underscores
        // included, is the youtube id, as the GetYTMp3Link query checked below shows.
        File saved = new File(folder, "Hello_sC_4rT.wav");
        Files.write(saved.toPath(), new byte[] {1, 2, 3});
        Files.write(new File(folder, "notes.txt").toPath(), new byte[] {1});
        YourSongList list = Robolectric.buildActivity(YourSongList.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lstYourSong);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Hello", ((TextView) rows.getChildAt(0).findViewById(R.id.songTitle)).getText());

        list.findViewById(R.id.llOpenfolder).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent folderIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Open-folder sends a chooser that wraps an intent pointing at the song folder path.
        assertEquals(Environment.getExternalStorageDirectory() + "/Karaoke_7/Song/", folderIntent.getDataString());

        rows.performItemClick(null, 0, 0);
        // YourSong is built from the intent the row tap started, and it starts playing at once.
        YourSong song = Robolectric.buildActivity(YourSong.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Hello", ((TextView) song.findViewById(R.id.txtTitle)).getText());
        assertTrue(song.player.isPlaying());

        song.findViewById(R.id.llSetRingtone).performClick();
        // Setting the ringtone makes the default ringtone URI read back the saved file's bytes.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(song, RingtoneManager.TYPE_RINGTONE);
        try (InputStream in = song.getContentResolver().openInputStream(ringtone)) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }

        // Sharing a saved song uses the same service answers set up in setUp.
        assertEquals("http://songshare.example/UserSong/abc123", share(song, R.id.llShare).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("sC_4rT", service.calls("GetYTMp3Link").get(0).getRequestUrl().queryParameter("youtube"));

        song.findViewById(R.id.llDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertTrue(song.isFinishing());

        // Opens YourSong on the path deleted above. Delete then fails with a toast and the screen
        // stays open.
        YourSong gone = Robolectric.buildActivity(YourSong.class,
                new Intent().putExtra(AppConstants.FILE_PATH_KEY, saved.getPath())).setup().get();
        gone.findViewById(R.id.llDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Could not delete the song", ShadowToast.getTextOfLatestToast());
        assertFalse(gone.isFinishing());
    }
}
