/*
 * Plain value holder. It is Serializable so that a whole GIF can travel as an Intent extra under
 * BUNDLE_GIF_ITEM.
 */
package com.braromex.gifs.ulti;

import java.io.Serializable;

/**
 * One GIF: its id, its name (the slug), a thumbnail URL and the URL shown in the detail view. A
 * local GIF carries "file://" URLs.
 */
public class Gifs implements Serializable
{
	private String id;

	private String name;

	private String thumbnailUrl;

	private String url;

	/**
	 * The arguments run id, name, thumbnail URL, then detail URL. The grid shows the third and the
	 * detail screen the fourth.
	 */
	public Gifs(String id, String name, String thumbnailUrl, String url)
	{
		this.id = id;
		this.name = name;
		this.thumbnailUrl = thumbnailUrl;
		this.url = url;
	}

	public String getName()
	{
		return name;
	}

	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	public String getUrl()
	{
		return url;
	}
}
