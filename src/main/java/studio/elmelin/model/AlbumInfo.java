/*
 * Holds one category's id and name, read from AlbumId and AlbumName; org.json gives 0 and an empty
 * string for missing keys. Main07 shows the name as a title and loads songs by the id.
 */
package studio.elmelin.model;

import org.json.JSONObject;

public final class AlbumInfo {

    private int albumId;
    private String albumName;

    public AlbumInfo() {

    }

    public final int getAlbumId() {
        return albumId;
    }

    public final String getAlbumName() {
        return albumName;
    }

    /**
     * A null data object throws inside the try and is caught, which leaves the id at 0 and the
     * name null.
     */
    public AlbumInfo(JSONObject data) {
        try {
            this.albumId = data.optInt("AlbumId");
            this.albumName = data.optString("AlbumName");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
