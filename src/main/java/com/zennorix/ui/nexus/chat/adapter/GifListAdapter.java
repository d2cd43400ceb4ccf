/*
 * Shows GIF items in a RecyclerView grid, optionally followed by one extra add cell, and tracks
 * which items the user has checked. onBindViewHolder loads each item's URL with Glide and wires
 * two click handlers. The checkbox flips the item's own flag and toggles the item in
 * selectedGifCustoms, while the image either forwards to the checkbox in select mode or reports
 * the tap to the photo-click listener. hasPlus and hasSelect set both the row count and the cell
 * layout, and showSelect hides the add cell whenever select mode is on. The list-changing methods
 * call notifyDataSetChanged after editing photos.
 */
package com.zennorix.ui.nexus.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennorix.R;
import com.zennorix.bean.GifCustom;
import com.zennorix.widget.photopicker.event.OnPhotoClickListener;

import java.util.ArrayList;
import java.util.List;

public class GifListAdapter extends RecyclerView.Adapter<GifListAdapter.PhotoViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private OnItemCheckListener onItemCheckListener = null;
    private OnPhotoClickListener onPhotoClickListener = null;
    private View.OnClickListener onCameraClickListener = null;

    /**
     * Backing list; with hasPlus on, the adapter reports one more row than it holds, e.g. 5 items
     * give 6 rows, with row 5 as the add cell.
     */
    private List<GifCustom> photos = new ArrayList<>();
    /**
     * Checked items in tap order; contains and remove on a List match by GifCustom.equals.
     * getSelectedGifCustoms hands out this same list.
     */
    private ArrayList<GifCustom> selectedGifCustoms = new ArrayList<>();

    /**
     * hasPlus adds the trailing add cell; hasSelect shows the checkbox overlay on every cell.
     */
    private boolean hasPlus = true;
    private boolean hasSelect = false;

    /**
     * Called after each checkbox toggle with the selection list and its size.
     */
    public interface OnItemCheckListener {
        void onItemCheck(ArrayList<GifCustom> selectedPhotos, int selectedCount);
    }


    public GifListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_gif_list, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Visibility is set on every bind because a recycled holder keeps whatever state it last
        // had.
        if (hasSelect) {
            holder.vSelected.setVisibility(View.VISIBLE);
        } else {
            holder.vSelected.setVisibility(View.GONE);
        }

        final GifCustom photo;
        // With the add cell on, position photos.size() is the extra last row: 3 photos give rows 0
        // to 2 as photos and row 3 as the add icon.
        if (hasPlus) {
            if (position == photos.size()) {
                photo = null;
                // The add cell gets a white background, 40px padding and the add drawable instead
                // of a loaded image.
                holder.ivPhoto.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.ivPhoto.setPadding(40, 40, 40, 40);
                holder.ivPhoto.setImageResource(R.drawable.chat_gif_list_add);
            } else {
                photo = photos.get(position);
            }
        } else {
            photo = photos.get(position);
        }
        // Padding goes back to 0 because this holder may have been the padded add cell before it
        // was recycled.
        if (photo != null) {
            holder.ivPhoto.setPadding(0,0,0,0);
            // Glide shows a 10% thumbnail first, the placeholder while loading and the
            // broken-image icon if the load fails.
            Glide.with(mContext)
                    .load(photo.getUrl())
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.ic_photo_black_48dp)
                    .error(R.drawable.ic_broken_image_black_48dp)
                    .into(holder.ivPhoto);
            // Both views mirror the item's own isSelect flag, which the checkbox click flips.
            holder.vSelected.setSelected(photo.isSelect());
            holder.ivPhoto.setSelected(photo.isSelect());
        }
        //checkbox点击事件
        // Flips the item's flag, redraws this cell, then updates the shared selection list. The
        // listener gets the adapter's live list, not a copy.
        holder.vSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo.setIsSelect(!photo.isSelect());
                notifyItemChanged(position);

                // The listener runs after the list is updated, so the count it receives already
                // includes this tap.
                toggleSelection(photo);
                if (onItemCheckListener != null) {
                    onItemCheckListener.onItemCheck(getSelectedGifCustoms(), getSelectedGifCustoms().size());
                }
            }
        });
        //图片点击事件
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image toggles selection only in select mode, by reusing the checkbox
                // handler. Otherwise the tap goes to the photo-click listener, which opens the
                // album for the add cell.
                if (hasSelect) {
                    holder.vSelected.performClick();
                } else if (onPhotoClickListener != null) {
                    onPhotoClickListener.onClick(v, position, hasPlus);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the add cell when hasPlus is set.
        return hasPlus ? photos.size() + 1 : photos.size();
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public ArrayList<GifCustom> getSelectedGifCustoms() {
        return selectedGifCustoms;
    }

    /**
     * Adds the item if absent and removes it if present; the item's own isSelect flag is left
     * unchanged.
     */
    public void toggleSelection(GifCustom photo) {
        if (selectedGifCustoms.contains(photo)) {
            selectedGifCustoms.remove(photo);
        } else {
            selectedGifCustoms.add(photo);
        }
    }

    public boolean isSelected(GifCustom photo) {
        return selectedGifCustoms.contains(photo);
    }

    public List<GifCustom> getData() {
        return photos;
    }

    /**
     * Replaces rather than appends: the list is cleared first, then the given items are copied in.
     */
    public void addData(List<GifCustom> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }
    /**
     * Appends one item and redraws; the else branch builds a new list when photos has been set to
     * null.
     */
    public void add(GifCustom photos) {
        if(this.photos!=null){
            this.photos.add(photos);
        }else{
            this.photos=new ArrayList<>();
            this.photos.add(photos);
        }
        notifyDataSetChanged();
    }
    /**
     * Matches by getId() with equals rather than by object identity, and redraws after each
     * removal.
     */
    public void remove(GifCustom photo) {
      for (int i=0;i<photos.size();i++){
          if(photo.getId().equals(photos.get(i).getId())){
              photos.remove(i);
              notifyDataSetChanged();
          }
      }

    }


    /**
     * 是否显示添加按钮
     *
     * @param isShowAdd
     */
    public void showAdd(boolean isShowAdd) {
        hasPlus = isShowAdd;
        notifyDataSetChanged();
    }

    public boolean isShowAdd() {
        return hasPlus;
    }

    /**
     * 是否显示选择按钮
     *
     * @param isShowSelect
     */
    public void showSelect(boolean isShowSelect) {
        // Select mode and the add cell exclude each other: turning selection on hides the add
        // cell, and turning it off shows it again.
        hasSelect = isShowSelect;
        hasPlus = !isShowSelect;
        notifyDataSetChanged();
    }


    /**
     * Holds the image view and the selection overlay, looked up once for each inflated
     * item_gif_list view.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private View vSelected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
        }
    }

}
