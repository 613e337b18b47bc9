/*
 * Start screen that offers video-to-GIF and GIF-to-video conversion, a button into the GIF browser
 * and a store rating link, with a banner ad. onCreate loads the FFmpeg binary once, and a failed
 * load shows a dialog that closes the screen. Each conversion starts with a pick: the system
 * picker for videos or FileManagerActivity for GIFs. onActivityResult checks the returned file,
 * then convert builds an FFmpeg command. The output path is kept in outputConvert so the execute
 * callbacks can delete it on failure, or, on success, scan it and open a GIF result in
 * DetailsActivity.
 */
package com.braromex.gifs.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.braromex.gifs.R;
import com.braromex.gifs.controller.FileControl;
import com.braromex.gifs.ulti.Gifs;
import com.braromex.gifs.ulti.MyConstant;
import com.mopub.mobileads.MoPubView;

import java.io.File;

public class SplashActivity extends Activity implements View.OnClickListener {

    /**
     * Fetched in onCreate before the binary is loaded, and used later by execFFmpegBinary for each
     * conversion.
     */
    private FFmpeg ffmpeg;
    /**
     * Path of the file the current conversion writes. convert sets it just before execution, and
     * the execute callbacks and onSuccessConvert read it.
     */
    private String outputConvert;
    private MoPubView moPubView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);

        initView();
        initBanner();

        // The instance is fetched first because loadFFMpegBinary works through this field.
        ffmpeg = FFmpeg.getInstance(this);
        loadFFMpegBinary();
    }

    private void initView() {
        Button btnVtG = findViewById(R.id.btnVtG);
        btnVtG.setOnClickListener(this);

        Button btnGtV = findViewById(R.id.btnGtV);
        btnGtV.setOnClickListener(this);

        Button btnGS = findViewById(R.id.btnGS);
        btnGS.setOnClickListener(this);

        Button btnRate = findViewById(R.id.btnRate);
        btnRate.setOnClickListener(this);
    }

    private void initBanner() {
        moPubView = findViewById(R.id.adview);
        // The ad unit id has to be set before loadAd requests a banner.
        moPubView.setAdUnitId(getResources().getString(R.string.mopub_banner_ad_unit_id));
        moPubView.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner view together with the activity.
        moPubView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVtG:
                callConvertToGif();
                break;
            case R.id.btnGtV:
                callConvertToVideo();
                break;
            case R.id.btnGS:
                callMain();
                break;
            case R.id.btnRate:
                rateApp();
            default:
                break;
        }
    }

    private void callMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void rateApp() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    private void callConvertToGif() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        try {
            // PICK_VIDEO_FILE marks a video pick, which onActivityResult routes to GIF conversion.
            startActivityForResult(Intent.createChooser(intent,
                    "Choose a browser from..."), MyConstant.PICK_VIDEO_FILE);
        } catch (Exception e) {
            // Any exception while starting the picker is logged and shown to the user as a toast
            // instead of crashing.
            Toast.makeText(this, "Please install a file browser first!",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void callConvertToVideo() {
        Intent i = new Intent(this, FileManagerActivity.class);
        // PICK_GIF_FILE marks a file chosen in FileManagerActivity. Its path comes back under
        // "pathResultFile".
        startActivityForResult(i, MyConstant.PICK_GIF_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns nothing to convert, so any result other than
        // RESULT_OK is ignored.
        if (resultCode != RESULT_OK) {
            return;
        } else {

            if (requestCode == MyConstant.PICK_GIF_FILE) {
                // The path comes back as a plain string. It is checked for existence and for a gif
                // type before any conversion starts.
                String pathFile = data.getStringExtra("pathResultFile");
                File f = new File(pathFile);
                if (f.exists()) {
                    String type = FileControl.getFileType(pathFile);
                    // The type is lowercased before the comparison, so its case does not matter.
                    if (type.toLowerCase().equals("gif")) {
                        // func 1 tells convert to turn the GIF into an MP4.
                        convert(1, pathFile);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.not_gif), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == MyConstant.PICK_VIDEO_FILE) {
                try {
                    Uri videoUri = data.getData();
                    // The picked content Uri is turned into a file path for FFmpeg. A null or
                    // unusable path lands in the catch below, which reports the file as not found.
                    String pathVideo = FileControl.getFilePath(this, videoUri);

                    File f = new File(pathVideo);
                    if (f.exists()) {
                        // func 2 tells convert to turn the video into a GIF.
                        convert(2, pathVideo);
                    }else {
                        Toast.makeText(this, getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds and runs an FFmpeg command for the picked file: func 1 turns a GIF into an MP4, and
     * any other value turns a video into a GIF. The output goes under MyConstant.APP_PATH with a
     * time-based name. Nothing runs, and a warning is shown, when checkDirectoryIsExist returns
     * false.
     */
    private void convert(int func, String path) {
        if (FileControl.checkDirectoryIsExist()) {
            String[] command;
            if (func == 1) {
                outputConvert = MyConstant.APP_PATH
                        + File.separator
                        + FileControl
                        .createFileNameByTime("VID_", ".mp4");
                // -y overwrites an existing output without prompting, and -f gif forces the input
                // to be read as GIF. The MP4 format follows from the output file's extension.
                command = new String[]{"-y", "-f", "gif", "-i", path,
                        outputConvert};

                execFFmpegBinary(command);

            } else {
                outputConvert = MyConstant.APP_PATH
                        + File.separator
                        + FileControl.createFileNameByTime("IMG_", ".gif");
                // Frames are scaled to 320x240 and written at 5 frames per second, which keeps the
                // GIF small. -strict experimental lets FFmpeg use experimental codecs.
                command = new String[]{"-y", "-i", path, "-strict",
                        "experimental", "-s", "320x240", "-r", "5",
                        outputConvert};
                execFFmpegBinary(command);
            }
        } else {
            Toast.makeText(this, R.string.war_directory_not_exist, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs after a successful conversion. It registers the new file with the media scanner so
     * galleries can list it, then opens a GIF output in DetailsActivity.
     */
    private void onSuccessConvert() {
        MediaScannerConnection.scanFile(this, new String[]{outputConvert},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("myLog", "Finished scanning " + path
                                + " New row: " + uri);
                    }
                });

        // Only video-to-GIF results open a detail view; an MP4 result just gets the success toast.
        if (FileControl.getFileType(outputConvert).equals("gif")) {
            Intent detail = new Intent(this, DetailsActivity.class);

            Bundle bundle = new Bundle();
            Gifs item = new Gifs(FileControl.getFileName(outputConvert),
                    FileControl.getFileName(outputConvert), "file://"
                    + outputConvert, "file://" + outputConvert);
            bundle.putSerializable("bundleGifItem", item);
            detail.putExtras(bundle);
            startActivity(detail);
        }

    }

    /**
     * Runs the command through the library's response handler. A non-cancelable progress dialog
     * stays up from onStart to onFinish. On failure the output is deleted and a toast is shown; on
     * success a toast shows the path and onSuccessConvert runs.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                // One dialog per command, created with the handler so that onStart and onFinish
                // work on the same instance.
                private ProgressDialog progressDialog = new ProgressDialog(SplashActivity.this);

                @Override
                public void onFailure(String s) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.convert_failure),
                            Toast.LENGTH_LONG).show();
                    // Removes whatever output FFmpeg left behind, so a failed run leaves no broken
                    // file in the app folder.
                    FileControl.deleteFile(outputConvert);
                }

                @Override
                public void onSuccess(String s) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources()
                                    .getString(R.string.convert_success)
                                    + ": " + outputConvert,
                            Toast.LENGTH_LONG).show();
                    onSuccessConvert();
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {
                    // Not cancelable, so the user cannot dismiss the dialog while FFmpeg is still
                    // running.
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getResources().getString(R.string.process) + "...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // ignored while another command is running
        }
    }

    /**
     * Loads the FFmpeg binary for this device. An unsupported-device exception and a failed load
     * both end in the same dialog.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * Blocking dialog: it cannot be cancelled, and its OK button finishes the activity, so the
     * screen closes when the binary is unavailable.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SplashActivity.this.finish();
                    }
                })
                .create()
                .show();
    }
}
