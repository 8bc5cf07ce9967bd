/*
 * Checks what the main screen does when back is pressed. With exit-ad JSON whose StatusId is 1, it
 * shows a custom dialog filled from that JSON; otherwise it shows an alert dialog. Each test
 * starts Main07 with the ad JSON in its intent, presses back once, and then drives the dialog that
 * back opened through its buttons.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import studio.elmelin.utils.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    @Rule
    public final Service service = new Service();

    /**
     * The activity is fully set up before the key press, so onKeyDown runs on a resumed screen.
     * Only the ACTION_DOWN event is sent.
     */
    private static Main07 start(String adData) {
        Intent intent = new Intent().putExtra(AppConstants.AD_DATA_SHOW_KEY, adData);
        Main07 main = Robolectric.buildActivity(Main07.class, intent).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return main;
    }

    @Test
    public void backWithAnActiveExitAdShowsItsDialog() {
        Main07 main = start("{\"StatusId\":1,\"Name\":\"Tuner\",\"Desc\":\"Tune it\",\"ImageUrl\":\"\","
                + "\"PackageName\":\"com.example.tuner\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tuner", ((TextView) dialog.findViewById(R.id.txtName)).getText());
        assertEquals("Tune it", ((TextView) dialog.findViewById(R.id.txtDesc)).getText());

        dialog.findViewById(R.id.btnInstall).performClick();
        // The install button opens a market URI built from the ad's PackageName.
        assertEquals("market://details?id=com.example.tuner", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOtherwiseShowsTheExitDialog() {
        // StatusId 0 takes the other branch even though a Name is present.
        Main07 main = start("{\"StatusId\":0,\"Name\":\"Tuner\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Alert-dialog button work is posted to the main looper, so the looper is idled before
        // checking the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button sends the market to the app's own package, not to an ad's package.
        assertEquals("market://details?id=studio.elmelin.karaokesingkaraokerecord",
                shadowOf(main).getNextStartedActivity().getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
