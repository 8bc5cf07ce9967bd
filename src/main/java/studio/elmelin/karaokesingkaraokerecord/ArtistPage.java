package studio.elmelin.karaokesingkaraokerecord;

import android.os.AsyncTask;

import java.util.ArrayList;

import studio.elmelin.model.Song;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

/**
 * Loads page content.page of the search for content.searchText into Main07.songs and shows it
 * through ListRefresher on the UI thread.
 */
final class ArtistPage extends AsyncTask {
    Main07 content;
    private String searchText;
    private int page;

    ArtistPage(Main07 content) {
        this.content = content;
    }

    @Override
    protected void onPreExecute() {
        content.loading = true;
        searchText = content.searchText;
        page = content.page;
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
        if (page == 1) {
            Main07.songs.clear();
        }
        Main07.songs.addAll(songs);
        content.endReached = songs.size() < SongLoadTask.PAGE_SIZE;
        content.loading = false;
        content.runOnUiThread(new ListRefresher(this, Main07.songs));
    }
}
