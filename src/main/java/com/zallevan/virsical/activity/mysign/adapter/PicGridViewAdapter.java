/*
 * Feeds a grid of picked image paths followed by action tiles: an add tile while fewer than nine
 * images are chosen, and a remove tile once there is at least one. Image tiles load their path
 * through PicassoUtil, and action tiles show fixed drawables. Remove mode, toggled by
 * startRemoveMode and stopRemoveMode, shows a delete badge on each image and blanks the action
 * tiles. The remove method drops a path and leaves remove mode once the list is empty. The
 * position checks isImagePostion, isAddPostion and isRemovePostion follow the same tile layout
 * that getCount counts.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.view.InScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo gridview adapter
 */
public class PicGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the constructor's list by reference, so remove also changes the caller's list. May be
     * null until setImagePaths fills it.
     */
    private List<String> imagePaths;
    private Context context;
    private boolean shape;
    private GridView gridView;
    /**
     * Uses -1 for no selection, and is only set and read through its accessors here.
     */
    private int selectedPosition = -1;

    /**
     * True while in remove mode. It drives the delete badges and the blank action tiles in
     * getView.
     */
    protected boolean isRemoved = false;

    public boolean isShape() {
        return shape;
    }

    public void setShape(final boolean shape) {
        this.shape = shape;
    }

    public PicGridViewAdapter(final Context context, final List<String> imagePaths,
                              final InScrollGridView gridView) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);
    }

    public void startRemoveMode() {
        isRemoved = true;
        notifyDataSetChanged();
    }

    public void stopRemoveMode() {
        isRemoved = false;
        notifyDataSetChanged();
    }

    public void updateImages() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts images plus action tiles. No images gives 1 (add only), 3 images give 5 (three
        // images, add, remove), and 9 give 10 (nine images and remove, no add).
        if (imagePaths == null) {
            return 1;
        } else if (imagePaths.size() == 0) {
            return 1;
        } else if (imagePaths.size() < 9) {
            return imagePaths.size() + 2;
        } else {
            return imagePaths.size() + 1;
        }
    }

    public void setSelectedPosition(final int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;

        // Check if convertView is already initialized
        if (view == null) {
            viewHolder = new ViewHolder();
            // Initialize the View
            view = inflater.inflate(R.layout.activity_work_moment_message_image_row, parent, false);
            viewHolder.image = (ImageView) view
                    .findViewById(R.id.work_moment_message_image_row_image);
            viewHolder.deleteiv = (ImageView) view
                    .findViewById(R.id.work_moment_message_image_row_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }

        // Positions below the list size are images, and every later position is the add or the
        // remove tile.
        if (isImagePostion(position)) {
            PicassoUtil.displayImage(viewHolder.image, imagePaths.get(position));
            viewHolder.deleteiv.setVisibility(isRemoved ? View.VISIBLE : View.GONE);

        } else {
            viewHolder.deleteiv.setVisibility(View.GONE);
            viewHolder.image.setTag("");

            // Checked before the add and remove cases, so in remove mode both action tiles are
            // drawn blank.
            if (isRemoved) {
                PicassoUtil.displayDrawable(viewHolder.image, R.drawable.ic_blank);
            } else if (isAddPostion(position)) {
                PicassoUtil.displayDrawable(viewHolder.image, R.drawable.ico_plusphoto);
            } else if (isRemovePostion(position)) {
                PicassoUtil.displayDrawable(viewHolder.image, R.drawable.ico_deletephoto);
            }
        }
        return view;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView deleteiv;
    }

    /**
     * Determine if Max
     *
     * @return true if the maximum of 9 images is selected
     */
    public boolean isMax() {

        // Nine is the cap, and at this size getCount and isAddPostion drop the add tile.
        if (imagePaths != null && imagePaths.size() == 9) {
            return true;
        } else {
            return false;
        }

    }

    public int getSelectImageCount() {
        if (imagePaths != null) {
            return imagePaths.size();
        } else {
            return 0;
        }
    }

    /**
     * The position must fall inside the list. Emptying the list also ends remove mode, since no
     * image is left to delete.
     */
    public void remove(final int position) {
        imagePaths.remove(position);
        if (imagePaths.size() == 0) {
            this.isRemoved = false;
        }
        notifyDataSetChanged();
    }

    public boolean isImagePostion(final int position) {
        int listSize = imagePaths == null ? 0 : imagePaths.size();
        return position < listSize;
    }

    public boolean isAddPostion(final int position) {
        int listSize = imagePaths == null ? 0 : imagePaths.size();
        if (position < listSize) {
            return false;
        } else if (listSize < 9 && listSize > 0) {
            return position == getCount() - 2;
        } else if (listSize == 0) {
            return true;
        }
        return false;
    }

    public boolean isRemovePostion(final int position) {
        int listSize = imagePaths == null ? 0 : imagePaths.size();
        if (position < listSize) {
            return false;
        } else if (listSize > 0) {
            return position == getCount() - 1;
        } else if (listSize != 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies the given paths into the adapter's list rather than keeping the passed list, and does
     * not redraw the grid, so updateImages must be called afterwards.
     */
    public void setImagePaths(final List<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
            imagePaths.addAll(paths);
        } else {
            imagePaths.clear();
            imagePaths.addAll(paths);
        }
    }

    public boolean isRemoveStatus() {
        return isRemoved;
    }
}
