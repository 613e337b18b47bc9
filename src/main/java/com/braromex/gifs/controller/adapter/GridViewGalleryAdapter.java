/*
 * Backs the gallery grid with a list of Gifs held by reference: count and items come straight from
 * that list, and each id is its position. getView reuses a recycled WebView when the grid passes
 * one and loads the GIF's thumbnail URL into it. It also turns a released touch into an item click
 * on the grid, so the grid's own OnItemClickListener handles taps.
 */
package com.braromex.gifs.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.braromex.gifs.R;
import com.braromex.gifs.ulti.Gifs;

import java.util.ArrayList;

/**
 * Cell adapter for a gallery grid. Each cell is a WebView showing one GIF's thumbnail.
 */
public class GridViewGalleryAdapter extends BaseAdapter
{

    private ArrayList<Gifs> listGifs;

    private LayoutInflater inflater;

    public GridViewGalleryAdapter(Context ctx, ArrayList<Gifs> listGifs)
    {
        this.listGifs = listGifs;
        // The inflater is taken once here and reused for every new cell.
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return listGifs.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listGifs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        WebView cell = (WebView) convertView;
        if (cell == null)
        {
            cell = (WebView) inflater.inflate(R.layout.gridview_gallery_item_layout, parent, false);
        }
        // Loading runs again on every bind, so a recycled cell drops its previous GIF for the one
        // at this position.
        cell.loadUrl(listGifs.get(position).getThumbnailUrl());

        // A WebView keeps the taps it gets, so a tap on it is handed on to the grid as a click on
        // this cell. A drag still scrolls the grid, which then takes the touch from the cell.
        cell.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    ((AdapterView<?>) parent).performItemClick(v, position, position);
                }
                // Returning true consumes every touch event, so the WebView's own touch handling
                // never runs.
                return true;
            }
        });

        return cell;
    }
}
