/*
 * Fills the media store with an undecodable PNG row and three real images in two buckets, opens
 * ImagePickerActivity, then opens each folder row in turn. For each folder it records how many
 * images the grid shows, keyed by the folder's name. AsyncTasks run inline, so the scan finishes
 * during setup and one idle of the main looper delivers its results. The expected map shows that
 * the broken file is dropped and that each folder opens only its own images.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvato.MosaicPhotoNew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    @Test
    public void foldersListOnlyReadableImagesEachOpeningItsOwn() throws Exception {
        HostMediaStore media = HostMediaStore.register();
        // Registers the png extension with the shadow MimeTypeMap, so extension lookups in the app
        // answer image/png.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // Camera: an unreadable file first, then two images. Shots: one image.
        addFile(media, "Camera", "broken.png", "not an image");
        media.addImage("/DCIM/Camera", "a.png", "Camera");
        media.addImage("/DCIM/Camera", "b.png", "Camera");
        media.addImage("/DCIM/Shots", "c.png", "Shots");
        // Runs each AsyncTask's background work at once on the calling thread; it has to be set
        // before the picker is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                new Intent().putExtra("max", 10)).setup().get();
        shadowOf(picker.getMainLooper()).idle();
        ListView folders = picker.findViewById(R.id.folder_grid);
        GridView grid = picker.findViewById(R.id.gallery_grid);
        Map<String, Integer> shown = new HashMap<>();
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row, used here only to read the
            // folder name.
            TextView row = (TextView) folders.getAdapter().getView(i, null, folders).findViewById(R.id.folder_name);
            // Opening the row fills the grid with that folder's images; onBackPressed returns to
            // the folder list before the next row is opened.
            folders.performItemClick(null, i, i);
            shown.put(row.getText().toString(), grid.getAdapter().getCount());
            picker.onBackPressed();
        }
        Map<String, Integer> expected = new HashMap<>();
        expected.put("Camera", 2);
        expected.put("Shots", 1);
        // Camera expects 2, not the 3 rows it has, so the unreadable file is left out; an extra or
        // duplicated folder would show up as a map that differs.
        assertEquals(expected, shown);
    }

    /**
     * Writes text under a .png name and adds its row directly, bypassing addImage, which would
     * write a real PNG.
     */
    private static void addFile(HostMediaStore media, String bucket, String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + bucket, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("bucket_display_name", bucket);
        row.put("mime_type", "image/png");
        media.rows.add(row);
    }
}
