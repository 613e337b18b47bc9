/*
 * Callback for AsyncGetContent, called on the UI thread with the downloaded text, only when the
 * download worked.
 */
package com.braromex.gifs.controller.async;

public interface AsyncGetContentResponse
{
    void onSuccessGetContent(String output);
}
