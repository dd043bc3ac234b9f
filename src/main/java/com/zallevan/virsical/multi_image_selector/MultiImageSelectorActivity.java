package com.zallevan.virsical.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zallevan.virsical.R;
import com.zallevan.virsical.multi_image_selector.bean.Image;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.ProviderUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures (and videos when asked) from the media store. Extras: show_camera,
 * max_select_count, select_count_mode (0 single, 1 multi), default_list, and for chat
 * show_video / show_original. Returns select_result (paths), select_result_isvideo (0/1 each)
 * and extra_bool_send_original.
 */
public class MultiImageSelectorActivity extends Activity {
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String EXTRA_SHOW_VIDEO = "show_video";
    private static final String EXTRA_SHOW_ORIGINAL = "show_original";
    private static final String EXTRA_RESULT = "select_result";
    private static final String EXTRA_RESULT_IS_VIDEO = "select_result_isvideo";
    private static final String EXTRA_SEND_ORIGINAL = "extra_bool_send_original";
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;
    private static final int DEFAULT_MAX = 9;
    private static final int REQUEST_CAMERA = 100;

    private final List<Image> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private boolean showVideo;
    private int maxCount;
    private int mode;
    private File cameraFile;
    private Button commitBtn;
    private CheckBox originalCb;
    private ImageAdapter adapter;

    public static void selectImages(Activity activity, int requestCode) {
        start(activity, requestCode, MODE_MULTI, false);
    }

    public static void selectOneImages(Activity activity, int requestCode) {
        start(activity, requestCode, MODE_SINGLE, false);
    }

    public static void selectImagesWithOriginalWithVideo(Activity activity, int requestCode) {
        start(activity, requestCode, MODE_MULTI, true);
    }

    private static void start(Activity activity, int requestCode, int mode, boolean chat) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, !chat);
        intent.putExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_VIDEO, chat);
        intent.putExtra(EXTRA_SHOW_ORIGINAL, chat);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_selector);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        showVideo = intent.getBooleanExtra(EXTRA_SHOW_VIDEO, false);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null && mode == MODE_MULTI) {
            selected.addAll(defaults);
        }

        findViewById(R.id.mis_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        commitBtn = (Button) findViewById(R.id.mis_commit_btn);
        commitBtn.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        originalCb = (CheckBox) findViewById(R.id.mis_original_cb);
        originalCb.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_ORIGINAL, false) ? View.VISIBLE : View.GONE);

        GridView grid = (GridView) findViewById(R.id.mis_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    onImageClick(adapter.getItem(position));
                }
            }
        });
        updateCommit();
        new LoadTask().execute();
    }

    private void onImageClick(Image image) {
        if (mode == MODE_SINGLE) {
            selected.clear();
            selected.add(image.path);
            finishWithResult();
            return;
        }
        if (selected.contains(image.path)) {
            selected.remove(image.path);
        } else if (selected.size() >= maxCount) {
            ToastUtils.sendWarningVToast(getString(R.string.mis_msg_amount_limit, maxCount));
            return;
        } else {
            selected.add(image.path);
        }
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        commitBtn.setEnabled(!selected.isEmpty());
        commitBtn.setText(getString(R.string.mis_action_done, selected.size(), maxCount));
    }

    private void openCamera() {
        cameraFile = FileUtil.getTempPhotoFile();
        Uri uri = ProviderUtil.getUriFromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.sendWarningVToast(R.string.mis_msg_no_camera);
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            if (mode == MODE_SINGLE) {
                selected.clear();
            } else if (selected.size() >= maxCount) {
                ToastUtils.sendWarningVToast(getString(R.string.mis_msg_amount_limit, maxCount));
                return;
            }
            selected.add(cameraFile.getPath());
            finishWithResult();
        }
    }

    private void finishWithResult() {
        ArrayList<Integer> isVideo = new ArrayList<>();
        for (String path : selected) {
            Image image = find(path);
            isVideo.add(image != null && image.isVideo ? 1 : 0);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        data.putIntegerArrayListExtra(EXTRA_RESULT_IS_VIDEO, isVideo);
        data.putExtra(EXTRA_SEND_ORIGINAL, originalCb.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    private Image find(String path) {
        for (Image image : images) {
            if (image.path.equals(path)) {
                return image;
            }
        }
        return null;
    }

    private List<Image> query(Uri uri, boolean video) {
        List<Image> list = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = getContentResolver().query(uri, projection,
                MediaStore.MediaColumns.SIZE + ">0", null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    list.add(new Image(path, cursor.getString(1), cursor.getLong(2), video));
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private class LoadTask extends AsyncTask<Void, Void, List<Image>> {
        @Override
        protected List<Image> doInBackground(Void... params) {
            List<Image> list = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
            if (showVideo) {
                list.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true));
                java.util.Collections.sort(list, new java.util.Comparator<Image>() {
                    @Override
                    public int compare(Image a, Image b) {
                        return Long.compare(b.time, a.time);
                    }
                });
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Image> result) {
            images.clear();
            images.addAll(result);
            adapter.notifyDataSetChanged();
            findViewById(R.id.mis_empty_tv).setVisibility(images.isEmpty() && !showCamera ? View.VISIBLE : View.GONE);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Image getItem(int position) {
            return images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.mis_list_item_image, parent, false);
            ImageView imageIv = (ImageView) view.findViewById(R.id.mis_image);
            ImageView checkIv = (ImageView) view.findViewById(R.id.mis_checkmark);
            TextView videoTv = (TextView) view.findViewById(R.id.mis_video_tv);
            if (showCamera && position == 0) {
                Picasso.get().cancelRequest(imageIv);
                imageIv.setImageResource(android.R.drawable.ic_menu_camera);
                checkIv.setVisibility(View.GONE);
                videoTv.setVisibility(View.GONE);
                return view;
            }
            Image image = getItem(position);
            if (image.isVideo) {
                Picasso.get().cancelRequest(imageIv);
                imageIv.setImageResource(android.R.drawable.ic_media_play);
            } else {
                Picasso.get().load(new File(image.path)).resizeDimen(R.dimen.mis_image_size, R.dimen.mis_image_size)
                        .centerCrop().placeholder(R.drawable.msg_pic_default).into(imageIv);
            }
            videoTv.setVisibility(image.isVideo ? View.VISIBLE : View.GONE);
            checkIv.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            checkIv.setImageResource(selected.contains(image.path) ? R.drawable.mis_btn_selected : R.drawable.mis_btn_unselected);
            return view;
        }
    }
}
