/*
 * Shows one GIF, lets the user share it to a chosen app or through the system chooser, and
 * downloads it to the app folder. The Gifs item comes from the launching intent, and whether its
 * url is a local file decides what every button does. Remote urls are shared as text links and can
 * be downloaded; local ones are shared as image streams and are not downloaded again. The inner
 * Download task shows percent progress in a dialog, asks the media scanner to index the file, then
 * shows the preloaded interstitial if it is ready.
 */
package com.braromex.gifs.view.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braromex.gifs.R;
import com.braromex.gifs.controller.FileControl;
import com.braromex.gifs.ulti.Gifs;
import com.braromex.gifs.ulti.MyConstant;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DetailsActivity extends AppCompatActivity
{
	/**
	 * Set in getDataFromIntent before initView reads it; every action works from its url.
	 */
	private Gifs item;

	/**
	 * False when the url is a local file; it chooses link sharing or file sharing for each button.
	 */
	private boolean isOnline = true;

	private MoPubView moPubView;

	private MoPubInterstitial mInterstitial;

	/**
	 * One listener serves all five buttons and dispatches on the view id. Each app button passes
	 * its package name and the message to show when that app is missing.
	 */
	private View.OnClickListener buttonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.rl_messenger:
				if (isOnline)
				{
					shareLinkByApp(MyConstant.PACKAGE_MESSENGER, getResources().getString(R.string.messenger_install));
				} else
				{
					shareFileByApp(MyConstant.PACKAGE_MESSENGER, getResources().getString(R.string.messenger_install));
				}
				break;
			case R.id.rl_facebook:
				if (isOnline)
				{
					shareLinkByApp(MyConstant.PACKAGE_FACEBOOK, getResources().getString(R.string.facebook_install));
				} else
				{
					shareFileByApp(MyConstant.PACKAGE_FACEBOOK, getResources().getString(R.string.facebook_install));
				}
				break;
			case R.id.rl_whatsapp:
				if (isOnline)
				{
					shareLinkByApp(MyConstant.PACKAGE_WHATSAPP, getResources().getString(R.string.whatsapp_install));
				} else
				{
					shareFileByApp(MyConstant.PACKAGE_WHATSAPP, getResources().getString(R.string.whatsapp_install));
				}
				break;
			case R.id.rl_download:
				if (isOnline)
				{
					download();
				} else
				{
					// A local item is already on the device, so the download button only tells the
					// user so.
					Toast.makeText(DetailsActivity.this, getResources().getString(R.string.file_exist), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_share_btn:
				if (isOnline)
				{
					shareLinkByIntent();
				} else
				{
					shareFileByIntent();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// Order matters here: getDataFromIntent must run before initView, which reads item.
		// initInterstitialAds must run before any Download can finish, because onPostExecute reads
		// mInterstitial.
		initActionBar();
		getDataFromIntent();
		initView();
		initBanner();
		initInterstitialAds();
	}

	private void initActionBar()
	{
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		int id = item.getItemId();

		switch (id)
		{
		case android.R.id.home:
			// The up arrow closes this screen instead of navigating to a parent activity.
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void getDataFromIntent()
	{
		// Expects a Gifs stored as Serializable under BUNDLE_GIF_ITEM.
		item = (Gifs) getIntent().getExtras().getSerializable(MyConstant.BUNDLE_GIF_ITEM);

		// Local files are shared as attachments, remote ones as links
		if (item.getUrl().contains("file://"))
		{
			isOnline = false;
		} else
		{
			isOnline = true;
		}
	}

	private void initView()
	{
		TextView tvNameGif = findViewById(R.id.tv_name_gif);
		tvNameGif.setText(item.getName());

		WebView wvOriginalGif = findViewById(R.id.wv_original_gif);
		wvOriginalGif.loadUrl(item.getUrl());

		RelativeLayout rlMessenger = findViewById(R.id.rl_messenger);
		RelativeLayout rlFacebook = findViewById(R.id.rl_facebook);
		RelativeLayout rlWhatsapp = findViewById(R.id.rl_whatsapp);
		RelativeLayout rlDownload = findViewById(R.id.rl_download);
		RelativeLayout rlShare = findViewById(R.id.rl_share_btn);

		rlMessenger.setOnClickListener(buttonClick);
		rlFacebook.setOnClickListener(buttonClick);
		rlWhatsapp.setOnClickListener(buttonClick);
		rlDownload.setOnClickListener(buttonClick);
		rlShare.setOnClickListener(buttonClick);
	}

	private void initBanner()
	{
		moPubView = findViewById(R.id.adview);
		moPubView.setAdUnitId(getResources().getString(R.string.mopub_banner_ad_unit_id));
		moPubView.loadAd();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases both ad objects created in onCreate.
		moPubView.destroy();
		mInterstitial.destroy();
	}

	private void initInterstitialAds() {

		mInterstitial = new MoPubInterstitial(this, getResources().getString(R.string.mopub_interstitial_ad_unit_id));
		// Loaded at start so it can be ready by the time a download ends.
		mInterstitial.load();
	}

	private void shareLinkByApp(String packageName, String messageNotification)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, item.getUrl());
		sendIntent.setType("text/plain");
		// Limits the send to one app. If that app is not installed, startActivity throws
		// ActivityNotFoundException and the message is shown instead.
		sendIntent.setPackage(packageName);
		try
		{
			startActivity(sendIntent);
		} catch (ActivityNotFoundException exp)
		{
			Toast.makeText(this, messageNotification, Toast.LENGTH_LONG).show();
		}
	}

	private void shareLinkByIntent()
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, item.getUrl());
		sendIntent.setType("text/plain");
		// No package is set here, so the system chooser lists every app that accepts plain text.
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via) + "..."));
	}

	private void shareFileByApp(String packageName, String messageNotification)
	{
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/gif");
		sendIntent.setPackage(packageName);
		File fileToShare = new File(item.getUrl().replace("file://", ""));
		Uri uri = Uri.fromFile(fileToShare);
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		try
		{
			startActivity(sendIntent);
		} catch (ActivityNotFoundException exp)
		{
			Toast.makeText(this, messageNotification, Toast.LENGTH_LONG).show();
		}
	}

	private void shareFileByIntent()
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/gif");
		File fileToShare = new File(item.getUrl().replace("file://", ""));
		Uri uri = Uri.fromFile(fileToShare);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via) + "..."));
	}

	private void download()
	{
		// Makes sure the target folder exists before the task writes into it.
		FileControl.checkDirectoryIsExist();
		new Download().execute(item.getUrl());
	}

	private class Download extends AsyncTask<String, String, String>
	{
		/**
		 * Set in doInBackground and read in onPostExecute to scan and report the file.
		 */
		private String outputPath;

		/**
		 * Built together with the task, using the activity as its context.
		 */
		private ProgressDialog dialog = new ProgressDialog(DetailsActivity.this);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog.setCancelable(true);
			dialog.setMessage(getResources().getString(R.string.download));
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Each run gets a name from FileControl built from the "GIFs_" prefix and the ".gif"
			// suffix.
			outputPath = MyConstant.APP_PATH + File.separator + FileControl.createFileNameByTime("GIFs_", ".gif");

			String result = null;
			InputStream input = null;
			OutputStream output = null;
			try
			{
				// params[0] is the item's url, passed in by download().
				URL url = new URL(params[0]);
				URLConnection connection = url.openConnection();
				connection.connect();

				// Read from a first connection and used only for progress; it is -1 when the
				// server sends no length.
				int lengthOfFile = connection.getContentLength();

				// The bytes come from a stream opened on the URL, with an 8 KB buffer, and are
				// copied in 1 KB chunks.
				input = new BufferedInputStream(url.openStream(), 8192);

				// Writes into APP_PATH, which download() makes when it is missing. If it could not,
				// this throws and the task returns null.
				output = new FileOutputStream(outputPath);

				byte data[] = new byte[1024];

				long total = 0;

				int count;

				while ((count = input.read(data)) != -1)
				{
					total += count;
					// Percent done is total*100 divided by the reported length. For example, 512
					// of 2048 bytes gives 25. total is a long, so total*100 does not overflow int.
					// With no length (-1) or 0 there is no percent to show.
					if (lengthOfFile > 0)
					{
						publishProgress("" + (int) ((total * 100) / lengthOfFile));
					}
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
				// Reached only after the whole stream is copied; any exception leaves result null,
				// which onPostExecute treats as failure.
				result = "OK";
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				// Closes what a failed download left open.
				try
				{
					if (input != null)
					{
						input.close();
					}
					if (output != null)
					{
						output.close();
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);
			// values[0] is the percent string from publishProgress, turned back into an int and
			// placed between the download text and "%".
			dialog.setMessage(getResources().getString(R.string.download) + " " + Integer.parseInt(values[0]) + " %");
		}

		@Override
		protected void onPostExecute(String content)
		{
			super.onPostExecute(content);

			// Dismisses the progress dialog whether or not the download worked.
			if (dialog != null)
			{
				dialog.dismiss();
			}

			// Asks the media scanner to index outputPath so other apps can find it through the
			// media store; the callback only logs the path and the new content Uri.
			MediaScannerConnection.scanFile(DetailsActivity.this, new String[]
					{ outputPath }, null, new MediaScannerConnection.OnScanCompletedListener()
			{

				@Override
				public void onScanCompleted(String path, Uri uri)
				{
					Log.i("myLog", "Finished scanning " + path + " New row: " + uri);
				}
			});

			// content is "OK" on success and null on failure.
			if (content != null)
			{
				Toast.makeText(DetailsActivity.this, getResources().getString(R.string.download_complete) + ": " + outputPath, Toast.LENGTH_LONG).show();
			} else
			{
				Toast.makeText(DetailsActivity.this, getResources().getString(R.string.download_error), Toast.LENGTH_SHORT).show();
			}

			// The interstitial shows only if it has finished loading; otherwise nothing happens.
			if (mInterstitial.isReady()) {
				mInterstitial.show();
			} 
		}
	}
}
