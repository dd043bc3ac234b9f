/*
 * Arranges call video views in an equal-sized grid of horizontal row layouts inside this vertical
 * layout, or shows one view full size after it is tapped. Each AgoraVideoView is tracked in an
 * ordered list and identified by its view id, which is set to the caller's uid, so each uid
 * appears at most once. Every add, remove or mode change rebuilds the whole layout through
 * showViews(). showViews() picks a grid shape from the view count and fills spare cells with black
 * images.
 */
package com.zallevan.virsical.caas.agora;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.AgoraVideoView;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;

public class GroupViewLayout extends LinearLayout {
    /**
     * Display order: index 0 goes in the top-left cell, and cells fill row by row.
     */
    private ArrayList<AgoraVideoView> views;
    /**
     * Together with singleId, selects full-size mode and the uid it shows; singleId only matters
     * while this is true.
     */
    private boolean showSingle;
    private int singleId;
    /**
     * Row containers built by the last layout pass, kept so removeAllView can empty them.
     */
    private ArrayList<LinearLayout> rowLayouts;

    public GroupViewLayout(Context context) {
        super(context);
        views = new ArrayList<>();
        showSingle = false;
        singleId = 0;
        rowLayouts = new ArrayList<>();
        init();
    }

    public GroupViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        views = new ArrayList<>();
        showSingle = false;
        singleId = 0;
        rowLayouts = new ArrayList<>();
        init();
    }

    public GroupViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        views = new ArrayList<>();
        showSingle = false;
        singleId = 0;
        rowLayouts = new ArrayList<>();
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
    }

    public void addFirstView(AgoraVideoView view, int uid) {
        if (view == null) {
            return;
        }
        Util.print("AGORA_UI", "add first view by uid: " + uid);
        // Removing any existing view for this uid first keeps one entry per uid, so re-adding a
        // uid moves it to the front instead of duplicating it.
        removeViewByUid(uid);
        // The uid becomes the view id, which getViewByUid and the click handler use to find the
        // view again.
        view.setId(uid);
        view.setOnClickListener(onViewClick);
        views.add(0, view);
        showViews();
    }

    public AgoraVideoView getViewByUid(int uid) {
        // Linear scan by view id; returns null when no view has that uid.
        for (AgoraVideoView view : views) {
            if (view.getId() == uid) {
                return view;
            }
        }
        return null;
    }

    public void setStatusByUid(CaasCalleeInfo status, int uid) {
        AgoraVideoView view = getViewByUid(uid);
        if (view != null) {
            view.setStatus(status);
        }
    }

    public void addViewByUid(AgoraVideoView view, int uid) {
        if (view == null) {
            return;
        }
        Util.print("AGORA_UI", "add view by uid: " + uid);
        removeViewByUid(uid);
        view.setId(uid);
        view.setOnClickListener(onViewClick);
        views.add(view);
        showViews();
    }

    public void removeViewByUid(int uid) {
        Util.print("AGORA_UI", "remove view by uid: " + uid);
        // Removing the uid that is shown full size drops the layout back to the grid.
        if (showSingle && uid == singleId) {
            showSingle = false;
        }
        View view = getViewByUid(uid);
        if (view != null) {
            views.remove(view);
            showViews();
        }
    }

    private OnClickListener onViewClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switchSingleMode(id);
        }
    };

    /**
     * A tap in grid mode enters full-size mode for the tapped uid. A tap in full-size mode returns
     * to the grid whatever id is passed, because singleId is only updated when entering.
     */
    private synchronized void switchSingleMode(int id) {
        if (!showSingle) {
            singleId = id;
        }
        showSingle = !showSingle;
        showViews();
    }

    public void refreshChild() {
        showViews();
    }

    private boolean isLandscape() {
        Configuration configuration = getContext().getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Grid shape by count: 1 gives 1x1, and 2 gives 1 row by 2 columns in landscape or 2 rows by 1
     * column in portrait. 3 or 4 give 2x2, and 5 or 6 give 2x3 in landscape or 3x2 in portrait.
     * Larger counts use the smallest listed square that fits, up to 12x12. For example, 3 views
     * fill a 2x2 grid with one black filler cell.
     */
    private void showViews() {
        if (showSingle) {
            plateSelectView();
        } else {
            int size = views.size();
            if (size == 0) {
                removeAllView();
                return;
            } else if (size == 1) {
                plateAllViews(1, 1);
            } else if (size == 2) {
                if (isLandscape()) {
                    plateAllViews(1, 2);
                } else {
                    plateAllViews(2, 1);
                }
            } else if (size <= 4) {
                plateAllViews(2, 2);
            } else if (size <= 6) {
                if (isLandscape()) {
                    plateAllViews(2, 3);
                } else {
                    plateAllViews(3, 2);
                }
            } else if (size <= 9) {
                plateAllViews(3, 3);
            } else if (size <= 16) {
                plateAllViews(4, 4);
            } else if (size <= 25) {
                plateAllViews(5, 5);
            } else if (size <= 36) {
                plateAllViews(6, 6);
            } else if (size <= 49) {
                plateAllViews(7, 7);
            } else if (size <= 64) {
                plateAllViews(8, 8);
            } else if (size <= 81) {
                plateAllViews(9, 9);
            } else if (size <= 100) {
                plateAllViews(10, 10);
            } else if (size <= 121) {
                plateAllViews(11, 11);
            } else if (size <= 144) {
                plateAllViews(12, 12);
            } else {
                // Above 144 views the side is the floor of the square root, so 150 views give a
                // 12x12 grid and only the first 144 are placed.
                int x = (int) Math.sqrt(size);
                plateAllViews(x, x);
            }
        }
    }

    public void clear() {
        removeAllView();
        views.clear();
    }

    private void removeAllView() {
        // Each row is emptied before the rows are dropped so the video views lose their old
        // parent; Android refuses to add a view that still has one.
        for (LinearLayout rowLayout : rowLayouts) {
            rowLayout.removeAllViews();
        }
        rowLayouts.clear();
        removeAllViews();
    }

    /**
     * If no tracked view has singleId, the layout is left empty.
     */
    private void plateSelectView() {
        removeAllView();
        AgoraVideoView view = getViewByUid(singleId);
        if (view != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(view, params);
        }
    }

    private void plateAllViews(int rowCount, int columnCount) {
        removeAllView();
        if (rowCount == 0 || columnCount == 0) {
            return;
        }
        // One shared weighted params object gives every cell zero width with weight 1, so columns
        // split each row's width equally. getRowLayout does the same for row heights.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout = getRowLayout();
            for (int j = 0; j < columnCount; j++) {
                int index = i * columnCount + j;
                View view;
                if (index < views.size()) {
                    view = views.get(index);
                } else {
                    // Cells past the last view get a new black ImageView so the grid keeps its
                    // full shape.
                    view = new ImageView(getContext());
                    ((ImageView) view).setImageDrawable(getResources().getDrawable(R.color.black));
                }
                view.setLayoutParams(params);
                rowLayout.addView(view);
            }
            addView(rowLayout);
            rowLayouts.add(rowLayout);
        }
    }

    private LinearLayout getRowLayout() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(HORIZONTAL);
        rowLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return rowLayout;
    }

    public int getCount() {
        return views.size();
    }
}
