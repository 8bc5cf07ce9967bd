package studio.elmelin.karaokesingkaraokerecord;

import android.os.AsyncTask;

import org.json.JSONArray;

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
        ArrayList<Song> songs = new ArrayList<Song>();
        try {
            KaraokeWebserviceClient client = new KaraokeWebserviceClient();
            String result = client.searchSong(AppUtils.getLanguageCode(), searchText, "", page,
                    SongLoadTask.PAGE_SIZE, AppUtils.buildCode(client));
            // A failed search gives no songs.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                songs.add(new Song(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songs;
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
