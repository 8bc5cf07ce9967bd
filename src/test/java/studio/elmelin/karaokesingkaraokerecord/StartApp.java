/*
 * Starts the app for run-app.sh and prints what Main07 shows once it has loaded. start waits twice
 * through Service.waitFor: first for Splash to finish, then for Main07's categoryAdapter to be set
 * and loading to end, so the printed screen is the loaded one. The print overloads and texts walk
 * the view tree depth first, so printed lines follow layout order.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: run-app.sh runs this to start the app in Robolectric as a user would. The host
 * grants the permissions Splash asks for; Splash loads and opens Main07, whose screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Granted before setup, so Splash finds them held and does not ask for them, as it does in
        // StartTest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Service.waitFor(splash::isFinishing);
        // Reusing the intent Splash started gives Main07 the extras Splash put in it, such as
        // ad_data_show.
        Main07 main = Robolectric.buildActivity(Main07.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Service.waitFor(() -> main.categoryAdapter != null && !main.loading);

        System.out.println("== Main07: " + ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        System.out.println("-- Drawer:");
        print((ViewGroup) main.findViewById(R.id.llLeft));
        System.out.println("-- Songs:");
        print(main.songList);
    }

    /** One line per visible text of the drawer, one line per list row laid out on screen. */
    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // ListView must be tested before ViewGroup because a ListView is also a ViewGroup; the
            // other way round, each row's texts would print on separate lines instead of one
            // joined line.
            if (child instanceof ListView) {
                print((ListView) child);
            } else if (child instanceof ViewGroup) {
                print((ViewGroup) child);
            } else if (child instanceof TextView) {
                System.out.println("  " + ((TextView) child).getText());
            }
        }
    }

    private static void print(ListView list) {
        // getChildCount counts only the rows the ListView has laid out, so rows off screen are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + String.join(" - ", texts(list.getChildAt(i))));
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A row holding visible TextViews "Song" and "Singer", in that order, yields [Song,
        // Singer] and prints as "  Song - Singer"; TextViews that are INVISIBLE or GONE add
        // nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }
}
