package studio.elmelin.model;

/**
 * Plain mutable holder; each field stays null or 0 until its setter is called, and nothing here
 * checks the values.
 */
public final class SongRecord {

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
}
