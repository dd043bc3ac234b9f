/*
 * Draws outlined polygons over an image and reports which polygon a touch lands on. initMapArea
 * reads a list of resource names from arrId. For each name it loads an int array of coordinate
 * pairs and a "<name>_code" string array, and builds a MapArea whose Path is scaled to the view
 * and centered in it. Touches and setMapAdd fill mFocus with at most one key, onDraw strokes those
 * paths, and the listener receives element 1 of that area's key array. setImageSize has to run
 * before a layout with nonzero size, because each MapArea reads imageSize.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapAreaView extends ImageView {

	class MapArea {

		private String[] mPtKeys;

		private Path mPath;

		/**
		 * pts holds x,y pairs in image coordinates. Each pair is scaled by the smaller of the
		 * width and height ratios, then shifted by half the space left over. Example: view
		 * 720x1000, image 360x400: r0=2, r1=2.5, rate=2, offsetX=0, offsetY=(1000-800)/2=100, so
		 * (10,20) becomes (20,140).
		 */
		public MapArea(String[] ptKeys, int[] pts) {
			super();
			this.mPtKeys = ptKeys;
			this.mPath = new Path();
			int len = pts.length;

			int w = getWidth();
			int h = getHeight();
			Util.print("size: " + w + "*" + h);

			// A view that has not been sized leaves the path empty, so it has zero bounds and is
			// never hit.
			if (w == 0 || h == 0) {
				return;
			}
			
			Util.print("image size: " + imageSize.x + "*" + imageSize.y);
			
			float r0 = w /(float) imageSize.x;
			float r1 = h /(float) imageSize.y;
			float rate = Math.min(r0, r1);
			Util.print("rate: " + rate);
			int offsetX = (int) ((w - imageSize.x * rate) / 2f);
			int offsetY = (int) ((h - imageSize.y * rate) / 2f);
			Util.print("offset: " + offsetX + "*" + offsetY);

			for (int i = 0; i < len; i++) {
				int j = pts[i];
				// The index advances a second time inside the body, so pts must have an even
				// length, in x then y order.
				int k = pts[++i];
				
				Util.print("paths: " + j + "*" + k);
				
				int a = (int) (j * rate + offsetX);   //去除渲染背景图片的误差
				int b = (int) (k * rate + offsetY);   //去除渲染背景图的误差
				
				Util.print("new paths: " + a + "*" + b);
				
				// After the first pair, i is 1, so only that point starts the contour; close()
				// later joins the last point back to it.
				if (i == 1) {
					this.mPath.moveTo(a, b);
				} else {
					this.mPath.lineTo(a, b);
				}
			}

			this.mPath.close();
		}

		public String[] getPtKeys() {
			return mPtKeys;
		}

		public void setPtKeys(String[] ptKeys) {
			this.mPtKeys = ptKeys;
		}

		public Path getPath() {
			return mPath;
		}

	}

	/**
	 * 地图区域
	 */
	private Map<String, MapArea> mMapArea;
	
	/**
	 * setArrId changes this, but areas are only rebuilt by the next initMapArea, which runs on
	 * each layout.
	 */
	private int arrId=R.array.map_area_xa;

	public static boolean ismenu;

	/**
	 * 获得焦点的区域
	 */
	public Set<String> mFocus;

	protected Paint paint = new Paint();

	protected RectF mPathRectF = new RectF();

	private Context mContext;

	private OnAreaClickListener mOnAreaClickListener;

	DisplayMetrics metrics;

	private Point imageSize;
	
	public MapAreaView(Context context) {
		super(context);
		mContext = context;
		metrics = new DisplayMetrics();
		initDatas();
	}

	public MapAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initDatas();
	}

	public MapAreaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initDatas();
	}

	public void setOnAreaClickListener(OnAreaClickListener listener) {
		this.mOnAreaClickListener = listener;
	}

	public void initDatas() {
		mMapArea = new HashMap<String, MapAreaView.MapArea>();
		mFocus = new HashSet<String>();
		paint.setStyle(Paint.Style.STROKE);
		paint.setARGB(255, 251, 113, 2);
		paint.setStrokeWidth(4f);
		
		initMapArea();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Focus keys are always taken from mMapArea, and initMapArea clears both maps together, so
		// the lookup finds an area.
		for (String name : mFocus) {
			MapArea area = mMapArea.get(name);
			canvas.drawPath(area.getPath(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs on every touch action, so the listener can fire several times during one gesture;
		// super still receives the event.
		checkAreas(event);
		if (!mFocus.isEmpty()) {
			for (String name : mFocus) {
				MapArea area = mMapArea.get(name);
				invalidate();
				if (mOnAreaClickListener != null) {
					// The area's code array needs at least two entries.
					mOnAreaClickListener.onAreaClick(area.getPtKeys()[1]);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The hit test uses each path's bounding rectangle, not the polygon shape. When rectangles
	 * overlap, HashMap iteration order decides which single key wins.
	 */
	private void checkAreas(MotionEvent event) {
		mFocus.clear();

		for (String name : mMapArea.keySet()) {
			mPathRectF.setEmpty();
			MapArea area = mMapArea.get(name);
			area.getPath().computeBounds(mPathRectF, true);
			System.out.println("mPathRectF:  " + mPathRectF);
			System.out.println("x:  " + event.getX() + "  y:   " + event.getY());

			if (mPathRectF.contains(event.getX(), event.getY())) {
				mFocus.add(name);
				break;
			}
		}
	}
	
	public void setMapAdd(String name) {
		onClickAddress(name);

		if (!mFocus.isEmpty()) {
			for (String areaName : mFocus) {
				MapArea area = mMapArea.get(areaName);
				invalidate();
				if (mOnAreaClickListener != null) {
					mOnAreaClickListener.onAreaClick(area.getPtKeys()[1]);
				}
			}
		}
	}
	
	/**
	 * Selects by exact key. An unknown name leaves focus empty, so setMapAdd notifies nobody.
	 */
	public void onClickAddress(String name) {
		mFocus.clear();

		for (String areaName : mMapArea.keySet()) {
			mPathRectF.setEmpty();
			MapArea area = mMapArea.get(areaName);
			area.getPath().computeBounds(mPathRectF, true);
			
			if (areaName.equals(name)) {
				mFocus.add(areaName);
				break;
			}
		}
	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Each layout pass recomputes the scaling for the current size and clears any focus.
		initMapArea();
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public void initMapArea() {
		// Returning here keeps any earlier areas and focus unchanged.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		
		mMapArea.clear();
		mFocus.clear();
		// The whole loop sits inside one try block. A missing resource throws (getIdentifier gives
		// 0), which stops the loop, so names after it get no area.
		try {
			String[] names = mContext.getResources().getStringArray(arrId);
			if (names != null) {
				for (String name : names) {

					int id = mContext.getResources().getIdentifier(name, "array", mContext.getPackageName());
					int[] pts = mContext.getResources().getIntArray(id);
					int idcode = mContext.getResources().getIdentifier(name + "_code", "array", mContext.getPackageName()); // 获取资源ID
					String[] codes = mContext.getResources().getStringArray(idcode); // 从资源文件中获取区域的标识字符串数组
					MapArea area = new MapArea(codes, pts);
					mMapArea.put(name, area);
				}
			}
		} catch (Exception e) {
			// 资源缺失时忽略该区域配置
		}
	}

	private float toDip(Context context, float dip) {
		// Example: 30 at density 2.0 gives 15. Adding 0.5 before the int cast rounds to the
		// nearest whole number.
		float val = dip / context.getResources().getDisplayMetrics().density;
		return (int) (val + 0.5f);
	}

	public interface OnAreaClickListener {
		public void onAreaClick(String key);
	}

	public int getArrId() {
		return arrId;
	}

	public void setArrId(int arrId) {
		this.arrId = arrId;
	}

	public void setImageSize(int width, int height) {
		// Treats width and height as 320 dpi values and converts them to this screen's density; at
		// densityDpi 480, 900x600 becomes 600x400.
		float density = 320f/getResources().getDisplayMetrics().densityDpi;
		imageSize = new Point((int)(width * density),(int) (height * density));
	}

}
