/*
 * Connects SearchView's text events to Main07. A submit stores the query, resets paging and starts
 * SongSearchTask. Each text change starts a new background thread that asks the suggestion
 * service, then hands the list to Main07 on the UI thread.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.support.v7.widget.SearchView;

import org.json.JSONArray;

import java.util.ArrayList;

import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

/**
 * Submitting starts a search from page 1; each change of the text fetches suggestions off the UI
 * thread and shows those that start with the text.
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {
    private Main07 main;

    SearchQueryListener(Main07 main) {
        this.main = main;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        main.searchText = query;
        main.loadType = "type_api_search";
        main.resetPaging();
        new SongSearchTask(main).execute();
        // Dropping focus takes the keyboard and suggestion popup away once the search has started.
        main.searchView.clearFocus();
        // Returning true marks the submit as handled, so SearchView skips its default search
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If anything fails, the list stays empty, and the earlier suggestions are
                // replaced by none.
                final ArrayList<String> items = new ArrayList<String>();
                try {
                    // The answer reads ["query", ["suggestion", ...]].
                    JSONArray found = new JSONArray(KaraokeWebserviceClient.fetchSuggestion(
                            KaraokeWebserviceClient.suggestionBaseUrl(), newText)).getJSONArray(1);
                    for (int i = 0; i < found.length(); i++) {
                        items.add(found.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // main.suggestions and the adapter are touched only here, on the UI thread; each
                // keystroke's thread posts its own result, in whatever order the threads finish.
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main.suggestions = items;
                        main.populateSuggestions(items, newText);
                    }
                });
            }
        }).start();
        return true;
    }
}
