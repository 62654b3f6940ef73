/*
 * RecyclerView adapter that shows a caller-owned list of image strings loaded with Glide, followed
 * by one extra "add" tile. getItemCount reports one more than the list size, and onBindViewHolder
 * treats the last position as the add tile and hides the image and delete views there. Taps on the
 * add tile, on the delete icon and on the image all reach the single OnImageClickListener. The
 * view passed to it tells the listener which of those was tapped.
 */
package com.telbeno.wac.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list is kept by reference, so changes to it need the matching notify calls on
     * this adapter.
     */
    List<String> images;
    public AddImageAdapter(Context context, List<String> myItemList) {
        new ArrayList<>();
        this.context = context;
        this.images = myItemList;
    }

    @Override
    public void onBindViewHolder(final AddImageAdapter.ViewHolder holder, final int position) {

        // With 3 images, positions 0 to 2 show images and position 3 is the add tile.
        if (position == images.size()) {
            holder.rlAddImage.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.imageViewDelete.setVisibility(View.GONE);

        } else {
            holder.rlAddImage.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageViewDelete.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context).load(images.get(position)).into(holder.imageView);
        }

        // Listeners are reattached on every bind and capture the position as bound; a null
        // listener makes each tap a no-op.
        holder.rlAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(holder.rlAddImage, position);
                }
            }
        });

        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(holder.imageViewDelete, position);
                }
            }
        });

        // Image taps pass the image view itself, so the listener can tell them apart from add-tile
        // and delete taps.
        holder.imageView.setOnClickListener(view -> dispatchClick(holder, position, view));

    }

    private void dispatchClick(ViewHolder holder, final int position, View view) {
        if (listener != null) {
            listener.onImageClick(holder.imageView, position);
        }

    }

    @Override
    public AddImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int postion) {
        // Inflates without a parent, so the layout's root layout parameters are not applied from
        // the RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.image_add_item, null);
        AddImageAdapter.ViewHolder holder = new AddImageAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile, so an empty list still shows one item.
        return images.size() + 1;
    }

    OnImageClickListener listener;

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.rlAddImage)
        RelativeLayout rlAddImage;

        @BindView(R.id.imageViewDelete)
        ImageView imageViewDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from the row's views through the generated binding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnImageClickListener {
        /**
         * OnClick call back.
         *
         * @param view is the view clicked
         * @param position of the clicked item
         */
        void onImageClick(View view, int position);
    }
}
