/*
 * Runs the main screen: a song list filled page by page, a drawer of fixed tabs plus server
 * categories, a search box with prefix suggestions, and several ad networks. Tab, category and
 * search choices set currentType, currentFilter, categoryId and loadType, reset paging and start a
 * SongLoadTask. Scrolling to the last row raises page and starts either SongLoadTask or
 * SongSearchTask, depending on loadType. Back closes the drawer or shows an exit dialog, and
 * onDestroy releases the ads and clears the four once-per-launch ad flags.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import org.json.JSONObject;

import studio.elmelin.adapter.AlbumAdapter;
import studio.elmelin.adapter.SongAdapter;
import studio.elmelin.model.AlbumInfo;
import studio.elmelin.model.ExitAdInfo;
import studio.elmelin.model.Song;
import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.AppUtils;

public class Main07 extends ActionBarActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Position of the chosen category row, or -1 when a fixed tab is active. onItemClick skips
     * reloading when the same row is tapped again, and each reloading tab resets this value so
     * that any later category tap reloads.
     */
    private int selectedIndex = -1;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private LinearLayout leftDrawer;
    private LinearLayout newestButton;
    private LinearLayout yourRecordButton;
    private LinearLayout yourSongButton;
    private LinearLayout favoriteButton;
    private LinearLayout recentButton;
    private LinearLayout popularButton;
    private LinearLayout artistButton;
    ListView songList;
    ListView categoryList;
    AlbumAdapter categoryAdapter;
    ArrayList<AlbumInfo> albums;
    AdView adView;
    com.facebook.ads.AdView fanAdView;
    private LinearLayout adContainer;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    private InterstitialAd fanInterstitial;
    private NativeAdsManager nativeAdsManager;

    SearchView searchView;
    SimpleCursorAdapter suggestionAdapter;
    String currentFilter = "";
    /**
     * suggestionFrom and suggestionTo map the cursor's name column onto the text1 view of the row
     * layout.
     */
    private String[] suggestionFrom = new String[] {"name"};
    private int[] suggestionTo = new int[] {android.R.id.text1};
    ArrayList<String> suggestions = new ArrayList<String>();
    Activity context;
    /**
     * currentType names the active tab and is compared in onClick so the tab already shown is not
     * reloaded; loadType selects which task onScroll runs for the next page.
     */
    String currentType = "", loadType = "", searchText = "";
    /**
     * onScroll requests another page only while both loading and endReached are false.
     */
    boolean loading, endReached;
    SongAdapter songAdapter;
    private ExitAdInfo adInfo = new ExitAdInfo();
    /**
     * Static, so the category and song list are shared by every Main07 instance and outlive this
     * one; onCreate sets the category back to the Newest tab's.
     */
    static int categoryId;
    static ArrayList<Song> songs = new ArrayList<Song>();
    /**
     * Number of the next page. resetPaging sets it back to 1 before a fresh list is loaded, and
     * onScroll raises it before each further request.
     */
    int page = 1;

    // Fills the suggestion dropdown with the entries that start with the query, ignoring case
    final void populateSuggestions(ArrayList<String> items, String query) {
        // CursorAdapter needs a column named _id; here it holds the item's index in items.
        // Example: items Alpha, alto and Beta with query AL give rows 0 and 1, and Beta is
        // dropped.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "name"});
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toLowerCase().startsWith(query.toLowerCase())) {
                cursor.addRow(new Object[] {i, items.get(i)});
            }
        }
        // changeCursor swaps in the new rows and closes the previous cursor, so the cursor built
        // for each keystroke does not pile up.
        suggestionAdapter.changeCursor(cursor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.newsongs));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Change custom title
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Finds the toolbar's title TextView by comparing its text with the toolbar title, then
        // changes the font and size of that one view only.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textview = (TextView) view;
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                if (textview.getText().equals(toolbar.getTitle())) {
                    textview.setTypeface(typeface);
                    textview.setTextSize(20);
                    break;
                }
            }
        }

        // The screen starts on the Newest tab with no category, and loadType is set for plain song
        // loading rather than search.
        context = this;
        currentType = AppUtils.TAB_NEWEST;
        categoryId = 0;
        loadType = "type_api_loadsong";
        currentFilter = AppUtils.TAB_NEWEST;

        // The exit-ad description arrives as a JSON string extra. If parsing throws, adInfo falls
        // back to the empty object, and its statusId of 0 makes onKeyDown show the plain exit
        // dialog.
        String adInfoData = getIntent().getStringExtra(AppConstants.AD_DATA_SHOW_KEY);
        try {
            adInfo = new ExitAdInfo(new JSONObject(adInfoData));
        } catch (Exception e) {
            e.printStackTrace();
            adInfo = new ExitAdInfo();
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (LinearLayout) findViewById(R.id.llLeft);
        newestButton = (LinearLayout) findViewById(R.id.llNewest);
        yourRecordButton = (LinearLayout) findViewById(R.id.llYourRecord);
        yourSongButton = (LinearLayout) findViewById(R.id.llYourSong);
        this.recentButton = (LinearLayout) findViewById(R.id.llRecent);
        this.favoriteButton = (LinearLayout) findViewById(R.id.llFavorite);
        this.popularButton = (LinearLayout) findViewById(R.id.llPopular);
        this.artistButton = (LinearLayout) findViewById(R.id.llArtist);
        findViewById(R.id.txtNewest);
        findViewById(R.id.txtYourRecord);
        findViewById(R.id.txtYourSong);
        findViewById(R.id.txtFavorite);
        findViewById(R.id.txtRecent);
        findViewById(R.id.txtPopular);
        categoryList = (ListView) findViewById(R.id.lstCategory);
        newestButton.setOnClickListener(this);
        yourRecordButton.setOnClickListener(this);
        yourSongButton.setOnClickListener(this);
        this.recentButton.setOnClickListener(this);
        this.favoriteButton.setOnClickListener(this);
        this.popularButton.setOnClickListener(this);
        this.artistButton.setOnClickListener(this);
        categoryList.setOnItemClickListener(this);
        albums = new ArrayList<AlbumInfo>();
        // The adapter is created with no cursor; populateSuggestions supplies one for each query.
        suggestionAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_expandable_list_item_1, null, suggestionFrom, suggestionTo, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        songList = (ListView) findViewById(R.id.lstContent);
        songList.setOnItemClickListener(this);
        // The adapter receives the static songs list and the filter in force when it is created.
        songAdapter = new SongAdapter(songs, context, currentFilter);
        songList.setAdapter(songAdapter);
        songList.setOnScrollListener(this);
        // Load categories
        CategoryLoadTask categoryLoadTask = new CategoryLoadTask(this);
        categoryLoadTask.execute();
        // Load Music
        resetPaging();
        SongLoadTask songLoadTask = new SongLoadTask(this);
        songLoadTask.execute();

        // AdView
        adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
        // Admob
        adView = (AdView) findViewById(R.id.ad);
        // A single AdRequest serves both the AdMob banner and the AdMob interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(getString(R.string.intr_ad_id));
        interstitialAd.loadAd(adRequest);
        // Fan
        fanAdView = new com.facebook.ads.AdView(context, getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
        adContainer.addView(fanAdView);
        fanAdView.loadAd();
        fanAdView.setAdListener(new FanBannerListener(this));
        fanInterstitial = new InterstitialAd(context, getString(R.string.intr_ad_fan));
        fanInterstitial.loadAd();
        // Ad Unity
        UnityAds.initialize(this, getString(R.string.unity_ad_id), new UnityAdListener(this));

        // Ad Native
        nativeAdsManager = new NativeAdsManager(context, getString(R.string.native_ad_fan), 5);
        nativeAdsManager.setListener(new NativeAdListener(this));
        nativeAdsManager.loadAds();
    }

    /**
     * Must run before a new list is loaded: it returns to page 1 and clears endReached so that
     * scrolling can request more pages again.
     */
    final void resetPaging() {
        this.page = 1;
        this.endReached = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        this.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        // The maximum width lets the expanded search box use the whole toolbar instead of the
        // default width cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchTextView.setHintTextColor(getResources().getColor(R.color.txt_gray));
        searchTextView.setTextColor(getResources().getColor(R.color.txt_title));
        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.bg_roundedcorners);
        ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.ic_clear_normal);
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_btn_search);
        ImageView v = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        ((ViewGroup)v.getParent()).removeView(v);
        // Once this adapter is attached, the dropdown shows whatever rows populateSuggestions has
        // put in its cursor.
        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnSearchClickListener(new SearchOpenListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnSuggestionListener(new SuggestionClickListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Uses the same end-of-list test as Artist. Example: with 40 rows, first visible 33 and 7
        // visible, 33 + 7 = 40, so page goes from 2 to 3. A loadType other than the two known
        // values raises page but starts no task.
        if (!endReached) {
            if (totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount) {
                if (!loading) {
                    this.page++;
                    if (this.loadType.equals("type_api_loadsong")) {
                        SongLoadTask songLoadTask = new SongLoadTask(this);
                        songLoadTask.execute();
                    } else if (this.loadType.equals("type_api_search")){
                        SongSearchTask songSearchTask = new SongSearchTask(this);
                        songSearchTask.execute();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab case closes the drawer and reloads only when its type differs from currentType.
        // A reload first sets the title, type, filter, categoryId and selectedIndex, then calls
        // resetPaging, then runs a new SongLoadTask, so the load starts from page 1 with the new
        // settings.
        switch (view.getId()) {
            // Artist and Your Song open separate screens and leave currentType, categoryId and
            // paging unchanged.
            case R.id.llArtist:
                drawer.closeDrawer(leftDrawer);
                Intent intent = new Intent(context, Artist.class);
                startActivity(intent);
                break;
            case R.id.llFavorite:
                drawer.closeDrawer(leftDrawer);
                if (!currentType.equals(AppUtils.TAB_FAV)) {
                    toolbar.setTitle(getString(R.string.favorite));
                    currentType = AppUtils.TAB_FAV;
                    // Favorite, Recent and Your Record clear currentFilter, while Newest and
                    // Popular set it to their tab constant.
                    currentFilter = "";
                    selectedIndex = -1;
                    //Category Id
                    categoryId = 0;
                    this.resetPaging();
                    // Load Music
                    SongLoadTask songLoadTask = new SongLoadTask(this);
                    songLoadTask.execute();
                }
                break;
            case R.id.llNewest:
                drawer.closeDrawer(leftDrawer);
                if (!currentType.equals(AppUtils.TAB_NEWEST)) {
                    //Load Music Newest
                    currentType = AppUtils.TAB_NEWEST;
                    currentFilter = AppUtils.TAB_NEWEST;
                    toolbar.setTitle(getString(R.string.newsongs));
                    selectedIndex = -1;
                    //Category Id
                    categoryId = 0;
                    // Load Music
                    this.resetPaging();
                    SongLoadTask songLoadTask = new SongLoadTask(this);
                    songLoadTask.execute();
                }
                break;
            case R.id.llPopular:
                drawer.closeDrawer(leftDrawer);
                if (!currentType.equals(AppUtils.TAB_POPULAR)) {
                    toolbar.setTitle(getString(R.string.popular));
                    currentType = AppUtils.TAB_POPULAR;
                    currentFilter = AppUtils.TAB_POPULAR;
                    //Category Id
                    categoryId = 999;
                    selectedIndex = -1;
                    this.resetPaging();
                    // Load Music
                    SongLoadTask songLoadTask = new SongLoadTask(this);
                    songLoadTask.execute();
                }
                break;
            case R.id.llRecent:
                drawer.closeDrawer(leftDrawer);
                if (!currentType.equals(AppUtils.TAB_RECENT)) {
                    toolbar.setTitle(getString(R.string.recent));
                    currentType = AppUtils.TAB_RECENT;
                    currentFilter = "";
                    selectedIndex = -1;
                    //Category Id
                    categoryId = 0;
                    // Load Music
                    this.resetPaging();
                    SongLoadTask songLoadTask = new SongLoadTask(this);
                    songLoadTask.execute();
                }
                break;
            case R.id.llYourRecord:
                drawer.closeDrawer(leftDrawer);
                if (!currentType.equals(AppUtils.TAB_YOUR_RECORD)) {
                    toolbar.setTitle(getString(R.string.your_record));
                    currentType = AppUtils.TAB_YOUR_RECORD;
                    currentFilter = "";
                    selectedIndex = -1;
                    //Category Id
                    categoryId = 0;
                    // Load Music
                    this.resetPaging();
                    SongLoadTask songLoadTask = new SongLoadTask(this);
                    songLoadTask.execute();
                }
                break;
            case R.id.llYourSong:
                drawer.closeDrawer(leftDrawer);
                Intent intentYourSong = new Intent(context, YourSongList.class);
                startActivity(intentYourSong);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns true, so this method consumes it; other keys go to the default
        // handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open drawer takes the first Back press, and only a later press reaches the exit
            // flow.
            if (drawer.isDrawerOpen(leftDrawer)) {
                drawer.closeDrawer(leftDrawer);
            } else {
                boolean isShow = AppUtils.getBooleanPref(context, AppConstants.SHOW_AD_INTRO_4);
                // The Unity video plays only when it is ready and only while SHOW_AD_INTRO_4 is
                // false; the exit dialog is then shown in the same key press.
                if (!isShow) {
                    if (UnityAds.isReady()) {
                        UnityAds.show(this, "video");
                        AppUtils.setBooleanPref(this, AppConstants.SHOW_AD_INTRO_4, true);
                    }
                }
                // A statusId of 1 selects the item dialog built from adInfo; any other value,
                // including the default 0, shows the plain exit dialog.
                if (adInfo != null && adInfo.getStatusId() == 1) {
                    AppUtils.showItemDialog(this, adInfo);
                } else {
                    AppUtils.showExitDialog(this);
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Category List Item Click
        if (adapterView.getId() == this.categoryList.getId()) {
            drawer.closeDrawer(leftDrawer);
            // Tapping the category that is already selected only closes the drawer.
            if (position != selectedIndex) {
                AlbumInfo albumInfo = albums.get(position);
                toolbar.setTitle(albumInfo.getAlbumName());
                selectedIndex = position;
                currentType = AppUtils.TAB_CATEGORY;
                currentFilter = albumInfo.getAlbumName();
                //Category Id
                categoryId = albumInfo .getAlbumId();
                // Load Music
                this.resetPaging();
                SongLoadTask songLoadTask = new SongLoadTask(this);
                songLoadTask.execute();
            }
        } else if (adapterView.getId() == this.songList.getId()) {
            Intent intent = new Intent();
            Song song = songs.get(position);
            // This extra is added only when the song is opened from the Your Record tab.
            if (currentType.equals(AppUtils.TAB_YOUR_RECORD)) {
                intent.putExtra("Sing_ed", true);
            }
            intent.putExtra(AppConstants.SONG_ID_KEY, song.getSongId());
            intent.putExtra(AppConstants.SONG_ARTIST_KEY, song.getArtist());
            intent.putExtra(AppConstants.SONG_TITLE_KEY, song.getTitle());
            intent.putExtra(AppConstants.SONG_YOUTUBE_ID_KEY, song.getLinkYoutube());
            intent.setClass(context, SingDetails.class);
            startActivity(intent);

            // Show Ad
            if (!AppUtils.getBooleanPref(context, AppConstants.SHOW_AD_INTRO_1)) {
                if (fanInterstitial.isAdLoaded()) {
                    fanInterstitial.show();
                    AppUtils.setBooleanPref(context, AppConstants.SHOW_AD_INTRO_1, true);
                } else if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    AppUtils.setBooleanPref(context, AppConstants.SHOW_AD_INTRO_1, true);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause" , "onPause");
    }


    @Override
    protected void onResume() {
        Log.e("onResume" , "onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
        fanAdView.destroy();
        fanInterstitial.destroy();
        // Clearing all four flags lets each ad show once more after the next launch; Artist reads
        // and sets INTRO_3.
        AppUtils.setBooleanPref(context, AppConstants.SHOW_AD_INTRO_1, false);
        AppUtils.setBooleanPref(context, AppConstants.SHOW_AD_INTRO_2, false);
        AppUtils.setBooleanPref(context, AppConstants.SHOW_AD_INTRO_3, false);
        AppUtils.setBooleanPref(context, AppConstants.SHOW_AD_INTRO_4, false);
    }

    /**
     * Gives a native ad to songs at positions 10, 20, 30 and so on that have none yet; the i > 0
     * check skips position 0. Example: with 25 songs, i = 1 and i = 2 fill rows 10 and 20, and
     * every i from 3 up fails 25 > 10 * i. Because of the null check, calling it again after more
     * pages load fills only the new slots. An exception is printed and stops the remaining
     * assignments.
     */
    final void attachNativeAds() {
        try {
            if (nativeAdsManager != null) {
                if (songs.size() > 0) {
                    for (int i =0; i < songs.size(); i++) {
                        if (songs.size() > 10 * i && songs.get(10 * i).getAd() == null) {
                            if (i > 0) {
                                songs.get(10 * i).setAd(nativeAdsManager.nextNativeAd());
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
