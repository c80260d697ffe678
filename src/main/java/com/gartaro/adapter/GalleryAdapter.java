/*
 * Shows gallery items as image tiles with a title and loads each image with Glide. Taps are
 * reported to a listener the caller registers. The listener is optional, and taps are simply
 * dropped while none is set. A load-more listener type and its setter are declared alongside; the
 * adapter only stores that listener.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartaro.R;
import com.gartaro.model.GalleryModel;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty initial list is replaced by the constructor argument, which is kept by reference.
     */
    private List<GalleryModel> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, GalleryModel obj, int position);
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public GalleryAdapter(Context context, List<GalleryModel> items) {
        this.items = items;
        ctx = context;
    }

    /**
     * This is the only holder type onCreateViewHolder creates, so the instanceof check in
     * onBindViewHolder passes for every row here.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_gallery, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        GalleryModel p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.name.setText(p.title);
            // Glide loads p.image asynchronously into the tile's ImageView. A later load into the
            // same view replaces this one, which matters because holders are recycled.
            Glide.with(ctx).load(p.image).into(view.image);
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is checked at click time, not bind time. So a listener set
                    // after binding still receives taps on rows already on screen.
                    if (mOnItemClickListener != null) {
                        // Passes the clicked view, the item re-read from the list, and the
                        // position captured when this row was bound.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }


    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Receives a page number.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }


}
