/*
 * Checks both ways out of Splash, with the Service rule answering and recording the app's web
 * calls. With the permissions granted, the ShowAds answer reaches Main07 unchanged as the
 * ad_data_show extra. With WRITE_EXTERNAL_STORAGE refused, Splash shows a button leading to this
 * app's settings page and has made no ShowAds call.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Service service = new Service();

    @Test
    public void grantedPermissionsOpenMainWithTheAdData() throws Exception {
        // Set before Splash is built, since Splash calls ShowAds once the permissions are held;
        // the same text is then expected in the extra.
        service.answer("ShowAds", "{\"StatusId\":1,\"Name\":\"Ad\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Service.waitFor(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main07.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"StatusId\":1,\"Name\":\"Ad\"}", next.getStringExtra("ad_data_show"));
    }

    @Test
    public void refusedPermissionShowsTheButtonThatOpensSettings() throws Exception {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Hands Splash a refusal directly, with request code 1, in place of the user's answer to
        // the system dialog.
        splash.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, splash.permissionButton.getVisibility());

        splash.permissionButton.performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI makes the settings open on this app's own details page.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(service.calls("ShowAds").isEmpty());
    }
}
