/*
 * Binds a list of files and folders to the rows of a ListView, one row per entry in the list's
 * order. Each row shows a file or folder icon, the name cut to fit, and the last-modified time.
 * Rows are reused through convertView, so a new layout is inflated only when no row is free to
 * reuse.
 */
package com.braromex.gifs.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braromex.gifs.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListViewFileManagerAdapter extends BaseAdapter
{

    /**
     * The caller's list itself, not a copy; each position indexes straight into it.
     */
    private ArrayList<File> listFile;

    private Context ctx;

    private LayoutInflater inflater;

    public ListViewFileManagerAdapter(Context ctx, ArrayList<File> listFile)
    {
        this.listFile = listFile;
        this.ctx = ctx;
        inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return listFile.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listFile.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View items = convertView;

        // Inflates only when the ListView has no recycled row to hand over; a reused row keeps its
        // views, and the code below sets each of them again.
        if (items == null)
        {
            items = inflater.inflate(R.layout.listview_file_manager_item_layout, null);
        }

        ImageView ivFile = items.findViewById(R.id.iv_lv_file_manager);
        TextView tvNameFile = items.findViewById(R.id.tv_lv_name_file_manager);
        TextView tvModifyFile = items.findViewById(R.id.tv_lv_modify_file_manager);

        if (listFile.get(position).isFile())
        {
            ivFile.setImageResource(R.drawable.ic_file);
        } else
        {
            ivFile.setImageResource(R.drawable.ic_folder);
        }

        String name = listFile.get(position).getName();
        // Names longer than 25 characters keep their first 24 plus "...", so a 30-character name
        // shows as 24 characters and the dots.
        if (name.length() > 25)
        {
            name = name.substring(0, 24) + "...";
        }
        tvNameFile.setText(name);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        // lastModified is milliseconds since the epoch, formatted in the device's default time
        // zone; it is 0 when the file cannot be read.
        tvModifyFile.setText(sdf.format(listFile.get(position).lastModified()));

        return items;
    }
}
