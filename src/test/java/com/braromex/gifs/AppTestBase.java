/*
 * Base for the app's Robolectric tests. Before any test of a class runs, a local HTTP server
 * serving files from stubs/gifsearch/gifs starts on a free port and becomes the JVM's HTTP proxy.
 * Plain-http URLs the app opens, such as those under MEDIA, are then answered by it. After the
 * class, the proxy settings are cleared and the server stops. The other helpers wait on the main
 * looper, find and click list rows by their File item, run ffmpeg and reset the app folder.
 */
package com.braromex.gifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.braromex.gifs.ulti.MyConstant;

import com.sun.net.httpserver.HttpServer;

import gifsearch.GifSearchServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shared helpers: background work runs for real, the main looper is run until it is done. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Media URL prefix. A GIF named under it comes from the stub folder's file of the same name,
     * which is why DetailsTest can compare their bytes.
     */
    protected static final String MEDIA = "http://api.giphy.com/media/";

    private static HttpServer server;

    /** Starts the GIF search stand-in and points the app's HTTP at it. */
    @BeforeClass
    public static void startSearchService() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        server = GifSearchServer.start(0, new File("stubs/gifsearch/gifs"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopSearchService() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Each pass runs the main-looper work due within 20 ms, which is where AsyncTask
            // results reach their callbacks. The condition is checked before the timeout, so a
            // condition met on the last pass still counts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets background threads make progress between looper passes.
            Thread.sleep(20);
        }
    }

    protected static String waitForToast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Makes a media file with Debian's ffmpeg from one of its test sources, e.g. "testsrc=d=2". */
    protected static File ffmpeg(File out, String source) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", source,
                out.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return out;
    }

    protected static int row(ListView list, File file) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by equality with the adapter's items, which are File objects here.
            if (file.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no row for " + file);
    }

    protected static void click(ListView list, File file) {
        int i = row(list, file);
        // No row view is passed, and the list's item-click listener gets i as both the position
        // and the id.
        list.performItemClick(null, i, i);
    }

    protected static File appPath() {
        return new File(MyConstant.APP_PATH);
    }

    /** Removes the app folder, as on a fresh install. */
    protected static File freshAppPath() {
        File dir = appPath();
        File[] files = dir.listFiles();
        // listFiles returns null for a missing folder, and that is treated as an empty folder.
        // Only direct entries are removed before the folder itself.
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        dir.delete();
        return dir;
    }
}
