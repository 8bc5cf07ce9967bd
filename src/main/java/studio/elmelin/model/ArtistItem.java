/*
 * Holds one artist's id and name from the ArtistId and ArtistName keys; missing keys give 0 and an
 * empty string, and the no-argument constructor leaves name null.
 */
package studio.elmelin.model;

import org.json.JSONObject;

public final class ArtistItem {

    private int id;
    private String name;

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public ArtistItem(JSONObject data) {
        this.id = data.optInt("ArtistId");
        this.name = data.optString("ArtistName");
        data.optInt("StatusId");
    }

    public ArtistItem() {

    }
}
