/*
 * Loads a URL taken from the fragment's arguments in two chained asynchronous steps: startLoading
 * fetches the content, onSuccessGetContent passes the text to a JSON parser, and
 * onSuccessParserJSON receives the parsed Gifs list.
 */
package com.braromex.gifs.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.braromex.gifs.controller.async.AsyncGetContent;
import com.braromex.gifs.controller.async.AsyncGetContentResponse;
import com.braromex.gifs.controller.async.AsyncParserJSON;
import com.braromex.gifs.controller.async.AsyncParserJSONResponse;
import com.braromex.gifs.ulti.Gifs;

import java.util.ArrayList;

public class GalleryFragmentBase extends Fragment implements AsyncGetContentResponse, AsyncParserJSONResponse {

    private AsyncGetContent asyncGetContent;
    private AsyncParserJSON asyncParserJSON;

    private String strURL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The URL is read only here, so startLoading must run after onCreate or it passes a null
        // URL.
        strURL = bundle.getString("bundleUrl");
    }

    public void startLoading() {
        asyncGetContent = new AsyncGetContent();
        // Setting this fragment as delegate routes the fetched text back to onSuccessGetContent.
        asyncGetContent.delegate = this;
        asyncGetContent.execute(strURL);
    }

    @Override
    public void onSuccessGetContent(String output) {
        asyncParserJSON = new AsyncParserJSON();
        asyncParserJSON.response = this;
        asyncParserJSON.execute(output);
    }

    /**
     * Does nothing here, so a subclass overrides it to use the parsed list.
     */
    @Override
    public void onSuccessParserJSON(ArrayList<Gifs> output) {

    }
}
