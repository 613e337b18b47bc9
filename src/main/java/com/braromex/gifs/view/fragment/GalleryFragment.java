/*
 * Inflates a grid, then asks GalleryFragmentBase to start loading. The parsed GIFs come back
 * through onSuccessParserJSON, which fills the grid through a GridViewGalleryAdapter and opens
 * DetailsActivity for a tapped cell. The same list object backs both the adapter and the click
 * listener, so a click position indexes the GIF shown in that cell.
 */
package com.braromex.gifs.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braromex.gifs.R;
import com.braromex.gifs.controller.adapter.GridViewGalleryAdapter;
import com.braromex.gifs.ulti.Gifs;
import com.braromex.gifs.ulti.MyConstant;
import com.braromex.gifs.view.activity.DetailsActivity;

import java.util.ArrayList;

/**
 * A grid of the GIFs found at this fragment's "bundleUrl". A tap on a cell opens DetailsActivity
 * on that GIF.
 */
public class GalleryFragment extends GalleryFragmentBase {

    private GridView gvGallery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        // gvGallery is assigned before loading starts because the result callback writes into it.
        gvGallery = view.findViewById(R.id.gv_gallery);
        startLoading();
        return view;
    }

    @Override
    public void onSuccessParserJSON(final ArrayList<Gifs> output) {
        // A gallery replaced before its GIFs arrived has no screen to show them on.
        if (!isAdded()) {
            return;
        }
        gvGallery.setAdapter(new GridViewGalleryAdapter(getActivity(), output));
        gvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(getActivity(), DetailsActivity.class);
                // Because Gifs is Serializable, the whole item goes into the Intent and is read
                // back under the same key.
                detail.putExtra(MyConstant.BUNDLE_GIF_ITEM, output.get(position));
                startActivity(detail);
            }
        });
    }
}
