/*
 * List adapter that shows the title of each Recording in the list it was given, using
 * YourSongViewHolder to reuse row views. The list is held by reference, so items added to it show
 * after notifyDataSetChanged.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import studio.elmelin.model.Recording;

final class YourSongAdapter extends BaseAdapter {
    private YourSongList yourSongList;
    private LayoutInflater inflater;
    private ArrayList<Recording> items;

    public YourSongAdapter(YourSongList yourSongList, ArrayList recordings) {
        this.yourSongList = yourSongList;
        inflater = LayoutInflater.from(yourSongList.context);
        this.items = recordings;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself rather than the Recording, so callers of getItem get an
        // Integer index.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        YourSongViewHolder viewHolder;
        // A new row is inflated and its title view cached in the tag only when no recycled view is
        // offered; recycled rows reuse the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_your_song, parent, false);
            viewHolder = new YourSongViewHolder(yourSongList);
            viewHolder.title = (TextView) convertView.findViewById(R.id.songTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (YourSongViewHolder) convertView.getTag();
        }

        String name = items.get(pos).getTitle();
        viewHolder.title.setText(name);

        return convertView;

    }
}
