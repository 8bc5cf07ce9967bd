/*
 * Wraps the Retrofit interface in blocking methods that each return the response body as a String,
 * or an empty string on any failure. The constructor builds two Retrofit proxies: karaokeApi
 * serves the catalogue, ads and times calls, and heyKaraApi serves the user-song upload, delete
 * and mp3-link calls. The suggestion and video searches are static and build a fresh proxy per
 * call against a base URL the caller supplies. Each instance method stores its call in pendingCall
 * before running it, so one instance holds only the most recent call. Every call uses execute(),
 * which blocks, so on Android callers must run these off the main thread.
 */
package studio.elmelin.utils.webservice;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class KaraokeWebserviceClient {
    /**
     * Both base URLs end with a slash, which Retrofit requires of a base URL and which lets the
     * relative endpoint paths append cleanly.
     */
    private String              karaokeBaseUrl  = "https://api.karaoke-service.example/karaoketetapi/karaoketetapi/";
    private String              heyKaraBaseUrl  = "https://api.song-service.example/heykaraapi/v1/";
    private Retrofit            karaokeRetrofit;
    private Retrofit            heyKaraRetrofit;
    private InterfaceWebserviceString karaokeApi;
    private InterfaceWebserviceString heyKaraApi;
    private OkHttpClient        httpClient;
    /**
     * This field is overwritten by every instance method and is never read back here.
     */
    private Call<ResponseBody>  pendingCall;
    /**
     * System property "karaoke.server" (e.g. http://127.0.0.1:8080/) points every service at one
     * server, such as the stand-in in stubs/; unset, the URLs named here are used.
     */
    public static final String SERVER_PROPERTY = "karaoke.server";

    /**
     * When the property is set, suggestions come from the same server root as the other services;
     * otherwise the default host is returned.
     */
    public static String suggestionBaseUrl() {
        return System.getProperty(SERVER_PROPERTY, "https://suggestqueries.google.com/");
    }

    public KaraokeWebserviceClient()      {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            karaokeBaseUrl = server + "karaoketetapi/karaoketetapi/";
            heyKaraBaseUrl = server + "heykaraapi/v1/";
        }
        httpClient = new OkHttpClient.Builder().connectTimeout(10000, TimeUnit.SECONDS).readTimeout(10000, TimeUnit.SECONDS).build();
        // No client is set here, so karaokeApi calls run on a default OkHttp client with its
        // default timeouts.
        karaokeRetrofit = new Retrofit.Builder().baseUrl(karaokeBaseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        // only the second API uses the client with the long timeouts
        heyKaraRetrofit = new Retrofit.Builder().baseUrl(heyKaraBaseUrl).client(httpClient).addConverterFactory(GsonConverterFactory.create()).build();
        karaokeApi = karaokeRetrofit.create(InterfaceWebserviceString.class);
        heyKaraApi = heyKaraRetrofit.create(InterfaceWebserviceString.class);
    }

    /**
     * The activity argument is ignored, and construction is identical to the no-argument form.
     */
    public KaraokeWebserviceClient(Activity activity) {
        this();
    }

    /**
     * All the instance methods follow this pattern. The call is run synchronously and its body is
     * read as a string. If the network fails, or the status is not 2xx (body() is then null and
     * the catch takes the NullPointerException), the exception is printed and "" is returned, so
     * callers cannot tell an empty reply from a failure.
     */
    public final String fetchTimes()  {
        String strResult = "";
        pendingCall = karaokeApi.getTimes();
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return strResult;
    }

    /**
     * The Retrofit build sits outside the try, so a baseUrl that does not end in a slash, or is
     * malformed, throws to the caller instead of yielding "".
     */
    public static String fetchSuggestion(String baseUrl, String query) {
        String strResult = "";
        final InterfaceWebserviceString interfaceWebservice = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(InterfaceWebserviceString.class);
        try  {
            strResult = interfaceWebservice.GetSuggestion(query).execute().body().string();
        }
        catch (Exception ex)  {
            ex.printStackTrace();
        }
        return strResult;
    }

    /**
     * As in fetchSuggestion, the proxy is rebuilt on each call with a default client, and baseUrl
     * must be a root under which "youtube/v3/search" resolves.
     */
    public static String searchYoutube(String baseUrl, String query, String type, String key, int maxResults) {
        String strResult = "";
        final InterfaceWebserviceString interfaceWebservice = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(InterfaceWebserviceString.class);
        try  {
            strResult = interfaceWebservice.GetSongYoutubeSearch(query, type, key, maxResults).execute().body().string();
        }
        catch (Exception ex)  {
            ex.printStackTrace();
        }
        return strResult;
    }

    /**
     * The os parameter is always sent as the literal "android" here, as in getAlbum,
     * getSongByCategory, searchSong, getArtist and getSongByArtist.
     */
    public final String updateYoutubeSong(String title, String youtube, String countryCode, String code)    {
        String strResult = "";
        pendingCall = karaokeApi.UpdateYoutubeSong(title, youtube, countryCode, code, "android");
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return strResult;
    }

    public final String showAds(String countryCode, String code, String os)  {
        String strResult = "";
        // The caller's os value is appended after a fixed prefix, so an os of "13" is sent as
        // "android|13".
        pendingCall = karaokeApi.ShowAds(countryCode, code, "android|" + os);
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex)    {
            ex.printStackTrace();
        }
        return strResult;
    }

    public final String getAlbum(String countryCode, String code)    {
        String strResult = "";
        pendingCall = karaokeApi.GetAlbum(countryCode, code, "android");
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return strResult;
    }

    public final String getSongByCategory(String countryCode, int albumId, int startIndex, int maxRecord, String code) {
        String strResult = "";
        pendingCall = karaokeApi.getSongByCategory(countryCode, albumId, startIndex, maxRecord, code, "android");
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex)    {
            ex.printStackTrace();
        }
        return strResult;
    }

    public final  String searchSong(String countryCode, String keywords, String alphabet, int startIndex, int maxRecords, String code) {
        String strResult = "";
        pendingCall = karaokeApi.SearchSong(countryCode, keywords, alphabet, startIndex, maxRecords, code, "android");
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex)    {
            ex.printStackTrace();
        }
        return strResult;
    }

    /**
     * The arguments arrive as (startIndex, code, maxRecords) but are passed to GetArtist as
     * (startIndex, maxRecords, code), so callers must follow this method's order rather than the
     * endpoint's.
     */
    public final String getArtist(String countryCode, int startIndex, String code, int maxRecords)    {
        String strResult = "";
        pendingCall = karaokeApi.GetArtist(countryCode, startIndex, maxRecords, code, "android");
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return strResult;
    }

    /**
     * The same reordering as getArtist applies: code and maxRecords swap places on their way to
     * GetSongByArtist.
     */
    public final String getSongByArtist(String countryCode, int artistId, int startIndex, String code, int maxRecords)    {
        String strResult = "";
        pendingCall = karaokeApi.GetSongByArtist(countryCode, artistId, startIndex, maxRecords, code, "android");
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return strResult;
    }

    /**
     * This request goes through heyKaraApi, and os is passed through unchanged rather than
     * replaced by "android".
     */
    public final String uploadUserSong(String userId, String songId, String youtube, String songTitle, String equalizerId, MultipartBody.Part file, int isHeadPhone, int type, int isPrivate, String jsonParam, String code, String os)   {
        String strResult = "";
        pendingCall = heyKaraApi.UploadUserSong(userId, songId, youtube, songTitle, equalizerId, file, isHeadPhone, type, isPrivate, jsonParam, code, os);
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex)    {
            ex.printStackTrace();
        }
        return strResult;
    }

    /**
     * The heyKaraApi calls run on httpClient, so this request uses that client's connect and read
     * timeouts instead of the defaults.
     */
    public final String getYtMp3Link(String youtube, String songTitle, int isHeadphone, String code, String os)  {
        String strResult = "";
        pendingCall = heyKaraApi.GetYTMp3Link(youtube, songTitle, isHeadphone, code, os);
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex)    {
            ex.printStackTrace();
        }
        return strResult;
    }

    /**
     * The failure rule is the same as for the other methods: a failed delete and an empty success
     * body both return "".
     */
    public final String deleteUserSongMp3(String userId, String userSongId, String jsonParam, String code, String os)   {
        String strResult = "";
        pendingCall = heyKaraApi.UserSongDeleteMp3(userId, userSongId, jsonParam, code, os);
        try  {
            strResult = pendingCall.execute().body().string();
        }
        catch (Exception ex)    {
            ex.printStackTrace();
        }
        return strResult;
    }
}
