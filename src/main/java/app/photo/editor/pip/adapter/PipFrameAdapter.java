/*
 * Shows frame icons in a RecyclerView and tells the listener which frame was tapped. Each item
 * binds its icon from icons at its position. On a tap, the holder's current position picks the
 * frame, numbered from 1, and its drawable from frameDrawables, which holds three entries per
 * frame with the frame itself first. The listener is optional and may be set or replaced at any
 * time.
 */
package app.photo.editor.pip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.MosaicPhotoNew.R;

/**
 * A row of frame icons. A tap reports the frame number, counted from 1, and that frame's drawable.
 */
public class PipFrameAdapter extends RecyclerView.Adapter<PipFrameAdapter.ViewHolder> {
    private final Context context;
    private final int[] icons;
    private final int[] frameDrawables;
    private OnFrameClickListener listener;

    public interface OnFrameClickListener {
        void onFrameClick(int frameNumber, int frameDrawable);
    }

    public PipFrameAdapter(Context context, int[] icons, int[] frameDrawables) {
        this.context = context;
        this.icons = icons;
        this.frameDrawables = frameDrawables;
    }

    public void setOnFrameClickListener(OnFrameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pip_frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int frame = holder.getAdapterPosition();
                // Tapping the third item, position 2, reports frame 3 and frameDrawables[6], the
                // first of that frame's three entries.
                if (listener != null) listener.onFrameClick(frame + 1, frameDrawables[frame * 3]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The icons array sets the count, so frameDrawables must hold at least three times as many
        // entries.
        return icons.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.pip_frame_icon);
        }
    }
}
