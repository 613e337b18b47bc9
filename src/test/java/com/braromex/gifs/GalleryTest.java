/*
 * Tests of MainActivity's gallery screen against the stub search server. waitForGallery runs the
 * looper until the shown fragment's grid holds exactly the expected GIFs, in order, compared by
 * detail URL. The tests then drive the drawer, the search box, a touch on a cell, the toolbar menu
 * and the offline check.
 */
package com.braromex.gifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;

import com.braromex.gifs.ulti.Gifs;
import com.braromex.gifs.ulti.MyConstant;
import com.braromex.gifs.view.activity.DetailsActivity;
import com.braromex.gifs.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class GalleryTest extends AppTestBase {

    /** Waits for the shown gallery to hold these GIFs and returns its grid. */
    private static GridView waitForGallery(AppCompatActivity activity, String... names) throws Exception {
        waitFor(() -> {
            GridView grid = (GridView) activity.findViewById(R.id.gv_gallery);
            // The grid is missing until the fragment is attached and has no adapter until its GIFs
            // arrive, so both cases count as not ready.
            if (grid == null || grid.getAdapter() == null || grid.getAdapter().getCount() != names.length) {
                return false;
            }
            for (int i = 0; i < names.length; i++) {
                // Order matters: item i must carry the i-th name.
                if (!((Gifs) grid.getAdapter().getItem(i)).getUrl().equals(MEDIA + names[i])) {
                    return false;
                }
            }
            return true;
        });
        return (GridView) activity.findViewById(R.id.gv_gallery);
    }

    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void opensOnTrendingAndShowsTheCategoryChosenInTheDrawer() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = waitForGallery(activity, "trending-cricket-sport.gif");
        assertEquals("Trending", title(activity));
        // The cell loads the thumbnail URL, which in this stub reply equals the media URL.
        assertEquals(MEDIA + "trending-cricket-sport.gif", shadowOf((WebView) grid.getChildAt(0)).getLastLoadedUrl());
        // The first analytics entry logged under GAv4 must name the screen MainActivityGIFs.
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("&cd=MainActivityGIFs"));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Choosing a drawer item replaces the gallery with that category's GIFs and sets the title
        // to the category.
        nav.getMenu().performIdentifierAction(R.id.nav_bowling, 0);
        waitForGallery(activity, "cricket-sport-bowling.gif");
        assertEquals("Bowling", title(activity));

        // Back closes an open drawer and stays; with the drawer closed it leaves.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchShowsTheResultsOfTheCleanedQueryAndATapOpensTheGif() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query. The spaces around and between the words are trimmed and
        // collapsed, which gives the title "big hit".
        search.setQuery(" big  hit ", true);
        GridView grid = waitForGallery(activity, "cricket-sport-big-hit.gif");
        assertEquals("big hit", title(activity));

        WebView cell = (WebView) grid.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point make a tap, and the adapter's touch listener
        // turns the UP into an item click on the grid.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        Gifs gif = (Gifs) detail.getSerializableExtra(MyConstant.BUNDLE_GIF_ITEM);
        // The name is the slug, without the ".gif" that ends the URL.
        assertEquals("cricket-sport-big-hit", gif.getName());
        assertEquals(MEDIA + "cricket-sport-big-hit.gif", gif.getUrl());
    }

    @Test
    public void toolbarMenuSharesAndRatesTheApp() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The share item opens a chooser whose text is the app's store page link.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.braromex.gifs",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(Uri.parse("market://details?id=com.braromex.gifs"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void offlineResumeShowsTheConnectAlert() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network, starting the activity shows the connect alert.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please connect internet to see GIFs !", shadowOf(alert).getMessage().toString());
    }
}
