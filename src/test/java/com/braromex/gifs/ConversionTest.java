/*
 * End-to-end tests of both conversions, started from SplashActivity. pickVideo and pickFile press
 * a conversion button, check the picker request it starts, then feed back a result as the picker
 * would. Each test then runs the looper until the conversion reports by toast or by starting
 * DetailsActivity, and checks the output file in the app folder. Sample media is made with ffmpeg
 * and checked with ffprobe.
 */
package com.braromex.gifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.braromex.gifs.ulti.Gifs;
import com.braromex.gifs.ulti.MyConstant;
import com.braromex.gifs.view.activity.DetailsActivity;
import com.braromex.gifs.view.activity.FileManagerActivity;
import com.braromex.gifs.view.activity.SplashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ConversionTest extends AppTestBase {

    /**
     * Reads the first n bytes in one read call and fails if fewer arrive; it is used to check a
     * file's signature.
     */
    private static byte[] head(File file, int n) throws Exception {
        byte[] bytes = new byte[n];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(n, in.read(bytes));
        }
        return bytes;
    }

    private static Activity start() {
        // setup() drives the activity through create, start and resume, so its buttons are ready
        // to click.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Answers the video picker that Video to GIF starts with this Uri. */
    private static void pickVideo(Activity splash, Uri picked) {
        splash.findViewById(R.id.btnVtG).performClick();
        IntentForResult pick = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MyConstant.PICK_VIDEO_FILE, pick.requestCode);
        // The started intent is a chooser, and the real pick request sits inside it as
        // EXTRA_INTENT.
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        assertEquals("video/*", inner.getType());
        // Clearing the started list keeps the picker intent from being taken for the
        // DetailsActivity start that the test waits for next.
        shadowOf(splash).clearNextStartedActivities();
        // The result carries the picked Uri as its data.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Picks this file in FileManagerActivity, which GIF to Video starts. */
    private static void pickFile(Activity splash, File file) {
        splash.findViewById(R.id.btnGtV).performClick();
        IntentForResult pick = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MyConstant.PICK_GIF_FILE, pick.requestCode);
        // The picker is built from the very intent the splash screen sent, so it sees every extra
        // that intent holds.
        Activity picker = Robolectric.buildActivity(FileManagerActivity.class, pick.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.lv_file_manager);
        click(list, file);
        assertTrue(picker.isFinishing());
        shadowOf(splash).clearNextStartedActivities();
        // The picker's own result code and intent are forwarded unchanged, so the splash screen
        // receives exactly what FileManagerActivity set.
        shadowOf(splash).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    @Test
    public void videoFromTheMediaStoreBecomesAGifShownInDetail() throws Exception {
        // A 2-second, 160x120 test-pattern clip.
        File video = ffmpeg(File.createTempFile("clip", ".mp4"), "testsrc=d=2:s=160x120");
        Activity splash = start();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        Uri picked = splash.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = splash.getContentResolver().openOutputStream(picked)) {
            Files.copy(video.toPath(), out);
        }
        pickVideo(splash, picked);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent detail = shadowOf(splash).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        Gifs gif = (Gifs) detail.getSerializableExtra(MyConstant.BUNDLE_GIF_ITEM);
        File out = new File(gif.getUrl().replace("file://", ""));
        assertEquals(appPath(), out.getParentFile());
        assertTrue(out.getName().matches("IMG_\\d+\\.gif"));
        // GIF files start with the bytes GIF8, the part shared by both GIF version headers.
        assertArrayEquals("GIF8".getBytes(), head(out, 4));
        assertEquals("Convert success: " + out.getPath(), waitForToast());
    }

    @Test
    public void aFailedConversionLeavesNoOutputAndAMissingVideoIsReported() throws Exception {
        File notVideo = File.createTempFile("broken", ".mp4");
        Files.write(notVideo.toPath(), "not a video".getBytes());
        // The folder is removed first. list() returns null for a missing folder, so the later
        // check also needs the conversion to have made the folder again.
        File appPath = freshAppPath();
        Activity splash = start();
        pickVideo(splash, Uri.fromFile(notVideo));
        assertEquals("Convert failure", waitForToast());
        // The failed conversion must leave no output behind.
        assertEquals(0, appPath.list().length);

        // A path that was never created gives the not-found message instead.
        pickVideo(splash, Uri.fromFile(new File(notVideo.getPath() + ".gone")));
        assertEquals("File not found", waitForToast());
    }

    @Test
    public void gifPickedInTheFileManagerBecomesAVideo() throws Exception {
        // The extension's letter case doesn't matter.
        File gif = ffmpeg(new File(MyConstant.ROOT_FILE_MANAGER, "clip.GIF"), "testsrc=d=1:s=80x60:r=5");
        Activity splash = start();
        pickFile(splash, gif);
        String toast = waitForToast();
        assertTrue(toast, toast.matches("Convert success: " + appPath() + "/VID_\\d+\\.mp4"));
        File video = new File(toast.substring("Convert success: ".length()));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", video.getPath()).start();
        // With these options ffprobe prints one codec type per stream, so the single word "video"
        // means the output holds exactly one stream, a video one.
        assertEquals("video", new String(probe.getInputStream().readAllBytes()).trim());
        assertEquals(0, probe.waitFor());
    }

    @Test
    public void aPickedFileThatIsNotAGifIsRefused() throws Exception {
        File text = new File(MyConstant.ROOT_FILE_MANAGER, "notes.txt");
        Files.write(text.toPath(), "hello".getBytes());
        pickFile(start(), text);
        assertEquals("This file is not a GIF", waitForToast());
    }
}
