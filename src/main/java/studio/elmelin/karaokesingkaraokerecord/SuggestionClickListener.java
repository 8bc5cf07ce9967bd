/*
 * Reads the clicked row's name column from the suggestion adapter's cursor and sets it as the
 * query with submit on, which reaches SearchQueryListener.onQueryTextSubmit. Returning true stops
 * SearchView from handling the click itself; select events keep the default.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.database.Cursor;
import android.support.v7.widget.SearchView;

/**
 * Picking a suggestion puts it in the search field and submits it.
 */
final class SuggestionClickListener implements SearchView.OnSuggestionListener {
    private Main07 main;

    SuggestionClickListener(Main07 main) {
        this.main = main;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = main.suggestionAdapter.getCursor();
        cursor.moveToPosition(position);
        main.searchView.setQuery(cursor.getString(cursor.getColumnIndex("name")), true);
        return true;
    }
}
