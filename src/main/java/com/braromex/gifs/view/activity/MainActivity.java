/*
 * Hosts the GIF browser: a toolbar with a navigation drawer and a search action, each of which
 * swaps a GalleryFragment into content_frame and passes it a search URL under the "bundleUrl"
 * argument. Drawer picks go through selectItemNav and typed queries go through search. Both
 * replace the current fragment and set the action bar title. The screen opens on the Trending feed
 * from onCreate. On every resume it logs a screen view to the analytics tracker and shows a dialog
 * when no network is active. The share and rate actions hand off to other apps through intents
 * built from the package name.
 */
package com.braromex.gifs.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.braromex.gifs.AnalyticsApplication;
import com.braromex.gifs.R;
import com.braromex.gifs.view.fragment.GalleryFragment;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Analytics tracker taken from the application in onCreate. onResume reads it, and the
	 * lifecycle runs onCreate first, so it is always set by then.
	 */
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The cast only holds if the manifest names AnalyticsApplication as the application class;
		// otherwise it throws ClassCastException at startup.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// The toggle ties the toolbar's drawer icon to the drawer. Registering it as the drawer
		// listener lets the icon follow drawer slides, and syncState matches the icon to the
		// drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// Loads the Trending feed as the first content. This also runs on every recreation, such
		// as a rotation, and replaces whatever fragment was restored into content_frame.
		selectItemNav(R.id.nav_trending);
	}

	/**
	 * Treats the presence of any active network as connected: a null from getActiveNetworkInfo
	 * means there is none.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen name is set before sending so the view hit is recorded under it. Because this
		// runs on every resume, coming back from another app counts as a new view.
		mTracker.setScreenName("MainActivityGIFs");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// The check runs on each resume, so the alert appears again every time the user returns
		// while offline. Its OK button only dismisses it and retries nothing.
		if (!isNetworkConnected()) {
			AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
			alertDialog.setTitle("Alert Message");
			alertDialog.setMessage("Please connect internet to see GIFs !");
			alertDialog.setIcon(R.mipmap.ic_launcher);

			alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alertDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first. Only when the drawer is already closed does it fall
		// through to the default back handling.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		// The search item's action view must be a support SearchView declared in the menu
		// resource, or this cast throws.
		final MenuItem menuItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menuItem);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Collapsing the action view closes the search box before the new results replace
				// the content.
				menuItem.collapseActionView();
				search(query);
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing alone does nothing; a search only runs on submit.
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Starts as true (handled) for share and rate. Any other item goes to the superclass, and
		// its answer is returned.
		boolean result = true;
		int id = item.getItemId();

		if (id == R.id.action_share) {
			shareApp();
		} else if (id == R.id.action_rate) {
			rateApp();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void shareApp() {
	
		final String appPackageName = getPackageName(); 
		// Shares a store link built from this app's package name as plain text and lets the user
		// pick the target app from a chooser.
		String myUrl = "https://play.google.com/store/apps/details?id="
				+ appPackageName;

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, myUrl);
		sendIntent.setType("text/plain");

		// The chooser title is the share_via string with "..." appended.
		startActivity(Intent.createChooser(sendIntent,
				getResources().getString(R.string.share_via) + "..."));
	}

	/**
	 * Opens this app's store page. It tries the market: scheme first and falls back to the web URL
	 * when nothing handles that scheme.
	 */
	private void rateApp() {
		final String appPackageName = getPackageName(); 
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			// When no activity handles market:, startActivity throws ActivityNotFoundException,
			// and the https form of the same page is opened instead.
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	/**
	 * Shows results for a typed query: it builds the search URL, swaps a new GalleryFragment into
	 * content_frame, and uses the cleaned query as the title.
	 */
	private void search(String query) {
		Fragment fragment = new GalleryFragment();
		
		Bundle argsSearch = new Bundle();
		// Trims the query and turns each double space into one, then encodes it for the query
		// string with spaces as '+'. For example, " big  hit " becomes the title "big hit" and the
		// parameter q=big+hit, and "R&B" becomes q=R%26B.
		String s = query.trim().replaceAll("  ", " ");
		String url = "http://api.giphy.com/v1/gifs/search?q="
				+ Uri.encode(s, " ").replaceAll(" ", "+") + "&api_key=YOUR_GIPHY_API_KEY";
		argsSearch.putString("bundleUrl", url);
		fragment.setArguments(argsSearch);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace drops the previous gallery, and since no back stack entry is added, Back will
		// not return to it.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
				.commit();

		// getSupportActionBar is non-null only after setSupportActionBar in onCreate; the guard
		// skips the title update otherwise.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(s);
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Every drawer item goes through selectItemNav before the drawer closes. Returning true
		// marks the item as selected in the NavigationView.
		selectItemNav(id);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Maps a drawer item id to an action. Most ids create a GalleryFragment whose "bundleUrl"
	 * argument is a fixed search URL and set a title. nav_back finishes the activity and nav_rate
	 * opens the store page; both leave fragment null, so the content stays as it was. The title
	 * starts as the app name, so nav_back and unknown ids end up showing it.
	 */
	private void selectItemNav(int viewId) {
		Fragment fragment = null;
		String title = getResources().getString(R.string.app_name);
		switch (viewId) {

		case R.id.nav_back:
			// finish only schedules the close. The code after the switch still runs and sets the
			// title to the app name.
			finish();
			break;

		case R.id.nav_trending:
			fragment = new GalleryFragment();
			Bundle argsTrend = new Bundle();
			argsTrend.putString(
					"bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=trending+cricket+sport&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsTrend);
			title = "Trending";
			break;

		case R.id.nav_cricket:
			fragment = new GalleryFragment();
			Bundle argsCricket = new Bundle();
			argsCricket.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsCricket);
			title = "Cricket";
			break;

		case R.id.nav_bowling:
			fragment = new GalleryFragment();
			Bundle argsBowling = new Bundle();
			argsBowling.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+bowling&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsBowling);
			title = "Bowling";
			break;

		case R.id.nav_innings:
			fragment = new GalleryFragment();
			Bundle argsInnings = new Bundle();
			argsInnings.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+innings&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsInnings);
			title = "Innings";
			break;

		case R.id.nav_batter:
			fragment = new GalleryFragment();
			Bundle argsBatter = new Bundle();
			argsBatter.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+batter&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsBatter);
			title = "Batter";
			break;

		case R.id.nav_stumps:
			fragment = new GalleryFragment();
			Bundle argsStumps = new Bundle();
			argsStumps.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+stumps&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsStumps);
			title = "Stumps";
			break;

		case R.id.nav_celebrations:
			fragment = new GalleryFragment();
			Bundle argsCelebrations = new Bundle();
			argsCelebrations
					.putString("bundleUrl",
							"http://api.giphy.com/v1/gifs/search?q=cricket+sport+celebrations&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsCelebrations);
			title = "Celebrations";
			break;

		case R.id.nav_fights:
			fragment = new GalleryFragment();
			Bundle argsFights = new Bundle();
			argsFights.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+fights&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsFights);
			title = "Fights";
			break;

		case R.id.nav_scores:
			fragment = new GalleryFragment();
			Bundle argsScores = new Bundle();
			argsScores.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+Scores&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsScores);
			title = "Scores";
			break;

		case R.id.nav_games:
			fragment = new GalleryFragment();
			Bundle argsGames = new Bundle();
			argsGames.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+game&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsGames);
			// This item and a few others take their titles from string resources rather than
			// literals, so only those titles follow the device language.
			title = getResources().getString(R.string.nav_games);
			break;

		case R.id.nav_fail:
			fragment = new GalleryFragment();
			Bundle argsFail = new Bundle();
			argsFail.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+fails+&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsFail);
			title = getResources().getString(R.string.nav_fail);
			break;

		case R.id.nav_classic:
			fragment = new GalleryFragment();
			Bundle argsClassic = new Bundle();
			argsClassic.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+classic&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsClassic);
			title = "Classic";
			break;

		case R.id.nav_faces:
			fragment = new GalleryFragment();
			Bundle argsFaces = new Bundle();
			argsFaces.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+faces&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsFaces);
			title = "Faces";
			break;

		case R.id.nav_bloopers:
			fragment = new GalleryFragment();
			Bundle argsBloopers = new Bundle();
			argsBloopers.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+bloopers&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsBloopers);
			title = "Bloppers";
			break;

		case R.id.nav_epic:
			fragment = new GalleryFragment();
			Bundle argsEpic = new Bundle();
			argsEpic.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+epic&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsEpic);
			title = "Epic";
			break;

		case R.id.nav_movies:
			fragment = new GalleryFragment();
			Bundle argsMovies = new Bundle();
			argsMovies.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+movies&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsMovies);
			title = "Movies";
			break;

		case R.id.nav_famous:
			fragment = new GalleryFragment();
			Bundle argsFamous = new Bundle();
			argsFamous.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+famous&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsFamous);
			title = "Famous";
			break;
		
		case R.id.nav_illustrations:
			fragment = new GalleryFragment();
			Bundle argsIllustrations = new Bundle();
			argsIllustrations.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+illustrations&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsIllustrations);
			title = "Illustrations";
			break;
			
			
		case R.id.nav_jokes:
			fragment = new GalleryFragment();
			Bundle argsJokes = new Bundle();
			argsJokes.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+jokes&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsJokes);
			title = "Jokes";
			break;
			
		case R.id.nav_memes:
			fragment = new GalleryFragment();
			Bundle argsMemes = new Bundle();
			argsMemes.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+memes&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsMemes);
			title = "Memes";
			break;
			
		case R.id.nav_variety:
			fragment = new GalleryFragment();
			Bundle argsVariety = new Bundle();
			argsVariety.putString("bundleUrl",
					"http://api.giphy.com/v1/gifs/search?q=cricket+sport+pitchs+variety&api_key=YOUR_GIPHY_API_KEY");
			fragment.setArguments(argsVariety);
			title = getResources().getString(R.string.nav_variety);
			break;

		case R.id.nav_rate:
			// Opens the store page without touching the content, and the title becomes the
			// nav_rate string.
			rateApp();
			title = getResources().getString(R.string.nav_rate);
			break;

		// An unknown id changes no content but still resets the title to the app name.
		default:
			break;
		}

		// Only the gallery cases set fragment, so the transaction is skipped for back, rate and
		// unknown ids.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}
}
