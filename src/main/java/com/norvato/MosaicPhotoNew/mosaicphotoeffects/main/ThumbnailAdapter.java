/*
 * Adapter that shows a fixed array of drawable resource ids as small thumbnails loaded by Glide. A
 * tap reports both the layout position and the resource id at that position to a
 * ThumbnailClickListener. That listener is set separately through setThumbnailClickListener and is
 * null until then. The holder is an inner class, so its click handler reads the adapter's listener
 * and array directly.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvato.MosaicPhotoNew.R;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    public Context context;
    public ThumbnailClickListener listener;
    /**
     * The array is kept as passed in the constructor; its length is the item count and each index
     * maps one row to one resource id.
     */
    public final int[] resourceIds;

    public interface ThumbnailClickListener {
        void onItemClick(int position, int resourceId);
    }

    /**
     * This class is non-static so the click handler can reach the adapter's listener and
     * resourceIds.
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ThumbnailViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView1);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setThumbnailClickListener must be called before the first tap, since listener
                    // starts as null. A NO_POSITION (-1) layout position would index outside
                    // resourceIds.
                    listener.onItemClick(getLayoutPosition(), resourceIds[getLayoutPosition()]);
                }
            });
        }
    }


    public void setThumbnailClickListener(ThumbnailClickListener thumbnailClickListener) {
        listener = thumbnailClickListener;
    }

    public int getItemCount() {
        return this.resourceIds.length;
    }

    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        // The resource id is boxed to Integer so Glide loads it as an Android resource.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(Integer.valueOf(this.resourceIds[position]));
        requestBuilder.thumbnail(0.6f);
        // Every bind is resized to 150×150 and uses no_image both while loading and on failure;
        // the memory cache is skipped, so each rebind loads again from the disk cache.
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter()
                .override(150, 150)
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.image);
    }

    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context and attachToRoot set to false, as
        // RecyclerView requires; it must contain imageView1.
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false));
    }

    /**
     * The context is used for the Glide requests during binding.
     */
    public ThumbnailAdapter( Context context, int[] resources) {
        this.context = context;
        resourceIds = resources;
    }

    }
