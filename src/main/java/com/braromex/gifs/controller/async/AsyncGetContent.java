/*
 * Fetches the whole body at a URL as one string in doInBackground and passes it to delegate in
 * onPostExecute. A failed fetch returns null, and onPostExecute takes that null as the signal to
 * call nothing. delegate is read only in onPostExecute, so it has to be set before the task
 * finishes.
 */
package com.braromex.gifs.controller.async;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Downloads the text at a URL on a background thread. The text is handed to delegate on the UI
 * thread, only when the download succeeded.
 */
public class AsyncGetContent extends AsyncTask<String, Void, String>
{
    public AsyncGetContentResponse delegate = null;

    @Override
    protected String doInBackground(String... params)
    {
        // The stream closes also when the read fails partway.
        try (InputStream input = new URL(params[0]).openStream())
        {
            // The \A delimiter matches only at the start of input, so the first token is the whole
            // stream. An empty body has no token, which is why hasNext is checked.
            Scanner scanner = new Scanner(input, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String content)
    {
        super.onPostExecute(content);
        if (content != null)
        {
            delegate.onSuccessGetContent(content);
        }
    }
}
