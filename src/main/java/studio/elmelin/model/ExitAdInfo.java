/*
 * Describes the promotion offered when leaving the main screen, read from a JSON object in which
 * missing keys become empty strings and 0. Main07 shows the item dialog only when statusId is 1,
 * so the no-argument instance, with statusId 0, leads to the plain exit dialog.
 */
package studio.elmelin.model;

import org.json.JSONObject;

public final class ExitAdInfo {

    private String name = "";
    private String desc = "";
    private String imageUrl = "";
    private String packageName = "";
    private int statusId = 0;

    /**
     * There is no try block here, so a null argument throws to the caller; Main07 catches it.
     */
    public ExitAdInfo(JSONObject data) {
        data.optInt("AdvId");
        this.name = data.optString("Name");
        this.desc = data.optString("Desc");
        this.imageUrl = data.optString("ImageUrl");
        this.packageName = data.optString("PackageName");
        this.statusId = data.optInt("StatusId");
    }

    public ExitAdInfo() {

    }

    public final String getName() {
        return name;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getStatusId() {
        return statusId;
    }
}
