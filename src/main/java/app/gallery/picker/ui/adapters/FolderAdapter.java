/*
 * Feeds a list of image folders, keyed by name in a map, to an AdapterView. The constructor copies
 * the map's keys into folderNames, which fixes the row order and count for this adapter. getItem
 * looks up each folder's list in the map on every call, and getView reuses a recycled row when
 * given one and fills it from getItem.
 */
package app.gallery.picker.ui.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvato.MosaicPhotoNew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row per image folder: its first image, its name and how many images it holds. getItem
 * gives the folder's image list.
 */
public class FolderAdapter extends BaseAdapter {
    Activity activity;
    HashMap<String, List<Uri>> folderImages;
    List<String> folderNames;

    public FolderAdapter(Activity activity, HashMap<String, List<Uri>> folderImages) {
        this.activity = activity;
        this.folderImages = folderImages;
        // HashMap key order is unspecified, so rows come in no particular order, but the order
        // stays the same for this adapter; folders added to the map later are not counted.
        folderNames = new ArrayList<>(folderImages.keySet());
    }

    @Override
    public int getCount() {
        return folderNames.size();
    }

    @Override
    public List<Uri> getItem(int position) {
        return folderImages.get(folderNames.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.picker_item_folder, parent, false);
        // The list must hold at least one image, because its first image becomes the thumbnail.
        List<Uri> images = getItem(position);
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(folderNames.get(position));
        ((TextView) convertView.findViewById(R.id.folder_count)).setText(String.valueOf(images.size()));
        // The Uris are raw file paths without a scheme.
        Glide.with(activity).load(new File(images.get(0).getPath())).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.folder_thumb));
        return convertView;
    }
}
