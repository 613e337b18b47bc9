/*
 * Callback that receives the Gifs parsed from a search reply, which may be an empty list.
 */
package com.braromex.gifs.controller.async;

import com.braromex.gifs.ulti.Gifs;

import java.util.ArrayList;

public interface AsyncParserJSONResponse
{
    void onSuccessParserJSON(ArrayList<Gifs> output);
}
