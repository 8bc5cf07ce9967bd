/*
 * Robolectric tests of Main07's song browsing against the Service rule, which answers requests by
 * name and records them. They cover the start on Newest, switching tabs and categories, paging on
 * scroll until a short page, searching with suggestions, the bundled catalogue used when the
 * service gives no list, an upgrade from a version 1 database, and the local tabs filled from
 * SongDatabase. setUp fixes the answers so that a tab's first song title tells which request
 * served it.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import studio.elmelin.model.Song;
import studio.elmelin.utils.SongDatabase;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Rule
    public final Service service = new Service();

    @Before
    public void setUp() throws Exception {
        // Two albums give the drawer two rows; the first is Rock with id 5.
        service.answer("GetAlbum", "[{\"AlbumId\":5,\"AlbumName\":\"Rock\"},{\"AlbumId\":6,\"AlbumName\":\"Pop\"}]");
        // albumId 0 (newest): two full pages, then 5; 999 (popular): 3; an album: 2.
        service.answers.put("getSongByCategory", request -> {
            int album = Integer.parseInt(request.getRequestUrl().queryParameter("albumId"));
            int page = Integer.parseInt(request.getRequestUrl().queryParameter("startIndex"));
            // Titles show the source: newest page p starts at Song p*100, popular at Song 900, and
            // album a at Song a*1000, so album 5 gives Song 5000 and 5001.
            return album == 0 ? Service.songs(page * 100, page < 3 ? 20 : 5)
                    : album == 999 ? Service.songs(900, 3) : Service.songs(album * 1000, 2);
        });
    }

    private Main07 start() throws InterruptedException {
        Main07 main = Robolectric.buildActivity(Main07.class).setup().get();
        // Start-up is done once the category task has built its adapter and the first song load
        // has ended; either one may finish first.
        Service.waitFor(() -> main.categoryAdapter != null && !main.loading);
        return main;
    }

    private static String title(Main07 main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static String query(RecordedRequest request, String name) {
        return request.getRequestUrl().queryParameter(name);
    }

    @Test
    public void newestOnStartThenPopularThenAPickedCategory() throws Exception {
        Main07 main = start();
        assertEquals("Newest", title(main));
        assertEquals(20, main.songList.getAdapter().getCount());
        assertEquals("Song 100", Main07.songs.get(0).getTitle());
        // The list lays its rows out on screen.
        assertEquals("Song 100", ((TextView) main.songList.getChildAt(0).findViewById(R.id.txtTitle)).getText());
        assertEquals(2, main.categoryList.getAdapter().getCount());
        // One clock fetch serves both start-up calls: the offset is reused.
        assertEquals(1, service.calls("getTimes").size());

        main.findViewById(R.id.llPopular).performClick();
        Service.waitFor(() -> !main.loading);
        assertEquals("Popular", title(main));
        // Song 900 shows that the popular request replaced the list; its 3 songs make it the last
        // page.
        assertEquals("Song 900", Main07.songs.get(0).getTitle());
        assertEquals(3, Main07.songs.size());

        main.categoryList.performItemClick(null, 0, 0);
        Service.waitFor(() -> !main.loading);
        assertEquals("Rock", title(main));
        // The third category request overall, after Newest and Popular, asks for Rock's id 5.
        assertEquals("5", query(service.calls("getSongByCategory").get(2), "albumId"));
        assertEquals("Song 5000", Main07.songs.get(0).getTitle());

        // Tapping the tab or album already shown loads nothing.
        main.categoryList.performItemClick(null, 0, 0);
        main.findViewById(R.id.llNewest).performClick();
        main.findViewById(R.id.llNewest).performClick();
        Service.waitFor(() -> !main.loading);
        // One request more than three: the first Newest tap loads, because Rock was showing. The
        // repeated Rock tap and the second Newest tap load nothing.
        assertEquals(4, service.calls("getSongByCategory").size());
        assertEquals("Song 100", Main07.songs.get(0).getTitle());
    }

    @Test
    public void startingAgainAfterLeavingOnAnotherTabListsNewest() throws Exception {
        Main07 first = start();
        first.findViewById(R.id.llPopular).performClick();
        Service.waitFor(() -> !first.loading);
        first.finish();

        Main07 main = start();
        assertEquals("Newest", title(main));
        // The second Main07 makes call index 2, and albumId 0 shows it opened on Newest, not on
        // Popular where the first one was left.
        assertEquals("0", query(service.calls("getSongByCategory").get(2), "albumId"));
        assertEquals("Song 100", Main07.songs.get(0).getTitle());
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilAShortOne() throws Exception {
        Main07 main = start();
        // Rows 0 to 9 of 20 do not reach the end, so no second page is requested.
        main.onScroll(main.songList, 0, 10, 20);
        assertEquals(1, service.calls("getSongByCategory").size());

        // 10 + 10 reaches 20 rows, so page 2 adds 20 more.
        main.onScroll(main.songList, 10, 10, 20);
        Service.waitFor(() -> !main.loading);
        // 30 + 10 reaches 40 rows; page 3 gives 5 songs, 45 in all, and as a short page it ends
        // paging.
        main.onScroll(main.songList, 30, 10, 40);
        Service.waitFor(() -> !main.loading);
        assertEquals(45, main.songList.getAdapter().getCount());
        // Index 40 is the first song of page 3.
        assertEquals("Song 300", Main07.songs.get(40).getTitle());
        assertEquals("3", query(service.calls("getSongByCategory").get(2), "startIndex"));
        assertTrue(main.endReached);

        // With the end reached, scrolling to the end again makes no fourth request.
        main.onScroll(main.songList, 35, 10, 45);
        assertEquals(3, service.calls("getSongByCategory").size());

        // A new tab starts again from page 1.
        main.findViewById(R.id.llPopular).performClick();
        Service.waitFor(() -> !main.loading);
        assertEquals("1", query(service.calls("getSongByCategory").get(3), "startIndex"));
        assertEquals(3, Main07.songs.size());
    }

    @Test
    public void searchListsMatchesPagedAndClosingReturnsToTheTab() throws Exception {
        // Search page p starts at Song p*10; page 1 has 20 songs and later pages have 4.
        service.answers.put("SearchSong", request -> Service.songs(
                Integer.parseInt(query(request, "startIndex")) * 10, query(request, "startIndex").equals("1") ? 20 : 4));
        Main07 main = start();
        SearchView searchView = main.searchView;
        View searchButton = searchView.findViewById(R.id.search_button);
        // The search starts iconified, with only its button visible.
        assertTrue(searchButton.isShown());
        searchButton.performClick();
        // Submitting runs SearchQueryListener.onQueryTextSubmit, which starts SongSearchTask on
        // page 1.
        searchView.setQuery("love song", true);
        // Waiting for Song 10 tells the search results apart from Newest's Song 100, which is
        // still listed.
        Service.waitFor(() -> !main.loading && Main07.songs.get(0).getTitle().equals("Song 10"));
        assertEquals("love song", query(service.calls("SearchSong").get(0), "keywords"));
        assertEquals(20, main.songList.getAdapter().getCount());

        main.onScroll(main.songList, 10, 10, 20);
        Service.waitFor(() -> !main.loading);
        // Page 2 adds 4 songs, 24 in all, and the short page ends paging.
        assertEquals(24, main.songList.getAdapter().getCount());
        assertEquals("Song 20", Main07.songs.get(20).getTitle());
        assertTrue(main.endReached);

        // The close button clears the text, then closes the search.
        View closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.performClick();
        assertEquals("", searchView.getQuery().toString());
        assertTrue(closeButton.isShown());
        // This click runs SearchCloseListener, which reloads Newest from page 1 and opens paging
        // again.
        closeButton.performClick();
        Service.waitFor(() -> !main.loading);
        assertTrue(searchView.isIconified());
        assertEquals("Song 100", Main07.songs.get(0).getTitle());
        assertEquals(20, main.songList.getAdapter().getCount());
        assertFalse(main.endReached);

        // A tab picked while results show pages by tab.
        searchButton.performClick();
        searchView.setQuery("love", true);
        // SearchSong call 3 is the second search's page 1.
        Service.waitFor(() -> !main.loading && Main07.songs.size() == 20 && service.calls("SearchSong").size() == 3);
        main.findViewById(R.id.llPopular).performClick();
        // Newest is still the current tab, so a tap on it alone would load nothing; passing
        // through Popular makes Newest load again.
        main.findViewById(R.id.llNewest).performClick();
        Service.waitFor(() -> !main.loading && Main07.songs.get(0).getTitle().equals("Song 100"));
        main.onScroll(main.songList, 10, 10, 20);
        Service.waitFor(() -> !main.loading);
        // Song 200 is Newest's page 2, and there are still three searches, so the scroll paged the
        // tab, not the search.
        assertEquals("Song 200", Main07.songs.get(20).getTitle());
        assertEquals(3, service.calls("SearchSong").size());
    }

    @Test
    public void typingShowsSuggestionsAndPickingOneSearchesIt() throws Exception {
        // The answer's second element is the list: Hello and hey jude start with he, while Ahead
        // only contains it.
        service.answer("search", "[\"he\",[\"Hello\",\"hey jude\",\"Ahead\"]]");
        service.answer("SearchSong", Service.songs(1, 2));
        Main07 main = start();
        SearchView searchView = main.searchView;
        searchView.setIconified(false);
        // Setting text without submitting fires onQueryTextChange, which fetches suggestions on
        // its own thread.
        searchView.setQuery("he", false);
        Service.waitFor(() -> main.suggestionAdapter.getCount() > 0);
        assertEquals("he", query(service.calls("search").get(0), "q"));
        // Only the suggestions that start with the text, ignoring case.
        assertEquals(2, main.suggestionAdapter.getCount());

        SearchView.SearchAutoComplete field = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // Position 1 is the second filtered row, hey jude; the click reaches
        // SuggestionClickListener, which submits it.
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Service.waitFor(() -> !service.calls("SearchSong").isEmpty() && !main.loading);
        assertEquals("hey jude", query(service.calls("SearchSong").get(0), "keywords"));
        assertEquals(2, Main07.songs.size());

        // Opening the search again offers every suggestion known.
        new SearchOpenListener(main).onClick(null);
        // All three stored suggestions show, because SearchOpenListener filters with the empty
        // query.
        assertEquals(3, main.suggestionAdapter.getCount());
    }

    @Test
    public void withNoServiceListTheBundledCatalogueOfTheLanguage() throws Exception {
        // With no answer for the category request, SongLoadTask gets no list and reads the bundled
        // songs of the device language instead.
        service.answers.remove("getSongByCategory");
        Main07 main = start();
        ArrayList<String> titles = new ArrayList<>();
        for (Song song : Main07.songs) {
            titles.add(song.getTitle());
        }
        // Device language en, StatusId 1 only, most viewed first.
        assertEquals("[My Way, Let It Be, Yesterday, Dancing Queen, Hotel California]", titles.toString());
        assertEquals("QDYfEBY9NM4", Main07.songs.get(1).getLinkYoutube());
        assertTrue(main.endReached);
    }
    @Test
    public void anUpgradeFromVersionOneKeepsTheFavoritesAndRefreshesTheCatalogue() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(SongDatabase.DATABASE_NAME);
        file.getParentFile().mkdirs();
        // Builds a version 1 database by hand: an old Songs table with one song, and one favorite
        // that refers to it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table Songs (SongId integer PRIMARY KEY, SongTitle nvarchar, Artist nvarchar,"
                + " LinkYoutube nvarchar, LanguageCode nvarchar, StatusId integer, ViewCount integer)");
        old.execSQL("insert into Songs values (1, 'Old', 'Someone', 'old1', 'en', 1, 99999)");
        old.execSQL("create table favorite(ID integer PRIMARY KEY AUTOINCREMENT,SongId integer,SongTitle nvarchar,"
                + "LinkYoutube nvarchar,Artist nvarchar)");
        old.execSQL("insert into favorite (SongId,SongTitle,LinkYoutube,Artist) values (1,'Old','old1','Someone')");
        old.setVersion(1);
        old.close();
        service.answers.remove("getSongByCategory");
        Main07 main = start();
        // The old song's 99999 views would put it first in a most-viewed-first list, so My Way
        // first and five songs show the catalogue was replaced.
        assertEquals("My Way", Main07.songs.get(0).getTitle());
        assertEquals(5, Main07.songs.size());
        main.findViewById(R.id.llFavorite).performClick();
        Service.waitFor(() -> !main.loading);
        // The favorite row survives the upgrade with its video id.
        assertEquals("old1", Main07.songs.get(0).getLinkYoutube());
    }

    @Test
    public void localTabsListWhatSingingStored() throws Exception {
        // Stored through the same database class that the local tabs read.
        SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
        String[] links = {"rec1", "fav1", "fav2", "recent1"};
        for (String link : links) {
            Song song = new Song();
            song.setTitle("Title " + link);
            song.setArtist("Artist");
            song.setLinkYoutube(link);
            // rec1 goes to records, the two fav links to favorites and recent1 to recent songs.
            if (link.startsWith("rec1")) {
                db.addRecord(song);
            } else if (link.startsWith("fav")) {
                db.addFavorite(song);
            } else {
                db.addRecent(song);
            }
        }
        Main07 main = start();
        main.findViewById(R.id.llYourRecord).performClick();
        Service.waitFor(() -> !main.loading);
        assertEquals("Your Record", title(main));
        assertEquals("rec1", Main07.songs.get(0).getLinkYoutube());
        assertEquals(1, main.songList.getAdapter().getCount());
        // Local tabs load whole, so a single record ends paging at once.
        assertTrue(main.endReached);

        main.findViewById(R.id.llFavorite).performClick();
        Service.waitFor(() -> !main.loading);
        // Newest first.
        assertEquals("fav2", Main07.songs.get(0).getLinkYoutube());
        assertEquals(2, Main07.songs.size());

        main.findViewById(R.id.llRecent).performClick();
        Service.waitFor(() -> !main.loading);
        assertEquals("Title recent1", Main07.songs.get(0).getTitle());
        assertEquals(1, Main07.songs.size());
        // Only the start-up Newest request reached the service; all three local tabs read the
        // database.
        assertEquals(1, service.calls("getSongByCategory").size());
    }
}
