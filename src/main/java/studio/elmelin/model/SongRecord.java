/*
 * Holds values for one recorded song: two int ids, a file path, a share id, a title and a url,
 * each behind a plain getter and setter.
 */
package studio.elmelin.model;

public final class SongRecord {

    /**
     * songId and id are separate fields, both 0 on a new instance, and setting one never changes
     * the other.
     */
    private int songId;
    /**
     * The String fields stay null until their setters run.
     */
    private String filePath;
    private String shareId;
    private int id;
    private String title;
    private String url;

    public SongRecord() {

    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getSongId() {
        return songId;
    }

    public final void setSongId(int songId) {
        this.songId = songId;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getShareId() {
        return shareId;
    }

    public final void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
