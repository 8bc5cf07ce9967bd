/*
 * Follows SongLoadTask's paging, but for the search service. onPreExecute snapshots searchText and
 * page, doInBackground parses the answer with SongLoadTask.songs, and onPostExecute appends to the
 * static list, sets endReached and redraws through ListRefresher.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.os.AsyncTask;

import java.util.ArrayList;

import studio.elmelin.model.Song;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

/**
 * Loads page main.page of the search for main.searchText into Main07.songs and shows it
 * through ListRefresher on the UI thread.
 */
final class SongSearchTask extends AsyncTask {
    Main07 main;
    private String searchText;
    private int page;

    SongSearchTask(Main07 main) {
        this.main = main;
    }

    @Override
    protected void onPreExecute() {
        main.loading = true;
        searchText = main.searchText;
        page = main.page;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            KaraokeWebserviceClient client = new KaraokeWebserviceClient();
            return SongLoadTask.songs(client.searchSong(AppUtils.getLanguageCode(), searchText, "", page,
                    SongLoadTask.PAGE_SIZE, AppUtils.buildCode(client)));
        } catch (Exception e) {
            // A failed search gives no songs.
            e.printStackTrace();
            return new ArrayList<Song>();
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        ArrayList<Song> songs = (ArrayList<Song>) o;
        // Only page 1 clears, so later pages append; a page of 20 followed by a page of 4 gives 24
        // rows, and the short page ends paging.
        if (page == 1) {
            Main07.songs.clear();
        }
        Main07.songs.addAll(songs);
        main.endReached = songs.size() < SongLoadTask.PAGE_SIZE;
        main.loading = false;
        main.runOnUiThread(new ListRefresher(this, Main07.songs));
    }
}
