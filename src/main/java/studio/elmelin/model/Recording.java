/*
 * Keeps six text values that describe a recording, each behind a getter and a setter with no other
 * logic.
 */
package studio.elmelin.model;

/**
 * Plain holder for id, title, path, label, genre and slug; each stays null until set, and no setter checks its
 * argument.
 */
public final class Recording {

    /**
     * id is a String, unlike the int ids of Song and SongRecord, so two ids must be compared with
     * equals rather than ==.
     */
    private String id;
    private String title;
    private String path;
    private String label;
    private String genre;
    private String slug;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getGenre() {
        return genre;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final String getSlug() {
        return slug;
    }

    public final void setSlug(String slug) {
        this.slug = slug;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }
}
