/*
 * Runs the album request in doInBackground and builds the drawer's category list in onPostExecute
 * on the UI thread, writing directly into Main07's albums, categoryAdapter and categoryList. A
 * failed fetch or parse still reaches the adapter step, so categoryAdapter is always set once the
 * task ends, with whatever albums were parsed.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.os.AsyncTask;

import org.json.JSONArray;

import studio.elmelin.adapter.AlbumAdapter;
import studio.elmelin.model.AlbumInfo;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

/**
 * Fetches the albums off the UI thread and shows them in the drawer's category list.
 */
final class CategoryLoadTask extends AsyncTask {
    private Main07 main;

    CategoryLoadTask(Main07 main) {
        this.main = main;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String value = "";
        try {
            KaraokeWebserviceClient karaokeWebserviceClient = new KaraokeWebserviceClient();
            String hash = AppUtils.buildCode(karaokeWebserviceClient);
            value = karaokeWebserviceClient.getAlbum(AppUtils.getLanguageCode(), hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected void onPostExecute(Object o) {
        try {
            // A failed fetch gives an empty string, which JSONArray rejects: no categories.
            JSONArray jsonArray = new JSONArray((String) o);
            main.albums.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                main.albums.add(new AlbumInfo(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after any parse failure too, so the drawer list is never left without an
        // adapter.
        main.categoryAdapter = new AlbumAdapter(main, main.albums);
        main.categoryList.setAdapter(main.categoryAdapter);
        AppUtils.setListViewHeight(main.categoryList);
    }
}
