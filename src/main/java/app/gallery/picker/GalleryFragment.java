/*
 * Loads the device's PNG and JPEG images from the media store on a background task, groups them by
 * bucket display name, and shows them as a folder list that swaps to an image grid when a folder
 * is tapped. onCreateView starts the load, and the task hands the grouped map to a FolderAdapter
 * on the main thread. Tapping a grid cell toggles that image's selection in the hosting
 * ImagePickerActivity. The adapters and the activity are held in static fields shared by every
 * instance. navigateBack and canNavigateBack undo the folder-to-grid swap and report whether the
 * grid is showing.
 */
package app.gallery.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import app.gallery.picker.ui.adapters.FolderAdapter;
import app.gallery.picker.ui.adapters.ImageAdapter;

import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.CustomFont;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("WrongConstant")
public class GalleryFragment extends Fragment {
    /**
     * These statics are shared across instances and read by the click listeners. folderAdapter
     * stays null until a load finds at least one folder.
     */
    public static FolderAdapter folderAdapter;
    public static ImageAdapter imageAdapter;
    public static ImagePickerActivity pickerActivity;
    /**
     * Set by whichever onAttach overload the platform calls, and handed to queryImageFolders from
     * the background thread.
     */
    Context context;
    ListView folderList;
    GridView imageGrid;
    CustomFont progressBar;

    /**
     * The String parameter and the returned "yes" carry nothing. folderImages is filled off the
     * main thread and read only in onPostExecute.
     */
    public class LoadImagesTask extends AsyncTask<String, Void, String> {
        HashMap<String, List<Uri>> folderImages = new HashMap<>();

        public String doInBackground(String... params) {
            try {
                // If the query throws, the trace is printed and folderImages keeps its empty map,
                // so onPostExecute installs no adapter.
                this.folderImages = GalleryFragment.this.queryImageFolders(GalleryFragment.this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        public void onPreExecute() {
            GalleryFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        public void onPostExecute(String result) {
            GalleryFragment.this.progressBar.setVisibility(View.GONE);
            // When no folders are found, the list keeps whatever adapter it had, or none.
            if (this.folderImages.size() != 0) {
                GalleryFragment.folderAdapter = new FolderAdapter(GalleryFragment.this.getActivity(), this.folderImages);
                GalleryFragment.this.folderList.setAdapter(GalleryFragment.folderAdapter);
            }
        }
    }

    public HashMap<String, List<Uri>> queryImageFolders(Context context) {
        HashMap<String, List<Uri>> folders = new HashMap<>();
        // The two placeholders take the MIME types MimeTypeMap gives for png and jpg. Rows come
        // sorted by title descending, and each folder's list keeps that order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, "mime_type IN(?,?)", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")}, "title DESC");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String filepath = cursor.getString(cursor.getColumnIndex("_data"));
                String folder = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so no pixels are allocated. A file that cannot be
                // decoded gives no positive width or height and is skipped below.
                options.inJustDecodeBounds = true;
                File file = new File(filepath);
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                int height = options.outHeight;
                int width = options.outWidth;
                // A folder's key is created only with its first valid image. Example: if a
                // bucket's first row is an empty file, nothing is stored; its next valid row takes
                // this branch again and creates the entry.
                if (!folders.containsKey(folder)) {
                    List<Uri> images = new ArrayList<>();
                    if (file.length() > 0 && width > 0 && height > 0) {
                        images.add(Uri.parse(filepath));
                        folders.put(folder, images);
                    }
                } else if (file.length() > 0 && width > 0 && height > 0) {
                    folders.get(folder).add(Uri.parse(filepath));
                }
            }
        }
        // Closed after the loop, including when the query returned zero rows.
        if (cursor != null) cursor.close();
        return folders;
    }

    public void navigateBack() {
        this.imageGrid.setVisibility(View.GONE);
        this.folderList.setVisibility(View.VISIBLE);
    }

    /**
     * This overload and onAttach(Activity) both store the context; on older platform versions only
     * the Activity one is called.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.picker_fragment_gallery, container, false);
        this.imageGrid = (GridView) layout.findViewById(R.id.gallery_grid);
        this.folderList = (ListView) layout.findViewById(R.id.folder_grid);
        this.progressBar = (CustomFont) layout.findViewById(R.id.progressBar2);
        // Results reach folderList only in onPostExecute on the main thread, so the listeners set
        // below are in place before any folder appears.
        new LoadImagesTask().execute(new String[]{""});
        // The host must be an ImagePickerActivity, or this cast throws.
        pickerActivity = (ImagePickerActivity) getActivity();
        this.folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each folder tap builds a fresh ImageAdapter from that folder's item and replaces
                // the static one the grid listener reads.
                GalleryFragment.imageAdapter = new ImageAdapter(GalleryFragment.this.getActivity(), GalleryFragment.folderAdapter.getItem(position));
                GalleryFragment.this.imageGrid.setAdapter(GalleryFragment.imageAdapter);
                GalleryFragment.this.imageGrid.setVisibility(View.VISIBLE);
                GalleryFragment.this.folderList.setVisibility(View.GONE);
            }
        });
        this.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Uri uri = GalleryFragment.imageAdapter.getItem(position);
                // A selected image is removed and any other is added; notifyDataSetChanged then
                // redraws the grid so its cells match.
                if (GalleryFragment.pickerActivity.isSelected(uri)) {
                    GalleryFragment.pickerActivity.removePhoto(uri);
                } else {
                    GalleryFragment.pickerActivity.addPhoto(uri);
                }
                GalleryFragment.imageAdapter.notifyDataSetChanged();
            }
        });
        return layout;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * True while the grid is showing, meaning navigateBack has a swap to undo.
     */
    public boolean canNavigateBack() {
        return View.GONE == this.folderList.getVisibility();
    }
}
