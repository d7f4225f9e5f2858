/*
 * Adapter that shows a list of PhotoItem paths as images in a RecyclerView and reports taps and
 * long presses to an ItemClickListener. The caller passes in the context, the item list and the
 * listener. The list is held by reference, so its size and contents decide what is shown. Click
 * handlers are attached once per created holder, and they read the holder's current position when
 * they fire rather than the position at bind time.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.MosaicPhotoNew.R;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    Context context;
    List<PhotoItem> items;
    ItemClickListener listener;
    public PhotoAdapter(Context context,List<PhotoItem> items,ItemClickListener listener)
    {
        this.context=context;
        this.items=items;
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // Each item's path is parsed as a Uri and loaded by ImageView.setImageURI, which decodes
        // the image on the UI thread during binding.
        holder.image.setImageURI(Uri.parse(items.get(position).getPath()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.custom_image);
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowitem=LayoutInflater.from(context).inflate(R.layout.custom_item,parent,false);
        final PhotoViewHolder holder=new PhotoViewHolder(rowitem);

        rowitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it follows later moves; during a
                // layout change it can be RecyclerView.NO_POSITION (-1), which is passed to the
                // listener unchecked.
                listener.onItemClick(v,holder.getPosition());
            }
        });

        rowitem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v,holder.getPosition());
                // Returning true consumes the long press, so onItemClick does not also fire for
                // the same gesture.
                return true;
            }
        });
        return holder;
    }
}
