/*
 * Declares the Retrofit endpoints for every remote call the app makes, each returning the raw
 * response body so the caller gets the server's text unparsed. Paths have no leading slash, so
 * each one resolves under the base URL path of whichever Retrofit instance creates the proxy; for
 * example, a base ending in "heykaraapi/v1/" turns "GetYTMp3Link" into
 * ".../heykaraapi/v1/GetYTMp3Link". Every @Query argument is appended to the URL, even on POST,
 * and Retrofit leaves out a query parameter whose value is null. The same interface serves several
 * hosts, so each caller picks only the endpoints its base URL answers.
 */
package studio.elmelin.utils.webservice;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface InterfaceWebserviceString {
    @POST("getTimes")
    Call<ResponseBody> getTimes();

    /**
     * The fixed "client" and "ds" parameters stay in the path, and Retrofit appends q after them,
     * so the query "abc" is sent as "complete/search?client=firefox&ds=yt&q=abc".
     */
    @GET("complete/search?client=firefox&ds=yt")
    Call<ResponseBody> GetSuggestion(@Query("q") String q);

    /**
     * The part=snippet parameter is fixed in the path, and the search text, result type, API key
     * and result limit are appended as further query parameters.
     */
    @GET("youtube/v3/search?part=snippet")
    Call<ResponseBody> GetSongYoutubeSearch(@Query("q") String q, @Query("type") String type, @Query("key") String key, @Query("maxResults") int maxResults);

    @POST("UpdateYoutubeSong")
    Call<ResponseBody> UpdateYoutubeSong(@Query("title") String title, @Query("youtube") String youtube, @Query("countryCode") String countryCode, @Query("code") String code, @Query("os") String os);

    @POST("ShowAds")
    Call<ResponseBody> ShowAds(@Query("countryCode") String countryCode, @Query("code") String code, @Query("os") String os);

    @POST("GetAlbum")
    Call<ResponseBody> GetAlbum(@Query("countryCode") String countryCode, @Query("code") String code, @Query("os") String os);

    /**
     * startIndex and maxRecords page through the results, and the same pair recurs in SearchSong,
     * GetArtist and GetSongByArtist.
     */
    @POST("getSongByCategory")
    Call<ResponseBody> getSongByCategory(@Query("countryCode") String countryCode, @Query("albumId") int albumId, @Query("startIndex") int startIndex, @Query("maxRecords") int maxRecords, @Query("code") String code, @Query("os") String os);

    @POST("SearchSong")
    Call<ResponseBody> SearchSong(@Query("countryCode") String countryCode, @Query("keywords") String keywords, @Query("alphabet") String alphabet, @Query("startIndex") int startIndex, @Query("maxRecords") int maxRecords, @Query("code") String code, @Query("os") String os);

    @POST("reportBug")
    Call<ResponseBody> reportBug(@Query("code") String code, @Query("songId") int songId, @Query("os") String os);

    @POST("viewCount")
    Call<ResponseBody> viewCount(@Query("youtube") String youtube, @Query("code") String code, @Query("os") String os);

    @POST("GetArtist")
    Call<ResponseBody> GetArtist(@Query("countryCode") String countryCode, @Query("startIndex") int startIndex, @Query("maxRecords") int maxRecords, @Query("code") String code, @Query("os") String os);

    @POST("GetSongByArtist")
    Call<ResponseBody> GetSongByArtist(@Query("countryCode") String countryCode, @Query("artistId") int artistId, @Query("startIndex") int startIndex, @Query("maxRecords") int maxRecords, @Query("code") String code, @Query("os") String os);

    @Multipart
    @POST("UploadUserSong")
    Call<ResponseBody> UploadUserSong(
            @Query("userId") String userId, @Query("songId") String songId, @Query("youtube") String youtube,
            @Query("songTitle") String songTitle, @Query("equalizerId") String equalizerId
            , @Part MultipartBody.Part userSongFile, @Query("isHeadPhone") int isHeadPhone, @Query("type") int type
            , @Query("isPrivate") int isPrivate, @Query("jsonParam") String jsonParam, @Query("code") String code
            , @Query("os") String os);

    @POST("getConfigs2")
    Call<ResponseBody> getConfigs2(@Query("code") String code, @Query("version") String version, @Query("os") String os);

    @POST("getDatabaseByCountryCode")
    Call<ResponseBody> getDatabaseByCountryCode(@Query("countryCode") String countryCode, @Query("code") String code, @Query("os") String os);

    /**
     * This is the non-multipart upload: userSongFile is a query string rather than a file part,
     * and equalizerId is an int here but a String in UploadUserSong.
     */
    @POST("UploadUserSongMp3")
    Call<ResponseBody> UploadUserSongMp3(@Query("userId") String userId, @Query("songId") String songId, @Query("youtube") String youtube,
                                         @Query("songTitle") String songTitle, @Query("equalizerId") int equalizerId, @Query("userSongFile") String userSongFile,
                                         @Query("isHeadPhone") int isHeadPhone, @Query("type") int type, @Query("isPrivate") int isPrivate,
                                         @Query("jsonParam") String jsonParam, @Query("code") String code, @Query("os") String os);


    /**
     * Deletes the user song named by userSongId; like the other calls it identifies the user
     * through query parameters alone.
     */
    @POST("UserSongDeleteMp3")
    Call<ResponseBody> UserSongDeleteMp3(@Query("userId") String userId, @Query("userSongId") String userSongId, @Query("jsonParam") String jsonParam,
                                         @Query("code") String code, @Query("os") String os);

    /**
     * Unlike the calls that take countryCode, this one sends the headphone flag as an int query
     * parameter named isHeadphone, with a lowercase p.
     */
    @POST("GetYTMp3Link")
    Call<ResponseBody> GetYTMp3Link(@Query("youtube") String youtube, @Query("songTitle") String songTitle, @Query("isHeadphone") int isHeadphone,
                                    @Query("code") String code, @Query("os") String os);

}
