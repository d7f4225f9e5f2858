/*
 * Lists the effects in a RecyclerView, each previewed by running a shrunken copy of the photo
 * through FilterHelper's filter for its position with GPUImage. The constructor scales the photo
 * once, and every bind filters that copy again. Taps go to the listener set by
 * setOnEffectClickListener, if any. icons and labels are parallel arrays, and labels sets the item
 * count, so icons must be at least as long.
 */
package app.photo.editor.pip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.pip.util.FilterHelper;

import com.norvato.MosaicPhotoNew.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * A row of effects: each shows a small copy of the photo through its filter, on its icon, with its
 * label. A tap reports the effect index, 0 meaning none.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
    private final Context context;
    private final int[] icons;
    private final String[] labels;
    private final Bitmap thumbnail;
    private OnEffectClickListener listener;

    public interface OnEffectClickListener {
        void onEffectClick(int position, int effect);
    }

    public EffectAdapter(Context context, int[] icons, String[] labels, Bitmap bitmap) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        // The width becomes the app icon size and the height keeps the aspect ratio: with a 144 px
        // size and an 800 by 600 photo, the height is 144 * 600 / 800 = 108. Multiplying before
        // dividing keeps integer precision.
        this.thumbnail = Bitmap.createScaledBitmap(bitmap, size, size * bitmap.getHeight() / bitmap.getWidth(), true);
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pip_effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GPUImage gpuImage = new GPUImage(context);
        // The adapter position is the effect index, so position 0 gets FilterHelper's plain filter
        // and shows the photo unchanged.
        gpuImage.setFilter(FilterHelper.getFilter(context, position));
        holder.preview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(thumbnail));
        holder.preview.setBackgroundResource(icons[position]);
        holder.label.setText(labels[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than captured from position, so the index stays right
                // after items move.
                int effect = holder.getAdapterPosition();
                // Both arguments carry the same index.
                if (listener != null) listener.onEffectClick(effect, effect);
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView label;

        ViewHolder(View view) {
            super(view);
            preview = (ImageView) view.findViewById(R.id.pip_effect_preview);
            label = (TextView) view.findViewById(R.id.pip_effect_label);
        }
    }
}
