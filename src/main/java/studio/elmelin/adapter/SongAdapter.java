/*
 * Binds Song objects to item_song rows for a list view. Rows are recycled, so getView sets every
 * view on each call, including hiding the ad line when a song has no ad. The process-wide
 * ImageLoader is set up by the first adapter built and then loads each row's thumbnail into its
 * image view.
 */
package studio.elmelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import studio.elmelin.karaokesingkaraokerecord.R;
import studio.elmelin.model.Song;

/**
 * Song rows: title, artist and thumbnail. A song that holds a native ad shows the ad's title
 * above its row. Row positions are list indexes, so callers can index their list by position.
 */
public final class SongAdapter extends BaseAdapter {
    private ArrayList<Song> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The list is held by reference, so the caller's changes show after notifyDataSetChanged.
     */
    public SongAdapter(ArrayList<Song> items, Context context, String filter) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        // ImageLoader is a singleton that must be initialised before displayImage; this check
        // keeps a later adapter from initialising it a second time.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    /**
     * Replaces the list reference and redraws; later changes to the old list no longer show.
     */
    public final void setItems(ArrayList<Song> items, String filter) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_song, parent, false);
        }
        Song song = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(song.getTitle());
        ((TextView) convertView.findViewById(R.id.txtArtist)).setText(song.getArtist());
        TextView adView = (TextView) convertView.findViewById(R.id.txtAd);
        // A recycled row may have shown an ad for an earlier song, so the ad line is hidden
        // explicitly when this song has none.
        if (song.getAd() != null) {
            adView.setText(song.getAd().getAdTitle());
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        imageLoader.displayImage(song.getThumbnailUrl(), (ImageView) convertView.findViewById(R.id.imgThumb));
        return convertView;
    }
}
