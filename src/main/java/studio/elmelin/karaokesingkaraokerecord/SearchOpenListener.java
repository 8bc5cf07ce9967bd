/*
 * Click handler on the search button that refills the suggestion list from main.suggestions, the
 * last fetched set, with no network call.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;

/**
 * Opening the search shows the suggestions known so far; the empty query matches them all.
 */
final class SearchOpenListener implements View.OnClickListener {
    private Main07 main;

    SearchOpenListener(Main07 main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.populateSuggestions(main.suggestions, "");
    }
}
