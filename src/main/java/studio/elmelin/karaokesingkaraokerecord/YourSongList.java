package studio.elmelin.karaokesingkaraokerecord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import studio.elmelin.model.Recording;
import studio.elmelin.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the recordings in the app's song folder. Tapping one opens YourSong, and the list is
 * rebuilt when the user comes back.
 */
public class YourSongList extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout openFolderLayout, backLayout;
    Context context;
    private ListView recordingList;
    private ArrayList<Recording> recordings;
    private YourSongAdapter adapter;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yoursong_list);
        context = this;
        backLayout = (LinearLayout) findViewById(R.id.llBack);
        recordingList = (ListView) findViewById(R.id.lstYourSong);
        openFolderLayout = (LinearLayout) findViewById(R.id.llOpenfolder);

        backLayout.setOnClickListener(this);
        openFolderLayout.setOnClickListener(this);
        recordingList.setOnItemClickListener(this);

        loadRecordings();
        bindAdapter();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        adView = (AdView) findViewById(R.id.ad);
        adView.loadAd(adRequest);
    }

    /**
     * Rebuilds recordings from the folder. A missing folder makes listFiles return null, which
     * leaves the list empty. Names must read "<title>_<id>.<ext>" with ext aac or wav, as RePlay's
     * Save writes them with the video id: "Hello_vid7.wav" gives title "Hello" and id "vid7". A
     * name with no underscore or no dot throws and is skipped. The title is the part before the
     * first underscore and the id all that follows it, so an id may hold underscores:
     * "Hello_sC_4rT.wav" gives id "sC_4rT", and "My_Song_vid7.wav" gives title "My".
     */
    private void loadRecordings() {
        recordings = new ArrayList<>();
        String songFolderPath = Environment.getExternalStorageDirectory() + AppConstants.APP_FOLDER + AppConstants
                .SONG_FOLDER;
        File songFolder = new File(songFolderPath);
        File[] songFiles = songFolder.listFiles();
        if (songFiles != null) {
            for (int i = 0; i < songFiles.length; i++) {
                try {
                    String file = songFiles[i].getName();
                    String ext = file.substring(file.lastIndexOf(".") + 1);
                    String id = file.substring(0, file.length() - ext.length() - 1).split("_", 2)[1];
                    String title = file.substring(0, file.length() - ext.length() - 1).split("_")[0];
                    if (ext.equals("aac") || ext.equals("wav")) {
                        Recording rec = new Recording();
                        // The name is appended with no separator, so SONG_FOLDER must end with
                        // one.
                        rec.setPath(songFolderPath + file);
                        rec.setId(id);
                        rec.setTitle(title);
                        recordings.add(rec);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindAdapter() {
        adapter = new YourSongAdapter(this, recordings);
        recordingList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                this.finish();
                break;
            case R.id.llOpenfolder:
                // Failures to start the chooser are only logged.
                try {
                    Intent folderIntent = new Intent(Intent.ACTION_VIEW);
                    folderIntent.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory() + AppConstants
                            .APP_FOLDER + AppConstants.SONG_FOLDER), "resource/folder");
                    startActivity(Intent.createChooser(folderIntent, getString(R.string.open_folder)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == recordingList.getId()) {
            Intent playIntent = new Intent();
            playIntent.setClass(context, YourSong.class);
            // FILE_NAME_KEY carries the title and SONG_YOUTUBE_ID_KEY carries the video id. YourSong
            // reads them back the same way.
            playIntent.putExtra(AppConstants.FILE_NAME_KEY, recordings.get(i).getTitle());
            playIntent.putExtra(AppConstants.FILE_PATH_KEY, recordings.get(i).getPath());
            playIntent.putExtra(AppConstants.SONG_YOUTUBE_ID_KEY, recordings.get(i).getId());
            startActivity(playIntent);
        }
    }

    /**
     * False until the first pause, so the first onResume does not repeat the load from onCreate.
     * Later resumes rescan the folder, so a delete made in YourSong shows up.
     */
    private boolean wasPaused;

    @Override
    protected void onPause() {
        wasPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (wasPaused) {
            try {
                loadRecordings();
                bindAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }
}
