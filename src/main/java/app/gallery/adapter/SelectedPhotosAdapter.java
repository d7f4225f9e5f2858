/*
 * Shows the chosen photo Uris as a RecyclerView strip, loading each through Glide as a file path,
 * and routes a tap on a photo's remove button to the ImagePickerActivity's removePhoto. The
 * adapter keeps the list given to setUris, not a copy. The view holder is an inner class, so it
 * reads that same list and activity when clicked, and a removal always looks up the Uri at the
 * holder's current position.
 */
package app.gallery.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The strip of chosen photos; a photo's remove button hands it back to the picker.
 */
public class SelectedPhotosAdapter extends RecyclerView.Adapter<SelectedPhotosAdapter.SelectedViewHolder> {
    ImagePickerActivity activity;
    /**
     * Starts empty, so getItemCount is 0 until setUris is first called.
     */
    List<Uri> uris = new ArrayList<>();

    public SelectedPhotosAdapter(ImagePickerActivity activity) {
        this.activity = activity;
    }

    public void setUris(List<Uri> uris) {
        this.uris = uris;
        // Redraws every item, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_item_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, int position) {
        // The Uri's path is read as a plain file path.
        Glide.with(activity).load(new File(uris.get(position).getPath())).centerCrop().into(holder.image);
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public SelectedViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.selected_image);
            view.findViewById(R.id.selected_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.removePhoto(uris.get(getAdapterPosition()));
                }
            });
        }
    }
}
