package com.braromex.gifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.braromex.gifs.ulti.Gifs;
import com.braromex.gifs.ulti.MyConstant;
import com.braromex.gifs.view.activity.DetailsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailsTest extends AppTestBase {

    private static Activity open(String url) {
        Intent intent = new Intent().putExtra(MyConstant.BUNDLE_GIF_ITEM, new Gifs("id", "a gif", url, url));
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsAndDownloadsARemoteGifIntoAFreshAppFolder() throws Exception {
        // Starting with no app folder checks that the download makes the folder itself.
        File appPath = freshAppPath();
        Activity activity = open(MEDIA + "cricket-sport-bowling.gif");
        assertEquals("a gif", ((TextView) activity.findViewById(R.id.tv_name_gif)).getText().toString());
        assertEquals(MEDIA + "cricket-sport-bowling.gif",
                shadowOf((WebView) activity.findViewById(R.id.wv_original_gif)).getLastLoadedUrl());

        activity.findViewById(R.id.rl_download).performClick();
        String toast = waitForToast();
        // Downloads land in the app folder, named GIFs_ plus the time in milliseconds.
        assertTrue(toast, toast.matches("Download complete: " + appPath + "/GIFs_\\d+\\.gif"));
        // The downloaded bytes must equal the stub file the server holds under that name.
        assertArrayEquals(Files.readAllBytes(new File("stubs/gifsearch/gifs/cricket-sport-bowling.gif").toPath()),
                Files.readAllBytes(new File(toast.substring("Download complete: ".length())).toPath()));

        // The toolbar's home item closes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGifThatCanNotBeFetchedGivesTheDownloadError() throws Exception {
        // The fetch of this name fails, and the failure must show as a toast.
        open(MEDIA + "no-such.gif").findViewById(R.id.rl_download).performClick();
        assertEquals("Download error", waitForToast());
    }

    @Test
    public void remoteGifIsSharedAsItsLink() {
        Activity activity = open(MEDIA + "cricket-sport-batter.gif");
        activity.findViewById(R.id.rl_whatsapp).performClick();
        // A single-app button sends a plain ACTION_SEND straight to one package, with the link as
        // its text.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals(MEDIA + "cricket-sport-batter.gif", sent.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.rl_share_btn).performClick();
        // The generic share button wraps the same kind of send in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MEDIA + "cricket-sport-batter.gif", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void localGifIsSharedAsAFileAndNotDownloadedAgain() throws Exception {
        Activity activity = open("file:///sdcard/CricketGIF/IMG_1.gif");
        activity.findViewById(R.id.rl_messenger).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals("image/gif", sent.getType());
        // A local GIF goes out as a file stream of type image/gif rather than as a link.
        assertEquals(Uri.fromFile(new File("/sdcard/CricketGIF/IMG_1.gif")), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.rl_share_btn).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", shared.getType());

        activity.findViewById(R.id.rl_download).performClick();
        // Download is refused for a GIF that is already local.
        assertEquals("This GIF is already on your device", waitForToast());
    }

    @Test
    public void aMissingAppGetsItsInstallHint() throws Exception {
        Activity activity = open(MEDIA + "cricket-sport-batter.gif");
        // With activity checking on, starting an intent that no activity resolves throws, and the
        // app reports that with an install hint.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rl_facebook).performClick();
        assertEquals("Please install Facebook first", waitForToast());
    }
}
