/*
 * Represents one song in the lists. Its id, title and artist come from JSON, and the YouTube video
 * id in LinkYoutube also yields two thumbnail image URLs. Main07 attaches an optional native ad to
 * some songs through the ad field.
 */
package studio.elmelin.model;

import com.facebook.ads.NativeAd;

import org.json.JSONObject;

public final class Song {

    private String title;
    private int songId;
    private String thumbnailUrl;
    private String frameUrl;
    private String artist;
    private String linkYoutube;

    /**
     * Missing keys give 0 or empty strings, so an absent LinkYoutube still builds both image URLs
     * around an empty id.
     */
    public Song(JSONObject data) {
        try {
            this.songId = data.optInt("SongId");
            data.optString("SongCode");
            this.title = data.optString("SongTitle");
            this.artist = data.optString("Artist");
            this.linkYoutube = data.optString("LinkYoutube");
            this.buildYoutubeUrl(data.optString("LinkYoutube"));
            this.buildThumbnailUrl(data.optString("LinkYoutube"));
            this.buildFrameUrl(data.optString("LinkYoutube"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Song() {

    }

    /**
     * Stays null unless Main07.attachNativeAds assigns an ad; that method fills only songs whose
     * ad is still null.
     */
    private NativeAd ad;

    public final void buildYoutubeUrl(String youtubeId) {
        String youtubeUrl = "https://www.youtube.com/watch?v=" + youtubeId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getSongId() {
        return songId;
    }

    public final void setSongId(int songId) {
        this.songId = songId;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * The URL is the fixed image-host path, then the video id, then default.jpg; buildFrameUrl
     * builds the same path ending in 0.jpg.
     */
    public final void buildThumbnailUrl(String youtubeId) {
        this.thumbnailUrl = "https://i.ytimg.com/vi/" + youtubeId + "/default.jpg";
    }

    public final String getArtist() {
        return artist;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final String getLinkYoutube() {
        return linkYoutube;
    }

    /**
     * Changing the link does not rebuild thumbnailUrl or frameUrl; call the build methods as well.
     */
    public final void setLinkYoutube(String linkYoutube) {
        this.linkYoutube = linkYoutube;
    }

    public final String getFrameUrl() {
        return frameUrl;
    }

    public final void buildFrameUrl(String youtubeid) {
        this.frameUrl = "https://i.ytimg.com/vi/" + youtubeid + "/0.jpg";
    }


    public final NativeAd getAd() {
        return ad;
    }

    public final void setAd(NativeAd ad) {
        this.ad = ad;
    }
}
