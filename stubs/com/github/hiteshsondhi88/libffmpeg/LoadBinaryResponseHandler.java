/*
 * Stand-in for the FFmpeg library's load handler (see FFmpeg in this folder).
 */
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Only onFailure exists here, while the library's handler also has onStart, onSuccess and
 * onFinish.
 */
public class LoadBinaryResponseHandler {

    public void onFailure() {
    }
}
