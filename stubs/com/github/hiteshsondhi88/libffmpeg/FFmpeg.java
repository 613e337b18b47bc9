/*
 * Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg, whose served build only carries
 * Android ffmpeg executables. This one hands each command to the host's ffmpeg (Debian's package
 * ffmpeg), found on the PATH or at the system property "ffmpeg.path".
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.AsyncTask;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private AsyncTask<Void, String, Boolean> running;

    /**
     * The context is ignored, unlike the library's getInstance, which keeps it to find its bundled
     * binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String binary() {
        return System.getProperty("ffmpeg.path", "ffmpeg");
    }

    /**
     * Reports onFailure() when ffmpeg can't be run on this machine.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        try {
            Process process = new ProcessBuilder(binary(), "-version").redirectErrorStream(true).start();
            while (process.getInputStream().read() != -1) {
                // drained so that ffmpeg can exit
            }
            // On success this returns without calling the handler, and FFmpegNotSupportedException
            // is never thrown. The library throws it on an unsupported device, and when loading it
            // calls onStart, then onSuccess or onFailure, then onFinish.
            if (process.waitFor() == 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.onFailure();
    }

    /**
     * Runs ffmpeg with these arguments off the UI thread, one command at a time. The handler hears
     * onStart, onProgress for each output line, onSuccess or onFailure by the exit status with the
     * whole output, then onFinish, all on the UI thread.
     */
    public void execute(final String[] command, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running != null && running.getStatus() != AsyncTask.Status.FINISHED) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = new AsyncTask<Void, String, Boolean>() {
            private final StringBuilder output = new StringBuilder();

            @Override
            protected void onPreExecute() {
                handler.onStart();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                List<String> args = new ArrayList<>(Arrays.asList(command));
                args.add(0, binary());
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        publishProgress(line);
                    }
                    return process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e).append('\n');
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(String... lines) {
                handler.onProgress(lines[0]);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        }.execute();
    }
}
