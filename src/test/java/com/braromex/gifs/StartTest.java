/*
 * Launches the app as the launcher would under Robolectric, then checks three things: the start
 * screen and its buttons, the dialog shown when ffmpeg can't run, and the Rate button's fallback
 * from the store to the web. Each test resolves the launcher activity from the package manager
 * instead of naming it, so the checks follow whatever the manifest declares. The ffmpeg test
 * steers FFmpeg through the system property ffmpeg.path. It must clear that property again,
 * because later tests in the same JVM read it too.
 */
package com.braromex.gifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import com.braromex.gifs.view.activity.SplashActivity;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    /**
     * The manifest must declare a launcher activity for this package, or launcher is null. setup()
     * takes the built activity through create, start, resume and visible before it is returned.
     */
    private static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.braromex.gifs");
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    @Test
    public void launcherOpensStartScreenInsideApplication() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof SplashActivity);
        assertTrue(activity.getApplication() instanceof AnalyticsApplication);
        assertEquals("Video to GIF", ((Button) activity.findViewById(R.id.btnVtG)).getText().toString());
        assertEquals("GIF to Video", ((Button) activity.findViewById(R.id.btnGtV)).getText().toString());
        assertEquals("Online Gallery", ((Button) activity.findViewById(R.id.btnGS)).getText().toString());
        assertEquals("Rate", ((Button) activity.findViewById(R.id.btnRate)).getText().toString());
        assertTrue(activity.findViewById(R.id.adview) instanceof MoPubView);
        // No dialog is expected when ffmpeg runs, in contrast with the next test.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so this
        // checks what the gallery click started.
        activity.findViewById(R.id.btnGS).performClick();
        assertEquals("com.braromex.gifs.view.activity.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutFfmpegTheUnsupportedDialogClosesTheScreen() throws Exception {
        // A missing binary makes loadBinary's process start fail, so it reports onFailure, and the
        // app is expected to answer with the unsupported dialog.
        System.setProperty("ffmpeg.path", "/nonexistent/ffmpeg");
        try {
            Activity activity = launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Device not supported", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Finishing is checked through waitFor rather than at once after the click.
            waitFor(activity::isFinishing);
        } finally {
            // This is cleared in finally so that a failed assertion can't leave the bad path set,
            // which would make later launches show the dialog too.
            System.clearProperty("ffmpeg.path");
        }
    }

    @Test
    public void rateOpensTheStoreAndFallsBackToTheWeb() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.btnRate).performClick();
        assertEquals(Uri.parse("market://details?id=com.braromex.gifs"),
                shadowOf(activity).getNextStartedActivity().getData());

        // No store app: only a browser answers.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.braromex.gifs"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here on, startActivity throws when no activity resolves. The market intent now
        // fails, and the app is expected to retry with the web URL, which the registered browser
        // answers.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnRate).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
