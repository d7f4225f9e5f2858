/*
 * Feeds one folder's image Uris to a grid, loading each as a file through Glide. Each cell shows a
 * selection mark taken from the picker activity held in GalleryFragment's static field, which must
 * be set before the grid draws.
 */
package app.gallery.picker.ui.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.gallery.picker.GalleryFragment;

import com.bumptech.glide.Glide;
import com.norvato.MosaicPhotoNew.R;

import java.io.File;
import java.util.List;

/**
 * Grid cell per image of one folder; cells the picker has selected show a mark.
 */
public class ImageAdapter extends BaseAdapter {
    Activity activity;
    List<Uri> images;

    public ImageAdapter(Activity activity, List<Uri> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Uri getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled below with both its image and its mark, so it never keeps
        // the previous image's state.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.picker_item_image, parent, false);
        Uri uri = getItem(position);
        Glide.with(activity).load(new File(uri.getPath())).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.picker_image));
        // The mark is read at draw time, so a change of selection shows once the grid redraws.
        convertView.findViewById(R.id.picker_selected).setVisibility(
                GalleryFragment.pickerActivity.isSelected(uri) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
