/*
 * Binds a list of image Files into a RecyclerView with one header row in front. Adapter position 0
 * is always the header, and every later position p shows mImages.get(p - 1). onCreateViewHolder
 * inflates a full-span header or an image cell by view type, onBindViewHolder shifts the index,
 * and ItemViewHolder.bind loads the File with Glide and reports clicks through OnItemEventListener
 * using the list index, not the adapter position.
 */
package com.elvolio.blackpink.wallpaper.offline.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvolio.blackpink.wallpaper.offline.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter{
    /**
     * Elements are cast to File in bind, so any other element type throws ClassCastException when
     * its row is bound.
     */
    ArrayList mImages;
    OnItemEventListener mListener;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public interface OnItemEventListener{
        public void OnItemClick(int position);
    }

    public ImageAdapter(ArrayList images, OnItemEventListener mListener) {
        this.mImages = images;
        this.mListener = mListener;
    }


    @Override
    public int getItemCount() {
        // one extra slot for the header
        return mImages.size() + 1;
    }

    private boolean isPositionHeader(int position) {

        // Compares against TYPE_HEADER, whose value 0 doubles as the header's position, so
        // changing that constant would also move the header check.
        return position == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {

        return (isPositionHeader(position))
                ? TYPE_HEADER
                : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Example: adapter position 3 binds mImages.get(2), and a click on that cell reports
            // 2.
            itemViewHolder.bind(position - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_viewholder, parent, false);

                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);

                // Full span makes the header fill the whole row of the two-column staggered grid
                // instead of a single column.
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
                return new HeaderViewHolder(this, view);
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_image, parent, false);
                return new ItemViewHolder(this, view);
            default:
                // getItemViewType only returns the two handled types, so this is reached only if
                // the two methods fall out of step.
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        private ImageAdapter adapter;

        public HeaderViewHolder(ImageAdapter adapter,@NonNull View itemView) {
            super(itemView);
            this.adapter = adapter;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        final ImageAdapter adapter;
        private ImageView imageView;
        private View view;

        public ItemViewHolder(ImageAdapter adapter,@NonNull View itemView) {
            super(itemView);

            this.adapter = adapter;
            this.view = itemView;
            imageView = itemView.findViewById(R.id.image);
        }

        public void bind(final int position){
            // The listener is set again on every bind so that a recycled view reports its current
            // row rather than the one it was first bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.mListener.OnItemClick(position);
                }
            });
            // centerCrop fills the cell and crops the overflow, so cells in the staggered grid
            // take their height from the item layout rather than the image.
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(imageView.getContext()).load(Uri.fromFile((File)adapter.mImages.get(position))).apply(options).into(imageView);
        }

    }
}
