/*
 * Loads one page of songs for songByArtist.artistId on a background thread, signing the request
 * with the app token and an estimate of the server time, and adds the parsed songs to
 * songByArtist.songs on the UI thread. onPreExecute and onPostExecute set the shared loading
 * flags, and a failed parse rolls page back by one. The server clock offset in
 * AppConstants.TIME_OFFSET is shared with the other loaders and reused once known.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.elmelin.model.Song;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.RequestSigner;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

final class SongByArtistLoader extends AsyncTask {
    private SongByArtist songByArtist;

    SongByArtistLoader(SongByArtist songByArtist) {
        this.songByArtist = songByArtist;

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String result = fetchSongs();
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        String res = (String) o;

        Log.e("value", "" + res);
        songByArtist.allLoaded = false;
        try {
            // A failed fetch returns an empty string, which the JSONArray constructor rejects.
            // Nothing is added, the adapter is not notified and the next scroll asks for the page
            // again.
            JSONArray jsonArray = new JSONArray(res);
            int count = jsonArray.length();
            if (count < songByArtist.pageSize) {
                songByArtist.isLoading = true;
            }
            // Songs are appended in server order after those already present, so successive pages
            // build up one list.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    Song song = new Song(jsonObject);
                    songByArtist.songs.add(song);
                }

            }
            songByArtist.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // The page number stays at least 1; from page 3 a failed parse drops it to 2.
            if (songByArtist.page > 1)
                songByArtist.page--;
        }


    }

    @Override
    protected void onPreExecute() {
        songByArtist.allLoaded = true;
    }

    private String fetchSongs() {
        String value = "";
        try {
            KaraokeWebserviceClient karaokeWebserviceClient = new KaraokeWebserviceClient();
            String time;
            long current = System.currentTimeMillis();
            // Zero means no offset is known yet; e.g. offset 500 and device time 1,002,500 ms give
            // a server time of 1,002,000.
            if (AppConstants.TIME_OFFSET != 0) {
                time = "" + (current - AppConstants.TIME_OFFSET);
            } else {
                time = karaokeWebserviceClient.fetchTimes();

                if (time.length() > 0) {

                    long newTime = Long.valueOf(time);
                    // If the reply is empty, the offset stays zero and an empty time is signed; a
                    // non-numeric reply throws, and an empty string is returned.
                    AppConstants.TIME_OFFSET = current - newTime;
                }
            }
            String hash = RequestSigner.signCode(AppConstants.APP_ID_TOKEN, time);
            value = karaokeWebserviceClient.getSongByArtist(AppUtils.getLanguageCode(), songByArtist.artistId, songByArtist.page, hash, songByArtist.pageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
