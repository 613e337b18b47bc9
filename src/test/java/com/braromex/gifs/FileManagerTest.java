/*
 * Tests of FileManagerActivity, which lists the folder shown in tv_file_manager, starting at
 * ROOT_FILE_MANAGER. Clicking a folder row goes into it, and ll_parents climbs one level. Clicking
 * a file ends the activity with RESULT_OK and the file's path under "pathResultFile".
 */
package com.braromex.gifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braromex.gifs.ulti.MyConstant;
import com.braromex.gifs.view.activity.FileManagerActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FileManagerTest extends AppTestBase {

    @Test
    public void browsesFoldersAndReturnsThePickedFile() throws Exception {
        File folder = new File(MyConstant.ROOT_FILE_MANAGER, "clips");
        // A name longer than a row shows, used to check truncation.
        File file = new File(folder, "a-gif-whose-name-is-far-too-long.gif");
        folder.mkdirs();
        file.createNewFile();
        Activity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_file_manager);
        TextView path = (TextView) activity.findViewById(R.id.tv_file_manager);
        assertEquals(MyConstant.ROOT_FILE_MANAGER, path.getText().toString());

        // Rows are built straight from the adapter so their icon and label can be inspected.
        View folderRow = list.getAdapter().getView(row(list, folder), null, list);
        assertEquals(R.drawable.ic_folder, shadowOf(((ImageView) folderRow.findViewById(R.id.iv_lv_file_manager))
                .getDrawable()).getCreatedFromResId());

        click(list, folder);
        assertEquals(folder.getPath(), path.getText().toString());
        View fileRow = list.getAdapter().getView(row(list, file), null, list);
        // The label keeps the first 24 characters and adds "...", so
        // "a-gif-whose-name-is-far-too-long.gif" becomes "a-gif-whose-name-is-far-...".
        assertEquals("a-gif-whose-name-is-far-...",
                ((TextView) fileRow.findViewById(R.id.tv_lv_name_file_manager)).getText().toString());
        assertEquals(R.drawable.ic_file, shadowOf(((ImageView) fileRow.findViewById(R.id.iv_lv_file_manager))
                .getDrawable()).getCreatedFromResId());

        // One step up from the subfolder returns to the start folder, and the rebuilt list holds
        // the folder row again.
        activity.findViewById(R.id.ll_parents).performClick();
        assertEquals(MyConstant.ROOT_FILE_MANAGER, path.getText().toString());
        click(list, folder);
        click(list, file);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(file.getPath(), shadowOf(activity).getResultIntent().getStringExtra("pathResultFile"));
    }

    @Test
    public void warnsAtTheRootAndOnAFolderThatCanNotBeOpened() throws Exception {
        File gone = new File(MyConstant.ROOT_FILE_MANAGER, "gone");
        gone.mkdirs();
        Activity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_file_manager);
        TextView path = (TextView) activity.findViewById(R.id.tv_file_manager);
        // The folder is deleted after the list was built, so its row stays but can't be opened.
        gone.delete();
        click(list, gone);
        assertEquals("Can not open this folder", ShadowToast.getTextOfLatestToast());
        // A failed open leaves the current folder unchanged.
        assertEquals(MyConstant.ROOT_FILE_MANAGER, path.getText().toString());

        // The parent button climbs past the start folder all the way to the file-system root.
        while (!path.getText().toString().equals("/")) {
            activity.findViewById(R.id.ll_parents).performClick();
        }
        // At "/", one more press only shows the root warning.
        activity.findViewById(R.id.ll_parents).performClick();
        assertEquals("This is the root folder", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
