package studio.elmelin.model;

/**
 * Plain holder for label, genre and slug; all three stay null until set, and no setter checks its
 * argument.
 */
public final class Recording {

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
}
