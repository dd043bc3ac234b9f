/*
 * Browses one folder of device storage and lets the user pick documents of a fixed set of types,
 * up to a limit of nine. On view setup it reads the start path and a carried count from the
 * intent, lists the folder's visible subfolders and matching files sorted by path, and binds them
 * to the list. Tapping a folder opens another instance of this screen on it, passing the same
 * count. Tapping a file toggles it in the static ApproveBaseActivty.datas list, which every
 * instance reads and writes, so picks survive across folders. The toolbar button shows the pick
 * count and closes with RESULT_OK.
 */
package com.zallevan.virsical.approve.file;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.activity.ApproveBaseActivty;
import com.zallevan.virsical.approve.file.adapter.FileAdapter;
import com.zallevan.virsical.approve.file.model.File;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_file)
public class FileBrowserActivity extends BaseActivity {

    @ViewById(R.id.listViewFiles)
    ListView listView;

    /**
     * The folder being listed, filled from the "path" extra in initViews and falling back to the
     * external storage root when that extra is blank.
     */
    String pathNow = "";
    FileAdapter adapter;
    private List<File> fileList = new ArrayList<>();// 存放列表项的数据
    /**
     * A count carried in from the intent and added to the shared list's size when checking the
     * limit. For example, with size 2 and seven shared picks, 2 + 7 = 9 reaches the limit and a
     * new pick is refused with a toast.
     */
    int size = 0;// 已选择的文件数目
    /**
     * The accepted extensions, each with a leading dot and separated by commas, in the form isFile
     * searches.
     */
    String fileExtensions = ".doc,.docx,.ppt,.pptx,.pptx,.xls,.xlsx,.txt,.pdf,.PDF";

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @AfterViews
    void initViews() {
        // 读取传入的路径和已选择的文件数目
        pathNow = getIntent().getStringExtra("path");
        size = getIntent().getIntExtra("size", 0);

        if (StringUtil.isBlank(pathNow)) {
            pathNow = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        // initToolBar also builds the file list and adapter, so it must run after listView is
        // bound.
        initToolBar();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initToolBar() {
        setToolbarTitle(R.string.file_title);
        setRightBtn();

        // initFiles fills fileList before it is sorted and before the adapter is handed that same
        // list object.
        initFiles();

        // String.compareTo orders by UTF-16 code units, so upper case sorts first: "B.txt" comes
        // before "a.txt". Folders and files are mixed in a single order.
        Collections.sort(fileList, new Comparator<File>() {

            @Override
            public int compare(File o1, File o2) {
                return o1.getFilePath().compareTo(o2.getFilePath());
            }
        });
        adapter = new FileAdapter(this, R.layout.file_item);
        // The adapter shares fileList, so calling setSelected on an entry and then
        // notifyDataSetChanged updates its row.
        adapter.setObjects(fileList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = fileList.get(position);
                java.io.File currentFile = new java.io.File(file.getFilePath());// 获取当前文件路径path
                List<java.io.File> list = new ArrayList<java.io.File>();
                // listFiles returns null for a plain file or an unreadable folder, and the null
                // check keeps the loop from running in that case.
                java.io.File[] children = currentFile.listFiles();
                // Only visible children that are folders or files with an accepted extension are
                // counted, which matches what initFiles would list in the child folder.
                if (!currentFile.isFile() && children != null) {
                    for (java.io.File fileTemp : children) {
                        if (fileTemp.isHidden()) {
                            continue;
                        }
                        String fileName = fileTemp.getName();
                        if (!fileTemp.isFile() || isFile(fileName)) {
                            list.add(fileTemp);
                        }
                    }
                }

                //判断是否为目录，且列表是不是空的
                boolean isEmpty = list.isEmpty();
                // A folder opens only if it has something listable. A folder holding only hidden
                // or unsupported files gets the file_empty toast, as does anything that is neither
                // a folder nor a file.
                if (currentFile.isDirectory() && !isEmpty) {
                    Intent intent = new Intent(FileBrowserActivity.this, FileBrowserActivity_.class);
                    intent.putExtra("path", file.getFilePath());
                    // The carried count is passed on unchanged, so the limit check in the child
                    // screen uses the same base.
                    intent.putExtra("size", size);
                    startActivity(intent);
                } else if (currentFile.isFile()) {// 文件
                    // 判断已选择的文件数量
                    if (!file.isSelected() && size + ApproveBaseActivty.datas.size() >= 9) {
                        // 数量达到9个
                        Util.sendToast(R.string.file_number);
                    } else {
                        // The limit of 9 applies only to new picks, so a selected file can
                        // always be deselected.
                        if (file.isSelected()) {// 已经选择了
                            // An Iterator with it.remove lets entries be dropped while walking the
                            // shared list, and every entry with this path is removed, not just the
                            // first.
                            Iterator<File> it = ApproveBaseActivty.datas.iterator();
                            while (it.hasNext()) {
                                File picked = it.next();
                                // Matching is by full path, so same-named files picked in other
                                // folders are kept.
                                if (picked.getFilePath().equals(file.getFilePath())) {
                                    it.remove();
                                }
                            }
                            file.setSelected(false);
                        } else {
                            // The row's own File object is added, so the row flag and the shared
                            // list refer to the same entry.
                            file.setSelected(true);
                            ApproveBaseActivty.datas.add(file);
                        }
                    }

                    // Refresh the rows for the new check state and the toolbar button for the new
                    // count.
                    adapter.notifyDataSetChanged();
                    setRightBtn();
                } else {
                    Util.sendToast(R.string.file_empty);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputes the button text on return from a child folder, whose picks may have changed
        // the shared list.
        setRightBtn();
    }

    /**
     * The label is exit_yes alone when nothing is picked, or exit_yes followed by the count in
     * parentheses, such as "(3)" for three picks. A click sets RESULT_OK and finishes this screen.
     */
    private void setRightBtn() {
        String rightText = getString(R.string.exit_yes);
        if (!ApproveBaseActivty.datas.isEmpty()) {
            rightText = getString(R.string.exit_yes) + "(" + ApproveBaseActivty.datas.size() + ")";
        }
        showToolbarRightBtn(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileBrowserActivity.this.setResult(RESULT_OK);
                FileBrowserActivity.this.finish();
            }
        });
    }

    // 初始化文件列表项的数据，在列表中显示文件名及其图标
    private void initFiles() {
        Log.d("path", pathNow);
        java.io.File currentFile = new java.io.File(pathNow);
        // list() returns null when the path is not a readable folder, which leaves fileList empty.
        String[] currdir = currentFile.list();
        if (currdir != null) {
            // listFiles is read again here, and only visible entries are kept.
            for (java.io.File file : currentFile.listFiles()) {
                if (!file.isHidden()) {
                    String name = file.getName();
                    String absolutePath = file.getAbsolutePath();
                    // Stays 0 for an entry that is neither a regular file nor a folder.
                    int iconId = 0;
                    if (file.isFile()) {
                        if (!isFile(name)) {
                            continue;
                        }
                        iconId = getResId(name);
                    } else if (file.isDirectory()) {
                        iconId = R.mipmap.icon_file_96;
                    }

                    // The selected flag is restored from the shared list, so files picked earlier
                    // show as checked when a folder is listed again.
                    File entry = new File(name, iconId, absolutePath, isSelected(absolutePath));
                    fileList.add(entry);
                }
            }
        }

    }

    /**
     * Linear scan of the shared picks, matching by full path.
     */
    private boolean isSelected(String absolutePath) {
        if (!ApproveBaseActivty.datas.isEmpty()) {
            for (File data : ApproveBaseActivty.datas) {
                if (absolutePath.equals(data.getFilePath())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the text after the last dot, lower-cases it and looks for "." + type + "," in the
     * extension list with a trailing comma appended, so the last entry can match and partial types
     * cannot. For example, "a.DOCX" gives ".docx," and matches, while "a.ocx" gives ".ocx," and
     * does not. A name without a dot uses the whole name as the type.
     */
    private boolean isFile(String fileName) {

        // 开始位置
        int beginIndex = fileName.lastIndexOf(".") + 1;
        // 截取末尾类型
        String type = fileName.substring(beginIndex, fileName.length());
        type = type.toLowerCase();

        return (fileExtensions + ",").contains("." + type + ",");
    }

    /**
     * Maps the same lower-cased extension to an icon, and an extension with no branch returns 0.
     */
    private int getResId(String fileName) {
        int resId = 0;
        // 开始位置
        int beginIndex = fileName.lastIndexOf(".") + 1;
        // 截取末尾类型
        String type = fileName.substring(beginIndex, fileName.length());
        type = type.toLowerCase();

        if (type.equals("txt")) {
            resId = R.mipmap.icon_txt;
        } else if (type.equals("doc") || type.equals("docx")) {
            resId = R.mipmap.icon_word;
        } else if (type.equals("ppt") || type.equals("pptx")) {
            resId = R.mipmap.icon_ppt;
        } else if (type.equals("xls") || type.equals("xlsx")) {
            resId = R.mipmap.icon_xls;
        } else if (type.equals("pdf") || type.equals("PDF")) {
            resId = R.mipmap.icon_pdf;
        }

        return resId;
    }

}
