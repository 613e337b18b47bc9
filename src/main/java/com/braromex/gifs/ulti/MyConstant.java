/*
 * Holds the shared constants. These are the JSON keys AsyncParserJSON reads, the package names
 * DetailsActivity targets when sharing, one search request per category, and the extra keys passed
 * between activities. It also holds the storage paths, which are read from external storage once,
 * when the class first loads, and do not change after that.
 */
package com.braromex.gifs.ulti;

import android.os.Environment;

import java.io.File;

public class MyConstant
{
	/**
	 * The keys below follow the response layout: meta.msg, then a data array whose items have id,
	 * slug and images.
	 */
	public static final String KEY_JSON_META = "meta";

	public static final String KEY_JSON_MESSAGE = "msg";

	public static final String KEY_JSON_DATA = "data";

	public static final String KEY_JSON_ID = "id";

	public static final String KEY_JSON_SLUG = "slug";

	public static final String KEY_JSON_IMAGES = "images";

	/**
	 * Name of the image rendition used for the thumbnail; KEY_JSON_URL names the rendition used
	 * for the main url, and both are read through KEY_STR_URL.
	 */
	public static final String KEY_JSON_THUMBNAIL = "fixed_width_small";

	public static final String KEY_JSON_URL = "fixed_height_downsampled";

	public static final String KEY_STR_URL = "url";

	/**
	 * Passed to Intent.setPackage, so a share goes to this one app alone.
	 */
	public static final String PACKAGE_WHATSAPP = "com.whatsapp";

	public static final String PACKAGE_FACEBOOK = "com.facebook.katana";

	public static final String PACKAGE_MESSENGER = "com.facebook.orca";

	/**
	 * Search requests, one per category. They differ only in their q terms, which are joined by +,
	 * and each carries the api_key parameter.
	 */
	public static final String CRICKET_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport&api_key=YOUR_GIPHY_API_KEY";

	public static final String TRENDING_URL = "https://api.giphy.com/v1/gifs/search?q=trending+cricket+sport&api_key=YOUR_GIPHY_API_KEY";

	public static final String BATTER_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+batter&api_key=YOUR_GIPHY_API_KEY";

	public static final String BOWLING_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+bowling&api_key=YOUR_GIPHY_API_KEY";

	public static final String VARIETY_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+pitchs+variety&api_key=YOUR_GIPHY_API_KEY";

	public static final String FAIL_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+fails+&api_key=YOUR_GIPHY_API_KEY";

	public static final String BLOOPERS_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+bloopers&api_key=YOUR_GIPHY_API_KEY";

	public static final String CLASSIC_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+classic&api_key=YOUR_GIPHY_API_KEY";

	public static final String FACES_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+faces&api_key=YOUR_GIPHY_API_KEY";

	public static final String FAMOUS_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+famous&api_key=YOUR_GIPHY_API_KEY";

	public static final String STUMPS_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+stumps&api_key=YOUR_GIPHY_API_KEY";

	public static final String EPIC_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+epic&api_key=YOUR_GIPHY_API_KEY";

	public static final String INNINGS_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+innings&api_key=YOUR_GIPHY_API_KEY";

	public static final String ILLUSTRATIONS_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+illustrations&api_key=YOUR_GIPHY_API_KEY";

	public static final String FIGHTS_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+fights&api_key=YOUR_GIPHY_API_KEY";

	public static final String JOKES_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+jokes&api_key=YOUR_GIPHY_API_KEY";

	public static final String MEMES_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+memes&api_key=YOUR_GIPHY_API_KEY";

	public static final String CELEBRATIONS_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+celebrations&api_key=YOUR_GIPHY_API_KEY";

	public static final String GAMES_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+game&api_key=YOUR_GIPHY_API_KEY";

	public static final String MOVIES_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+movies&api_key=YOUR_GIPHY_API_KEY";

	public static final String SCORES_URL = "https://api.giphy.com/v1/gifs/search?q=cricket+sport+Scores&api_key=YOUR_GIPHY_API_KEY";

	/**
	 * Extra key under which a Serializable Gifs is passed to DetailsActivity.
	 */
	public static final String BUNDLE_GIF_ITEM = "bundleGifItem";

	public static final String BUNDLE_URL = "bundleUrl";

	public static final String PACKAGE_MOVIES_MAKER = "movie.maker.moviemaker";

	/**
	 * Root where FileManagerActivity starts browsing; because the field is static final, the value
	 * is fixed at class load.
	 */
	public static final String ROOT_FILE_MANAGER = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Folder that downloads are written to; DetailsActivity builds each output path as this
	 * folder, a separator and a time-based name.
	 */
	public static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "CricketGIF";

	/**
	 * Request codes for picking a file; the two values differ, so a returned result can be matched
	 * to its request.
	 */
	public static final int PICK_GIF_FILE = 1;
	public static final int PICK_VIDEO_FILE = 2;

	/**
	 * Extra key under which FileManagerActivity returns the chosen path.
	 */
	public static final String KEY_RESULT_PICK_FILE = "pathResultFile";
}
