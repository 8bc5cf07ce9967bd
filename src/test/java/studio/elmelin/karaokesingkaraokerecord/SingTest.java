/*
 * Drives the sing flow: SingDetails for a song, the SingPlay screen that plays and may record, and
 * the score dialog SingDetails shows when it gets the play lengths back. Helpers build the
 * standard song intent, create the app folder and write fake recordings, so each test controls
 * which files exist. Tests check the screens through their views, the SongDatabase tables, shared
 * preferences, files under the app folder, and the requests the test service recorded.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import studio.elmelin.model.Song;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.SongDatabase;

@RunWith(RobolectricTestRunner.class)
public class SingTest {
    @Rule
    public final Service service = new Service();

    @Before
    public void setUp() throws Exception {
        // SingPlay reports the song to UpdateYoutubeSong, so every test needs an answer for that
        // path.
        service.answer("UpdateYoutubeSong", "{\"Status\":1}");
    }

    /**
     * Also used by ReplayTest: song id 7, title "Hello", an artist, and youtube id vid7.
     */
    static Intent songIntent() {
        return new Intent().putExtra(AppConstants.SONG_ID_KEY, 7).putExtra(AppConstants.SONG_TITLE_KEY, "Hello")
                .putExtra(AppConstants.SONG_ARTIST_KEY, "Adele").putExtra(AppConstants.SONG_YOUTUBE_ID_KEY, "vid7");
    }

    /**
     * mkdirs makes sure the folder exists before any recording is written; it does nothing if the
     * folder is already there.
     */
    static File appFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + AppConstants.APP_FOLDER);
        folder.mkdirs();
        return folder;
    }

    /**
     * Three bytes of content are enough to compare a file after it has been copied.
     */
    static File recording(String name) throws IOException {
        File file = new File(appFolder(), name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    private static int drawableOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> links(ArrayList<Song> songs) {
        List<String> links = new ArrayList<>();
        for (Song song : songs) {
            links.add(song.getLinkYoutube());
        }
        return links;
    }

    @Test
    public void detailsShowTheSongTheLikeAndTheRecordingsOfThisSong() throws Exception {
        ActivityController<SingDetails> controller = Robolectric.buildActivity(SingDetails.class, songIntent()).setup();
        SingDetails details = controller.get();
        assertEquals("Hello", ((TextView) details.findViewById(R.id.txtTitle)).getText());
        assertEquals(R.drawable.btn_like, drawableOf(details, R.id.imgLike));
        // Like toggles both the image and the favorite entry; a second click undoes both.
        details.findViewById(R.id.llLike).performClick();
        assertEquals(R.drawable.btn_liked, drawableOf(details, R.id.imgLike));
        assertTrue(new SongDatabase(details).isFavorite("vid7"));
        details.findViewById(R.id.llLike).performClick();
        assertEquals(R.drawable.btn_like, drawableOf(details, R.id.imgLike));
        assertFalse(new SongDatabase(details).isFavorite("vid7"));

        // The folder now exists but is empty, so llYourRecord stays hidden and tapping it only
        // shows a toast.
        appFolder();
        View yourRecord = details.findViewById(R.id.llYourRecord);
        assertEquals(View.GONE, yourRecord.getVisibility());
        yourRecord.performClick();
        assertEquals("No recording yet", ShadowToast.getTextOfLatestToast());

        recording("vid7" + "1700000000000" + "0.wav");
        // vid8 is in the same folder but has a different id prefix, so the picker keeps only the
        // vid7 file.
        recording("vid8" + "1700000000000" + "0.wav");
        // Pausing and resuming makes the screen rescan the folder.
        controller.pause().resume();
        assertEquals(View.VISIBLE, yourRecord.getVisibility());
        yourRecord.performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.getListView().getAdapter().getCount());
        assertTrue(list.getListView().getAdapter().getItem(0).toString().startsWith("Hello\n"));
        shadowOf(list).clickOnItem(0);
        Intent replay = shadowOf(details).getNextStartedActivity();
        assertEquals(RePlay.class.getName(), replay.getComponent().getClassName());
        // Row 0 opens the file at that index, along with the song's youtube id.
        assertEquals("vid717000000000000.wav", replay.getStringExtra(AppConstants.FILE_NAME_KEY));
        assertEquals("vid7", replay.getStringExtra(AppConstants.SONG_YOUTUBE_ID_KEY));
    }

    @Test
    public void recordingTimesAreReadFromTheThreeNameLayouts() throws Exception {
        // An id that ends in a letter: a digit there would be read as part of an older name's time.
        recording("vidQ" + "1700000000000" + "1.wav");
        // The other two layouts: a time followed directly by ".wav", and a time with no extension
        // at all.
        recording("vidQ" + "1600000000000" + ".wav");
        recording("vidQ" + "1500000000000");
        recording("vidQ" + "notatime.wav");
        Intent intent = songIntent().putExtra(AppConstants.SONG_YOUTUBE_ID_KEY, "vidQ");
        SingDetails details = Robolectric.buildActivity(SingDetails.class, intent).setup().get();
        details.findViewById(R.id.llYourRecord).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MMM-dd HH:mm");
        // Each row labels the recording at its index, which a tap opens; a name with no time shows as it is.
        for (int i = 0; i < details.recordings.length; i++) {
            String name = details.recordings[i].getName();
            // substring(4, 17) takes the 13-digit time right after the four-character id, in every
            // layout.
            String time = name.endsWith("notatime.wav") ? name
                    : format.format(new java.util.Date(Long.parseLong(name.substring(4, 17))));
            assertEquals("Hello\n" + time, list.getListView().getAdapter().getItem(i));
        }
    }

    @Test
    public void justSingPlaysMovesTheSongToTheTopOfRecentReportsItAndScoresAtTheEnd() throws Exception {
        SongDatabase db = new SongDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        Song older = new Song();
        older.setTitle("Yellow");
        older.setArtist("Coldplay");
        older.setLinkYoutube("vid9");
        Song same = new Song();
        same.setTitle("Hello");
        same.setArtist("Adele");
        same.setLinkYoutube("vid7");
        // vid9 is added after vid7, so playing vid7 must move it back ahead of vid9.
        db.addRecent(same);
        db.addRecent(older);

        SingDetails details = Robolectric.buildActivity(SingDetails.class, songIntent()).setup().get();
        details.findViewById(R.id.llJustSing).performClick();
        Intent singIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        assertTrue(singIntent.getBooleanExtra(AppConstants.JUST_SING_KEY, false));
        SingPlay sing = Robolectric.buildActivity(SingPlay.class, singIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("vid7", "vid9"), links(db.getSongsByType(4)));
        // The report runs in the background, so the test waits until the request reaches the
        // service.
        Service.waitFor(() -> !service.calls("UpdateYoutubeSong").isEmpty());
        assertEquals("vid7", service.calls("UpdateYoutubeSong").get(0).getRequestUrl().queryParameter("youtube"));
        assertFalse(sing.isFinishing());

        // 60000 ms of looper time ends the just-sing session, and both lengths come back as 60000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertTrue(sing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sing).getResultCode());
        Intent result = shadowOf(sing).getResultIntent();
        assertEquals(60000, result.getIntExtra(AppConstants.LENGTH_RECORD_KEY, 0));
        assertEquals(60000, result.getIntExtra(AppConstants.LENGTH_YOUTUBE_KEY, 0));

        // Passing the result back to SingDetails opens the score dialog; the score is filled in
        // after 1 s.
        shadowOf(details).receiveResult(singIntent, Activity.RESULT_OK, result);
        Dialog score = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int points = Integer.parseInt(((TextView) score.findViewById(R.id.txtScore)).getText().toString());
        // All 60000 ms of 60000 sung gives a score in the range 80 to 99.
        assertTrue(String.valueOf(points), points >= 80 && points < 100);
    }
    @Test
    public void singAndRecordWritesAWavWhileTheVideoPlaysThenStoresTheDelayAndTheRecord() throws Exception {
        // The host's microphone gives five reads of 100 bytes, then silence with no data.
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // After five reads the source returns 0, so the file gets exactly 500 bytes. Each
                // read fills its bytes with its own count, so the last byte is 5.
                if (reads.get() >= 5) {
                    return 0;
                }
                Arrays.fill(data, offset, offset + 100, (byte) reads.incrementAndGet());
                return 100;
            }
        });
        // The video is 61000 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(61000, 0));
        Intent intent = songIntent().putExtra(AppConstants.FROM_DETAILS_KEY, true);
        SingPlay sing = Robolectric.buildActivity(SingPlay.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Recording runs on another thread, so the test waits until all five reads have happened.
        Service.waitFor(() -> reads.get() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertTrue(sing.isFinishing());

        File[] files = appFolder().listFiles();
        assertEquals(1, files.length);
        String name = files[0].getName();
        assertTrue(name, name.matches("vid7\\d{13}0\\.wav"));
        // The header is read little-endian: 44 header bytes, RIFF size 36+500, format 1, rate
        // 44100, and data size 500.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(files[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 500, wav.capacity());
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOfRange(wav.array(), 0, 4));
        assertEquals(36 + 500, wav.getInt(4));
        assertArrayEquals("WAVEfmt ".getBytes(), Arrays.copyOfRange(wav.array(), 8, 16));
        assertEquals(1, wav.getShort(20));
        assertEquals(44100, wav.getInt(24));
        assertArrayEquals("data".getBytes(), Arrays.copyOfRange(wav.array(), 36, 40));
        assertEquals(500, wav.getInt(40));
        assertEquals(5, wav.get(44 + 499));

        // The "delay" preferences store 1000 under the recording's file name.
        assertEquals(1000, sing.getSharedPreferences("delay", 0).getInt(name, 0));
        assertEquals(Arrays.asList("vid7"), links(new SongDatabase(sing).getSongsByType(2)));
        // The reported record length is the video's 61000 ms.
        assertEquals(61000, shadowOf(sing).getResultIntent().getIntExtra(AppConstants.LENGTH_RECORD_KEY, 0));
    }
    @Test
    public void backingOutBeforeTheVideoStartsLeavesNoRecording() throws Exception {
        Intent intent = songIntent().putExtra(AppConstants.FROM_DETAILS_KEY, true);
        // The activity is only created, not set up, so the video never starts before back is
        // pressed.
        SingPlay sing = Robolectric.buildActivity(SingPlay.class, intent).create().get();
        sing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        File[] files = appFolder().listFiles();
        assertEquals(1, files.length);
        // One empty file is left behind, and no row is added to the type-2 list.
        assertEquals(0, files[0].length());
        assertTrue(new SongDatabase(sing).getSongsByType(2).isEmpty());
    }

    /**
     * Opens SingDetails as if returning from SingPlay with the given lengths, advances 1 s, and
     * returns the latest dialog.
     */
    private static Dialog scoreFor(int sung, int video) {
        Intent intent = songIntent().putExtra(AppConstants.FROM_SING_PLAY_KEY, true)
                .putExtra(AppConstants.LENGTH_RECORD_KEY, sung).putExtra(AppConstants.LENGTH_YOUTUBE_KEY, video);
        Robolectric.buildActivity(SingDetails.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scoreBandsFollowTheShareOfTheVideoSungAndTheirComments() {
        // 29000 of 60000 ms is under half, which gives 0 and the hat_ngan comment.
        Dialog low = scoreFor(29000, 60000);
        assertEquals("0", ((TextView) low.findViewById(R.id.txtScore)).getText());
        assertEquals(low.getContext().getString(R.string.hat_ngan), ((TextView) low.findViewById(R.id.txtDes)).getText());

        android.content.res.Resources res = org.robolectric.RuntimeEnvironment.getApplication().getResources();
        // Scores vary within each band, so the checks are repeated ten times.
        for (int i = 0; i < 10; i++) {
            // 54000 of 60000 ms is 90%, which gives a score from 80 to 99.
            Dialog high = scoreFor(54000, 60000);
            int points = Integer.parseInt(((TextView) high.findViewById(R.id.txtScore)).getText().toString());
            String comment = ((TextView) high.findViewById(R.id.txtDes)).getText().toString();
            assertTrue(String.valueOf(points), points >= 80 && points < 100);
            int comments = points >= 90 ? R.array.chamdiem_des_1 : R.array.chamdiem_des_2;
            assertTrue(comment, Arrays.asList(res.getStringArray(comments)).contains(comment));

            // 30000 of 60000 ms is exactly half, which gives 60 to 99. The comment array is then
            // chosen by the thresholds 90, 75 and 65.
            Dialog middle = scoreFor(30000, 60000);
            points = Integer.parseInt(((TextView) middle.findViewById(R.id.txtScore)).getText().toString());
            comment = ((TextView) middle.findViewById(R.id.txtDes)).getText().toString();
            assertTrue(String.valueOf(points), points >= 60 && points < 100);
            comments = points >= 90 ? R.array.chamdiem_des_1 : points >= 75 ? R.array.chamdiem_des_2
                    : points >= 65 ? R.array.chamdiem_des_3 : R.array.chamdiem_des_4;
            assertTrue(comment, Arrays.asList(res.getStringArray(comments)).contains(comment));
        }

        // A video of no length gives no score.
        Dialog before = ShadowDialog.getLatestDialog();
        // A zero video length opens no new dialog, so the latest dialog stays the same one.
        assertEquals(before, scoreFor(1000, 0));
    }
}
