/*
 * Keeps media rows as a list of ContentValues, which tests fill through addImage or add directly,
 * and answers the app's queries, inserts, file opens and deletes from that one list. A row's
 * position in the list is its id: insert returns that position appended to the uri, and openFile
 * reads it back. Removing a row shifts the ids of every later row. Query treats the selection
 * arguments as accepted mime types and copies only the projected columns. Delete matches rows on
 * their _data path and removes the file on disk as well.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's media store for the tests: rows with _data, bucket_display_name and mime_type;
 * deleting a row deletes its file, as Android's does.
 */
public class HostMediaStore extends ContentProvider {
    /**
     * Shared by every call on the provider and package-private so tests can add rows without
     * writing a real image; a row's index here is its id in uris.
     */
    final List<ContentValues> rows = new ArrayList<>();

    static HostMediaStore register() {
        // setupContentProvider creates the provider, attaches it under the authority "media" and
        // runs onCreate, so the list starts empty each time this is called.
        return Robolectric.setupContentProvider(HostMediaStore.class, "media");
    }

    /** Writes a small PNG image file and registers its row. */
    File addImage(String dir, String name, String bucket) throws IOException {
        // The directory is joined by string concatenation, so dir must begin with a separator, as
        // "/DCIM/Camera" does.
        File file = new File(Environment.getExternalStorageDirectory() + dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 6x4 ARGB PNG, so this row decodes, unlike the text file PickerRulesTest
            // writes under the same mime type.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        // The absolute path is the key delete compares against and the file openFile opens.
        row.put("_data", file.getAbsolutePath());
        row.put("bucket_display_name", bucket);
        row.put("mime_type", "image/png");
        rows.add(row);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Columns come out in projection order; a null projection fails here and at
        // projection.length below.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            // The selection text is ignored: any row whose mime_type is among args is kept, and
            // null args keeps every row, so args {"image/png"} returns all four rows
            // PickerRulesTest adds, the broken one included.
            if (args != null && !Arrays.asList(args).contains(row.getAsString("mime_type")))
                continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // The caller's _data is replaced by a path that includes the current row count, so the
        // first insert gets host-0.jpg and id 0; no file is created here.
        row.put("_data", new File(Environment.getExternalStorageDirectory(), "host-" + rows.size() + ".jpg").getAbsolutePath());
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri's id is used as a list index, so an id past the end of the list throws
        // IndexOutOfBoundsException instead of FileNotFoundException.
        File file = new File(rows.get((int) ContentUris.parseId(uri)).getAsString("_data"));
        // parseMode turns a mode string such as "r" or "w" into open flags, so a write mode can
        // create the file that insert named.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Changes nothing and always reports one row updated.
        return 1;
    }

    /** Only "_data=?" is asked for by the app. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        // Iterates over a copy so rows.remove inside the loop cannot throw
        // ConcurrentModificationException; the selection text is ignored and args[0] must be the
        // path.
        for (ContentValues row : new ArrayList<>(rows)) {
            if (row.getAsString("_data").equals(args[0])) {
                rows.remove(row);
                // Runs once per matching row, so duplicate rows for one path each count, while the
                // single file is deleted on the first match.
                new File(args[0]).delete();
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No mime type is reported for any uri.
        return null;
    }
}
