/*
 * Lists artists in a paged ListView and opens the song list for the tapped artist. onCreate wires
 * the list and click handlers, loads banner and interstitial ads from the AdMob, Facebook and
 * Unity SDKs, and starts the first ArtistLoader. onScroll starts another loader, with page raised
 * by one, whenever the last row becomes visible and neither loading nor allLoaded is set. A tap
 * passes the artist's id and name to SongByArtist and, while the SHOW_AD_INTRO_3 preference is
 * false, tries to show one interstitial.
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

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import studio.elmelin.adapter.ArtistAdapter;
import studio.elmelin.model.ArtistItem;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;

public class Artist extends Activity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    private LinearLayout backLayout;
    private ListView artistList;
    ArrayList<ArtistItem> artists = new ArrayList<ArtistItem>();
    ArtistAdapter adapter;
    /**
     * onScroll reads both flags as guards and requests a page only while both are false, so a load
     * in progress must keep loading true to stop duplicate page requests.
     */
    boolean loading = false;
    boolean allLoaded = false;
    /**
     * Starts at 1 for the first load and is raised before each further load, so it holds the
     * number of the page being requested.
     */
    int page = 1;
    int pageSize = 20;
    AdView adView;
    com.facebook.ads.AdView fanAdView;
    LinearLayout adContainer;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fanInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artist);
        this.backLayout = (LinearLayout) findViewById(R.id.llBack);
        this.artistList = (ListView) findViewById(R.id.lstArtist);
        backLayout.setOnClickListener(this);

        adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
        // Admob
        adView = (AdView) findViewById(R.id.ad);
        // One AdRequest is built and reused for both the AdMob banner and the AdMob interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Fan
        fanAdView = new com.facebook.ads.AdView(this, getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
        adContainer.addView(fanAdView);
        fanAdView.loadAd();
        fanAdView.setAdListener(new ArtistAdListener(this));
        fanInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.intr_ad_fan));
        fanInterstitial.loadAd();
        // Ad Admob
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intr_ad_id));
        interstitialAd.loadAd(adRequest);
        // AdUnity
        UnityAds.initialize(this, getString(R.string.unity_ad_id), new ArtistUnityAdsListener(this));

        artistList.setOnItemClickListener(this);
        artistList.setOnScrollListener(this);
        // The adapter is built over the artists field itself, so the rows shown and the positions
        // passed to onItemClick refer to that same list.
        adapter = new ArtistAdapter(this, artists);
        artistList.setAdapter(adapter);
        this.loadArtists();
    }

    private void loadArtists() {
        new ArtistLoader(this).execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the artists list directly, so the list and the rows must stay in the
        // same order.
        int artistId = artists.get(i).getId();
        String artistName = artists.get(i).getName();
        Intent intent = new Intent();
        intent.putExtra("artistId", artistId);
        intent.putExtra("artistName", artistName);
        intent.setClass(this, SongByArtist.class);
        startActivity(intent);
        // Show Ad
        if (!AppUtils.getBooleanPref(this, AppConstants.SHOW_AD_INTRO_3)) {
            if (fanInterstitial.isAdLoaded()) {
                fanInterstitial.show();
                AppUtils.setBooleanPref(this, AppConstants.SHOW_AD_INTRO_3, true);
            } else if (UnityAds.isReady()) {
                UnityAds.show(this, "video");
                AppUtils.setBooleanPref(this, AppConstants.SHOW_AD_INTRO_3, true);
            } else {
                interstitialAd.show();
                AppUtils.setBooleanPref(this, AppConstants.SHOW_AD_INTRO_3, true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loading) {
            // This fires when the last row is on screen. Example: with 20 rows, first visible 12
            // and 8 visible, 12 + 8 = 20, so page goes from 1 to 2. The zero check stops an empty
            // list, where 0 == 0 + 0, from triggering a load.
            if (totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount) {
                if (!allLoaded) {
                    page++;
                    this.loadArtists();
                }
            }
        }
    }

}
