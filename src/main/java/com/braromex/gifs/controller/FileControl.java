/*
 * Static helpers with no shared state, used around conversions and downloads. They split a path
 * into its name and extension, name new output files by the clock, make the app folder and turn a
 * picked Uri into a file path.
 */
package com.braromex.gifs.controller;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.braromex.gifs.ulti.MyConstant;

import java.io.File;

/**
 * File helpers for the conversions and downloads: names, types, the app folder and picked Uris.
 */
public class FileControl
{
	/**
	 * The extension after the last dot, in its own letter case ("GIF" for "a.GIF").
	 */
	public static String getFileType(String path)
	{
		// With no dot, lastIndexOf gives -1 and the whole path comes back. A dot in a folder name
		// with none in the file name gives the tail after that dot, so "a.b/clip" yields "b/clip".
		return path.substring(path.lastIndexOf('.') + 1);
	}

	public static String getFileName(String path)
	{
		return new File(path).getName();
	}

	/**
	 * prefix + the current time in milliseconds + extension, e.g. IMG_1500000000000.gif.
	 */
	public static String createFileNameByTime(String prefix, String extension)
	{
		return prefix + System.currentTimeMillis() + extension;
	}

	/**
	 * Makes APP_PATH when it is missing. False when it is not a folder and can't be made.
	 */
	public static boolean checkDirectoryIsExist()
	{
		File dir = new File(MyConstant.APP_PATH);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static void deleteFile(String path)
	{
		new File(path).delete();
	}

	/**
	 * The file-system path of a picked Uri: the path of a file:// Uri, or the MediaStore data
	 * column of a content:// one. Null when the content resolver has no such row.
	 */
	public static String getFilePath(Context ctx, Uri uri)
	{
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = ctx.getContentResolver().query(uri, new String[]
				{ MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				// getColumnIndexOrThrow throws when the row has no data column instead of
				// returning -1.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
