/*
 * Binds a list of ArtistItem to NameAdapter's text rows; nameOf supplies the text that
 * NameAdapter.getView sets on each row.
 */
package studio.elmelin.adapter;

import android.app.Activity;

import java.util.ArrayList;

import studio.elmelin.model.ArtistItem;

/** Artist names. */
public final class ArtistAdapter extends NameAdapter<ArtistItem> {
    public ArtistAdapter(Activity activity, ArrayList<ArtistItem> artists) {
        super(activity, artists);
    }

    @Override
    String nameOf(ArtistItem artist) {
        return artist.getName();
    }
}
