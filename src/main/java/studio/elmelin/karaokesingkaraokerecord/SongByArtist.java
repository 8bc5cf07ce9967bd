/*
 * Lists one artist's songs in pages and opens SingDetails for a tapped song. onCreate reads the
 * artist from the intent, loads an AdMob and a Facebook banner, binds the songs list to a
 * SongAdapter and starts SongByArtistLoader for the first page. Scrolling to the end bumps page
 * and starts another loader, unless isLoading or allLoaded is set.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import studio.elmelin.adapter.SongAdapter;
import studio.elmelin.model.Song;
import studio.elmelin.utils.AppConstants;

import java.util.ArrayList;

public class SongByArtist extends Activity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private LinearLayout backLayout, adContainer;
    private TextView titleView;
    private ListView songList;
    SongAdapter adapter;
    /**
     * songs is the list the adapter was built on and the list onItemClick indexes, so positions in
     * the view are positions in songs.
     */
    ArrayList<Song> songs = new ArrayList<Song>();
    boolean isLoading = false;
    boolean allLoaded = false;
    /**
     * page starts at 1 and only onScroll advances it; artistId stays 0 when the intent has no
     * artistId extra.
     */
    int page = 1, pageSize = 20, artistId = 0;
    private String artistName = "";
    AdView adView;
    com.facebook.ads.AdView fanAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_by_artist);
        backLayout = (LinearLayout) this.findViewById(R.id.llBack);
        titleView = (TextView) this.findViewById(R.id.txtTitle);
        songList = (ListView) this.findViewById(R.id.lstSongByArtist);

        backLayout.setOnClickListener(this);

        Intent intent = getIntent();
        artistId = intent.getIntExtra("artistId", 0);
        // artistName may be null; then the title keeps whatever the layout sets.
        artistName = intent.getStringExtra("artistName");
        if (artistName != null && artistName.length() > 0)
            titleView.setText(artistName);

        adContainer = (LinearLayout)findViewById(R.id.adViewContainer);
        adView = (com.google.android.gms.ads.AdView)findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The Facebook banner is created in code and placed into adContainer, while the AdMob one
        // comes from the layout; SongByArtistAdListener receives the banner's results.
        fanAdView = new com.facebook.ads.AdView(this, getString(R.string.banner_ad_fan), AdSize
                .BANNER_320_50);
        adContainer.addView(fanAdView);
        fanAdView.loadAd();
        fanAdView.setAdListener(new SongByArtistAdListener(this));

        songList.setOnItemClickListener(this);
        songList.setOnScrollListener(this);

        adapter = new SongAdapter(songs, this, "");

        songList.setAdapter(adapter);
        loadSongs();
    }

    private void loadSongs() {
        new SongByArtistLoader(this).execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent detailsIntent = new Intent();
        Song song = songs.get(i);
        detailsIntent.putExtra(AppConstants.SONG_ID_KEY, song.getSongId());
        detailsIntent.putExtra(AppConstants.SONG_ARTIST_KEY, song.getArtist());
        detailsIntent.putExtra(AppConstants.SONG_TITLE_KEY, song.getTitle());
        detailsIntent.putExtra(AppConstants.SONG_YOUTUBE_ID_KEY, song.getLinkYoutube());
        detailsIntent.setClass(this, SingDetails.class);
        startActivity(detailsIntent);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // totalItemCount != 0 keeps an empty list, where 0 == 0 + 0, from triggering a load.
        // Example: 20 items, first visible 12 and 8 visible gives 20 == 20, so page goes to 2.
        if (!isLoading && totalItemCount != 0 && totalItemCount == firstVisibleItem +
                visibleItemCount && !allLoaded) {
            page++;
            loadSongs();
        }
    }
}
