/*
 * Works in three steps. onPreExecute, on the UI thread, marks main as loading and copies the tab,
 * page and category, so that clicks made later cannot change this request. doInBackground picks
 * the service or the database. onPostExecute merges the result into the shared static song list
 * and sets endReached, which the scroll handling reads to stop paging.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import studio.elmelin.model.Song;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.SongDatabase;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

/**
 * Loads page main.page of the current tab into Main07.songs: Newest, Popular and categories from
 * the service by main's categoryId, a page of pageSize at a time; Your Record, Favorite and Recent
 * from the local tables, whole. Where the service gives no list, the bundled catalogue for the
 * device's language is shown, whole.
 */
final class SongLoadTask extends AsyncTask {
    static final int PAGE_SIZE = 20;
    private Main07 main;
    private String type;
    private int page, categoryId;
    /** True when the result is a whole list, so no page follows. */
    private boolean whole;

    SongLoadTask(Main07 main) {
        this.main = main;
    }

    @Override
    protected void onPreExecute() {
        main.loading = true;
        // A tab's list pages by tab, also when it replaces search results.
        main.loadType = "type_api_loadsong";
        // Copied here, so doInBackground works from a fixed snapshot.
        type = main.currentType;
        page = main.page;
        categoryId = Main07.categoryId;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Maps a local tab to the database's type number: Your Record 2, Favorite 3, Recent 4. 0
        // means a service tab.
        int localType = type.equals(AppUtils.TAB_YOUR_RECORD) ? 2 : type.equals(AppUtils.TAB_FAV) ? 3
                : type.equals(AppUtils.TAB_RECENT) ? 4 : 0;
        if (localType == 0) {
            try {
                KaraokeWebserviceClient client = new KaraokeWebserviceClient();
                // An answer that is no JSON array throws in songs and falls through to the bundled
                // list below.
                return songs(client.getSongByCategory(AppUtils.getLanguageCode(), categoryId, page, PAGE_SIZE,
                        AppUtils.buildCode(client)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A local tab, or no list from the service: a whole list from the database.
        whole = true;
        SongDatabase db = new SongDatabase(main);
        try {
            // The tab's stored songs, or the bundled songs of the device language; the database is
            // closed even when the query throws.
            return localType != 0 ? db.getSongsByType(localType) : db.getSongsByLanguage(AppUtils.getLanguageCode());
        } finally {
            db.close();
        }
    }

    /** The songs of a service answer; one that is no JSON array throws. */
    static ArrayList<Song> songs(String answer) throws JSONException {
        ArrayList<Song> songs = new ArrayList<Song>();
        JSONArray jsonArray = new JSONArray(answer);
        for (int i = 0; i < jsonArray.length(); i++) {
            songs.add(new Song(jsonArray.optJSONObject(i)));
        }
        return songs;
    }

    @Override
    protected void onPostExecute(Object o) {
        ArrayList<Song> songs = (ArrayList<Song>) o;
        // Page 1 starts a fresh list, and a whole list always replaces what is there.
        if (page == 1 || whole) {
            Main07.songs.clear();
        }
        Main07.songs.addAll(songs);
        // A page shorter than PAGE_SIZE is the last: 20 songs keep paging open, 5 end it.
        main.endReached = whole || songs.size() < PAGE_SIZE;
        main.loading = false;
        main.songAdapter.notifyDataSetChanged();
        // Ads already loaded are placed on the rebuilt list.
        main.attachNativeAds();
    }
}
