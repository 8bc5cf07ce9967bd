/*
 * Robolectric test of artist browsing against the Service rule, which answers requests by name and
 * records them. Artist pages its list by startIndex, asks again for a page that failed and stops
 * after a short page. A tapped row opens SongByArtist with its id, and that screen's paging and
 * row taps are checked down to the SingDetails intent extras.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import studio.elmelin.utils.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ArtistTest {
    @Rule
    public final Service service = new Service();

    @Test
    public void artistsPageAndOneOpensTheirSongsThenASongItsDetails() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        // Page 1 gives artists 1 to 20; the first request for a later page gets an empty answer,
        // and the next one gets 21 to 23.
        service.answers.put("GetArtist", request -> {
            boolean first = request.getRequestUrl().queryParameter("startIndex").equals("1");
            // getAndSet makes the empty answer happen once, since it returns false only on the
            // first later request.
            if (!first && !failed.getAndSet(true)) {
                return "";
            }
            StringBuilder json = new StringBuilder("[");
            for (int i = 0; i < (first ? 20 : 3); i++) {
                int id = (first ? 0 : 20) + i + 1;
                json.append(i == 0 ? "" : ",").append("{\"ArtistId\":").append(id).append(",\"ArtistName\":\"Singer ")
                        .append(id).append("\"}");
            }
            return json.append("]").toString();
        });
        Artist artist = Robolectric.buildActivity(Artist.class).setup().get();
        Service.waitFor(() -> artist.artists.size() == 20 && !artist.loading);
        assertTrue(((ListView) artist.findViewById(R.id.lstArtist)).getChildCount() > 0);
        // Rows 10 to 19 visible out of 20 puts the last row on screen, so Artist asks for the next
        // page.
        artist.onScroll(null, 10, 10, 20);
        Service.waitFor(() -> service.calls("GetArtist").size() == 2 && !artist.loading);
        // The failed second page is asked for again.
        artist.onScroll(null, 10, 10, 20);
        Service.waitFor(() -> artist.artists.size() == 23 && !artist.loading);
        // The retry, call index 2, still asks for page 2, so a failed page does not advance
        // startIndex.
        assertEquals("2", service.calls("GetArtist").get(2).getRequestUrl().queryParameter("startIndex"));
        assertTrue(artist.allLoaded);
        // 13 + 10 reaches all 23 rows, but allLoaded is set, so no fourth request goes out.
        artist.onScroll(null, 13, 10, 23);
        assertEquals(3, service.calls("GetArtist").size());

        // Position 21 is the 22nd artist, so the intent carries artistId 22.
        artist.onItemClick(null, null, 21, 21);
        Intent songsIntent = shadowOf(artist).getNextStartedActivity();
        assertEquals(SongByArtist.class.getName(), songsIntent.getComponent().getClassName());
        assertEquals(22, songsIntent.getIntExtra("artistId", 0));

        failed.set(false);
        // Page 1 gives songs 1 to 20; the first later request gets an empty answer and the retry
        // gets song 21.
        service.answers.put("GetSongByArtist", request -> request.getRequestUrl().queryParameter("startIndex")
                .equals("1") ? Service.songs(1, 20) : failed.getAndSet(true) ? Service.songs(21, 1) : "");
        SongByArtist songs = Robolectric.buildActivity(SongByArtist.class, songsIntent).setup().get();
        // The screen's title is the artist's name before any song has loaded.
        assertEquals("Singer 22", ((TextView) songs.findViewById(R.id.txtTitle)).getText());
        Service.waitFor(() -> songs.songs.size() == 20);
        assertTrue(((ListView) songs.findViewById(R.id.lstSongByArtist)).getChildCount() > 0);
        songs.onScroll(null, 10, 10, 20);
        // After the empty answer, allLoaded stays false, so the same scroll may ask again.
        Service.waitFor(() -> service.calls("GetSongByArtist").size() == 2 && !songs.allLoaded);
        songs.onScroll(null, 10, 10, 20);
        Service.waitFor(() -> songs.songs.size() == 21);
        // 11 + 10 reaches 21 rows after the one-song page, which ended paging, so there are still
        // three calls.
        songs.onScroll(null, 11, 10, 21);
        assertEquals(3, service.calls("GetSongByArtist").size());
        assertEquals("2", service.calls("GetSongByArtist").get(2).getRequestUrl().queryParameter("startIndex"));
        assertEquals("22", service.calls("GetSongByArtist").get(1).getRequestUrl().queryParameter("artistId"));

        // Position 20 is song 21, whose id, title, artist and video id must all reach SingDetails.
        songs.onItemClick(null, null, 20, 20);
        Intent details = shadowOf(songs).getNextStartedActivity();
        assertEquals(SingDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(21, details.getIntExtra(AppConstants.SONG_ID_KEY, 0));
        assertEquals("Song 21", details.getStringExtra(AppConstants.SONG_TITLE_KEY));
        assertEquals("Artist 21", details.getStringExtra(AppConstants.SONG_ARTIST_KEY));
        assertEquals("vid21", details.getStringExtra(AppConstants.SONG_YOUTUBE_ID_KEY));
    }
}
