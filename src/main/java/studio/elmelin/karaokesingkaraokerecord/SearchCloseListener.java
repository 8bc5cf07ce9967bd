/*
 * Clears main's search text, sets tab loading, resets paging and starts SongLoadTask for the
 * current tab. Returning false lets SearchView also run its own close handling and collapse.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.support.v7.widget.SearchView;

/**
 * Closing the search goes back to the current tab's songs, from page 1.
 */
final class SearchCloseListener implements SearchView.OnCloseListener {
    private Main07 main;

    SearchCloseListener(Main07 main) {
        this.main = main;
    }

    @Override
    public boolean onClose() {
        main.searchText = "";
        main.loadType = "type_api_loadsong";
        main.resetPaging();
        new SongLoadTask(main).execute();
        return false;
    }
}
