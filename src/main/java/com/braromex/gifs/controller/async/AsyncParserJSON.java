/*
 * Parses a JSON search response into a list of Gifs on a background thread and hands the list to
 * the response listener on the main thread. The body must hold a meta object whose msg is "OK".
 * Otherwise the list comes back empty. On a JSON error it holds only the items read before the
 * error.
 */
package com.braromex.gifs.controller.async;

import android.os.AsyncTask;
import android.util.Log;

import com.braromex.gifs.ulti.Gifs;
import com.braromex.gifs.ulti.MyConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncParserJSON extends AsyncTask<String, Void, ArrayList<Gifs>>
{
    /**
     * Listener that receives the parsed list; it must be set before execute, since onPostExecute
     * calls it.
     */
    public AsyncParserJSONResponse response = null;

    @Override
    protected ArrayList<Gifs> doInBackground(String... params)
    {
        // Only the first argument is read, and it is the raw response body.
        String content = params[0];
        ArrayList<Gifs> list = new ArrayList<>();
        try
        {
            JSONObject jData = new JSONObject(content);
            JSONObject jMeta = jData.getJSONObject(MyConstant.KEY_JSON_META);

            String message = jMeta.getString(MyConstant.KEY_JSON_MESSAGE);
            if (message.equals("OK"))
            {
                Log.d("myLog", "OK");
                JSONArray jArrData = jData.getJSONArray(MyConstant.KEY_JSON_DATA);
                for (int i = 0; i < jArrData.length(); i++)
                {
                    JSONObject jItem = jArrData.getJSONObject(i);
                    String id = jItem.getString(MyConstant.KEY_JSON_ID);
                    String slug = jItem.getString(MyConstant.KEY_JSON_SLUG);

                    // Each item takes its thumbnail url from the small fixed-width image and its
                    // main url from the downsampled fixed-height image.
                    JSONObject jImages = jItem.getJSONObject(MyConstant.KEY_JSON_IMAGES);

                    JSONObject jThumbnail = jImages.getJSONObject(MyConstant.KEY_JSON_THUMBNAIL);
                    String uThumbnail = jThumbnail.getString(MyConstant.KEY_STR_URL);

                    JSONObject jOriginal = jImages.getJSONObject(MyConstant.KEY_JSON_URL);
                    String uOriginal = jOriginal.getString(MyConstant.KEY_STR_URL);

                    Gifs item = new Gifs(id, slug, uThumbnail, uOriginal);

                    list.add(item);
                }
            } else
            {
                Log.d("myLog", "NOT TODAY");
            }

        } catch (JSONException e)
        {
            // A malformed item ends the loop; items parsed before it stay in the returned list.
            e.printStackTrace();
        }

        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Gifs> list)
    {
        super.onPostExecute(list);
        response.onSuccessParserJSON(list);
    }
}
