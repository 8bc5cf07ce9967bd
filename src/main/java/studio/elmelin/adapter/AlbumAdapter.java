/*
 * Binds a list of AlbumInfo to NameAdapter's text rows: NameAdapter inflates each row and calls
 * nameOf for the text it shows.
 */
package studio.elmelin.adapter;

import android.content.Context;

import java.util.ArrayList;

import studio.elmelin.model.AlbumInfo;

/** Album names, for the drawer's category list. */
public final class AlbumAdapter extends NameAdapter<AlbumInfo> {
    public AlbumAdapter(Context context, ArrayList<AlbumInfo> albums) {
        super(context, albums);
    }

    @Override
    String nameOf(AlbumInfo album) {
        return album.getAlbumName();
    }
}
