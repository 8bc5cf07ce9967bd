/*
 * Loads one page of artists from the karaoke web service on a background thread and adds them to
 * the shared Artist screen state on the UI thread. onPreExecute sets artist.loading.
 * doInBackground signs and sends the request. onPostExecute clears loading, parses the JSON array,
 * marks the list complete on a short page and refreshes the adapter. The server clock offset in
 * AppConstants.TIME_OFFSET is shared with the other loaders and is fetched only while it is still
 * zero.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.elmelin.model.ArtistItem;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.RequestSigner;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

/**
 * Fetches one page of artists off the UI thread and appends them to artist.artists on it.
 */
final class ArtistLoader extends AsyncTask {
    private Artist artist;

    ArtistLoader(Artist artist) {
        this.artist = artist;

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String result = fetchArtist();
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        String res = (String) o;

        Log.e("value", "" + res);
        artist.loading = false;
        try {
            JSONArray jsonArray = new JSONArray(res);
            int count = jsonArray.length();
            // A page shorter than pageSize is taken as the last one; with pageSize 20 and 15 items
            // returned, allLoaded becomes true.
            if (count < artist.pageSize) {
                artist.allLoaded = true;
            }
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ArtistItem artistItem = new ArtistItem(jsonObject);
                    artist.artists.add(artistItem);
                }

            }
            artist.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // The page was not read, so the next scroll asks for it again.
            if (artist.page > 1)
                artist.page--;
        }


    }

    @Override
    protected void onPreExecute() {
        artist.loading = true;
    }

    private String fetchArtist() {
        String value = "";
        try {
            KaraokeWebserviceClient karaokeWebserviceClient = new KaraokeWebserviceClient();
            String time;
            long current = System.currentTimeMillis();
            // Zero means the server time is not yet known; otherwise it is estimated locally, e.g.
            // device time 1,002,500 ms minus offset 500 gives 1,002,000.
            if (AppConstants.TIME_OFFSET != 0) {
                time = "" + (current - AppConstants.TIME_OFFSET);
            } else {

                time = karaokeWebserviceClient.fetchTimes();

                if (time.length() > 0) {

                    long newTime = Long.valueOf(time);
                    // An empty reply leaves the offset at zero and the empty time is signed; a
                    // non-numeric one throws, so the method returns an empty string.
                    AppConstants.TIME_OFFSET = current - newTime;
                }
            }
            String hash = RequestSigner.signCode(AppConstants.APP_ID_TOKEN, time);
            value = karaokeWebserviceClient.getArtist(AppUtils.getLanguageCode(), artist.page, hash, artist.pageSize);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
