/*
 * A grid of image items backed by a list of maps keyed by IMAGE and TEXT, shown through an
 * ImageAdapter the caller supplies. initData passes that list, the item size and the blank-item
 * count to the adapter and makes this view its own click listener; updateAdapter pushes the list
 * again after it changes. Clicks become queryImage calls on one of two handler interfaces, chosen
 * by isChildItem. Subclasses can reshape the list by overriding initAdapterData and padding the
 * last row with addBlankItem.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GridView的封装类
 *
 */

public class EasyGridView extends MyGridView implements AdapterView.OnItemClickListener {

    public static final String IMAGE = "icon";
    public static final String TEXT = "text";

    /**
     * Handler for a standalone grid; positions are adapter positions, and any blank padding items
     * count among them.
     */
    public interface IHandleGridView {
        // 添加图片
        public void addImage();

        // 删除图片
        public void delImage(int index);

        // 查询图片
        public void queryImage(int index);
    }

    /**
     * Variant for a grid nested in a parent list; queryImage receives the childPosition given to
     * setHandleGridViewWithChild as parIndex.
     */
    public interface IHandleGridViewWithChild {
        // 添加图片
        public void addImage(int index);

        // 删除图片
        public void delImage(int parIndex, int index);

        // 查询图片
        public void queryImage(int parIndex, int index);
    }

    protected Context context;

    protected float imageWidth;

    protected float imageHeight;

    protected ImageAdapter adapter;

    protected Bitmap bmp_add;

    protected Bitmap bmp_del;

    /**
     * When true, addBlankItem always adds at least one blank slot, and a whole extra row when the
     * last row is already full.
     */
    protected boolean isRemoved = false;

    protected boolean isChildItem = false;

    protected int addResourceID;

    protected int delResourceID;

    protected ArrayList<HashMap<String, Object>> data;

    protected List<HashMap<String, Object>> dataList;

    /**
     * Changed only by addBlankItem; initData and updateAdapter hand it to the adapter.
     */
    protected int blankItemCount = 0;

    protected int itemCountInRow = 4;

    protected int childPosition;

    protected IHandleGridView handleGridView;

    protected IHandleGridViewWithChild handleGridViewWithChild;

    /**
     * A zero id keeps the previous bitmap but still records zero as the id.
     */
    public void setAddImage(int resourceId) {
        this.addResourceID = resourceId;
        if (resourceId != 0) {
            bmp_add = BitmapFactory.decodeResource(getResources(), resourceId);
        }
    }

    public void setDelImage(int resourceId) {
        this.delResourceID = resourceId;
        if (resourceId != 0) {
            bmp_del = BitmapFactory.decodeResource(getResources(), resourceId);
        }
    }

    public void setHandleGridView(IHandleGridView h) {
        this.handleGridView = h;
    }

    public void setHandleGridViewWithChild(int index, IHandleGridViewWithChild h) {
        this.childPosition = index;
        this.handleGridViewWithChild = h;
    }

    public EasyGridView(Context c) {
        super(c);
    }

    /**
     * Only this constructor reads attributes and decodes bitmaps. The other two leave context and
     * both bitmaps null and the image sizes at 0.
     */
    public EasyGridView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.EasyGridView);
        // Sizes default to 100 pixels and the row length to 4 when the layout omits them.
        imageWidth = ta.getDimension(R.styleable.EasyGridView_single_image_width, 100);
        imageHeight = ta.getDimension(R.styleable.EasyGridView_single_image_heigth, 100);
        itemCountInRow = ta.getInteger(R.styleable.EasyGridView_item_count_in_row, 4);
        ta.recycle();

        // The id fields are still 0 during construction, so the default add and minus drawables
        // are always decoded here; setAddImage and setDelImage can replace them later.
        if (addResourceID != 0) {
            bmp_add = BitmapFactory.decodeResource(getResources(), addResourceID);
        } else {
            bmp_add = BitmapFactory.decodeResource(getResources(), R.drawable.smiley_add_btn_pressed);
        }

        if (delResourceID != 0) {
            bmp_del = BitmapFactory.decodeResource(getResources(), delResourceID);
        } else {
            bmp_del = BitmapFactory.decodeResource(getResources(), R.drawable.smiley_minus_btn_pressed);
        }
    }

    public EasyGridView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    public ArrayList<HashMap<String, Object>> getData() {
        return data;
    }

    public void setData(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
    }

    public void initData(boolean isChildItem, ArrayList<HashMap<String, Object>> data, ImageAdapter adapter) {
        this.isChildItem = isChildItem;
        this.data = data;
        this.adapter = adapter;
        // initAdapterData replaces this fresh list. In this class, dataList then becomes the
        // caller's data list itself, so later additions such as blank items change the caller's
        // list too.
        this.dataList = new ArrayList<HashMap<String, Object>>();
        // Runs before the adapter setters so they receive the final list and blank count.
        initAdapterData();
        adapter.setData(dataList);
        adapter.setBlankItemCount(blankItemCount);
        adapter.setImageWidth(imageWidth);
        adapter.setImageHeight(imageHeight);
        setOnItemClickListener(this);
        // A transparent selector hides the default touch highlight.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setAdapter(adapter);
    }

    protected void initAdapterData() {
        dataList = data;
    }

    /**
     * Worked example with 4 per row: size 6 gives 2 blanks either way; size 8 gives 0 normally but
     * 4 when isRemoved, which adds an empty row.
     */
    protected void addBlankItem(int size) {
        // All blank items share this one decoded bitmap and have no TEXT entry.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blank);
        if (isRemoved) {
            blankItemCount = ((size / itemCountInRow) + 1) * itemCountInRow - size;
        } else {
            blankItemCount = ((size % itemCountInRow == 0) ? size / itemCountInRow : (size / itemCountInRow) + 1)
                    * itemCountInRow - size;
        }
        for (int i = 0; i < blankItemCount; i++) {
            HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
            itemHashMap.put(IMAGE, b);
            dataList.add(itemHashMap);
        }
    }

    /**
     * Re-runs initAdapterData so an override can rebuild the list, then hands the list to the
     * adapter and refreshes the grid. blankItemCount is whatever the last addBlankItem set.
     */
    public void updateAdapter() {
        initAdapterData();
        adapter.setData(dataList);
        adapter.setBlankItemCount(blankItemCount);
        adapter.notifyDataSetChanged();
    }

    /* 表情图片的点击监听 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isChildItem picks the handler; if that handler is not set, the click does nothing.
        if (isChildItem) {
            if (handleGridViewWithChild != null) {
                handleGridViewWithChild.queryImage(childPosition, position);
            }
        } else {
            if (handleGridView != null) {
                handleGridView.queryImage(position);
            }
        }
    }
}
