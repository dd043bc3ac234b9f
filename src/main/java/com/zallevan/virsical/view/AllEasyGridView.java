/*
 * Grid of user items followed by optional add and delete buttons. A click either opens a contact's
 * detail screen, asks the inherited handlers to add, show or delete an item, or switches a delete
 * mode on or off. initAdapterData rebuilds dataList from data and the static flags. onItemClick
 * finds the clicked cell by counting back from the end of dataList, so both methods depend on the
 * order: data items, then add, then delete, then the trailing cells counted by blankItemCount.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.contacts.activity.ContactDetialActivity_;

import java.util.HashMap;

public class AllEasyGridView extends EasyGridView {

    private  Context context;

    /**
     * Static, so these flags are shared by every instance. isAudit suppresses the buttons when
     * there is data, and isRoom together with isAdmin adds blank cells.
     */
    public static  boolean isAudit=false;
    public static  boolean isRoom=false;

    public static boolean isAdmin = false;

    /**
     * True when the last rebuild found no data and showed only the add button at position 0.
     */
    private boolean emptyed = false;

    public AllEasyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    /**
     * 初始化适配器数据，包括添加和删除按钮等
     */
    protected void initAdapterData() {
        // 清除显示数据
        dataList.clear();

        // Null or empty data still shows an add button, regardless of isAudit, isAdmin or delete
        // mode.
        if ( data==null || data.size() == 0 ) {
            emptyed = true;
            HashMap<String, Object> addButtonItem = new HashMap<>();
            addButtonItem.put("icon", bmp_add);
            dataList.add(addButtonItem);
        } else {
            emptyed = false;
            // 对ArrayList中的元素进行拷贝
            for ( int i = 0; i < data.size(); i++ ) {
                dataList.add(data.get(i));
            }
            // 添加/删除按钮
            if ( !isAudit&&!isRemoved) {
                // Buttons are left out while auditing or in delete mode. For 3 data items and an
                // admin, positions 0-2 are data, 3 is add and 4 is delete.
                HashMap<String, Object> addButtonItem = new HashMap<>();
                addButtonItem.put("icon", bmp_add);
                dataList.add(addButtonItem);

                // 允许删除
                if ( isAdmin ) {
                    HashMap<String, Object> deleteButtonItem = new HashMap<>();
                    deleteButtonItem.put("icon", bmp_del);
                    dataList.add(deleteButtonItem);
                }
            }
        }

        int size = dataList.size();

        // Only admins in a room get blank cells, and addBlankItem receives the count of data items
        // and buttons.
        if ( isRoom && isAdmin ) {
            addBlankItem(size); // 添加空白item
        }
    }

    /**
     * 实现了onItemClick里的三个事件 *
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 这里主要是点击事件事件
        Intent intent = null;

        // Data items carry more than two keys, while button maps hold only icon, so buttons never
        // match here. Outside delete mode, a data cell opens ContactDetialActivity_ with its
        // userId.
        if ( dataList.get(position).size() > 2 && !isRemoved ) {                               // 判断是否有 userId
            intent = new Intent(context, ContactDetialActivity_.class);
            // 获取选项发起人的userid
            String userId = dataList.get(position).get("userId").toString();
            intent.putExtra("userId", userId);
            context.startActivity(intent);

        } else if ( emptyed ) {
            // With no data, the only real cell is the add button at position 0; clicks elsewhere
            // do nothing.
            if ( position == 0 ) {
                // 子项操作
                if ( isChildItem ) {
                    if ( handleGridViewWithChild != null )
                        handleGridViewWithChild.addImage(childPosition);
                } else {
                    if ( handleGridView != null )
                        handleGridView.addImage();
                }

                this.updateAdapter();
            }
        }
        // 非管理员
        else if( !isAdmin ){
            // For non-admins the add button is the last cell before the trailing ones. With 3
            // items and blankItemCount 0, size is 4, so position 3 adds and positions 0-2 query.
            if ( position == dataList.size() - blankItemCount - 1 ) {
                // 子项操作
                if ( isChildItem ) {
                    if ( handleGridViewWithChild != null )
                        handleGridViewWithChild.addImage(childPosition);
                } else {
                    if ( handleGridView != null )
                        handleGridView.addImage();
                }
                // 更新,必须的
                this.updateAdapter();
            }
            else if ( position < dataList.size() - blankItemCount - 1 ){

                // 子项操作
                if ( isChildItem ) {
                    if ( handleGridViewWithChild != null )
                        handleGridViewWithChild.queryImage(childPosition,position);
                } else {
                    if ( handleGridView != null )
                        handleGridView.queryImage(position);
                }
            }
        }else {
            // 添加事件
            if ( !isRemoved && position ==  dataList.size() - blankItemCount - 2) {                 // 判断是否倒数第二个（加按钮），并且避免是删除状态

                // 子项操作
                if ( isChildItem ) {
                    if ( handleGridViewWithChild != null )
                        handleGridViewWithChild.addImage(childPosition);
                } else {
                    if ( handleGridView != null )
                        handleGridView.addImage();
                }
                // 更新,必须的
                this.updateAdapter();
            }
            else if ( !isRemoved && position == dataList.size() - blankItemCount - 1) {             // 判断是最后一个（删除按钮），并且避免是删除状态
                // 开启删除状态

                isRemoved = true;
                // For admins with 3 items and blankItemCount 0, position 3 adds and position 4
                // reaches here. The delete flag is passed to the adapter before updateAdapter
                // runs.
                adapter.setRemoved(isRemoved);
                this.updateAdapter();
            } else if( isRemoved && position >= dataList.size() - blankItemCount) {     // 删除状态下点击空白区域，退出删除状态

                // In delete mode, a tap at or past dataList.size() - blankItemCount, on the
                // trailing cells, leaves delete mode.
                isRemoved = false;
                adapter.setRemoved(false);
                // 更新,必须的
                this.updateAdapter();

            }
            // 其余情况
            else if( position < dataList.size() - blankItemCount ){
                if ( !isRemoved ) {                // 判断是否处于删除状态
                    // 如果不是删除状态
                    // 子项操作
                    if ( isChildItem ) {
                        if ( handleGridViewWithChild != null )
                            handleGridViewWithChild.queryImage(childPosition,position);
                    } else {
                        if ( handleGridView != null )
                            handleGridView.queryImage(position);
                    }
                }

                if( isRemoved ){
                    // 子项操作
                    if ( isChildItem ) {
                        if ( handleGridViewWithChild != null )
                            handleGridViewWithChild.delImage(childPosition,position);
                    } else {
                        if ( handleGridView != null )
                            handleGridView.delImage(position);
                    }

                    // Checked after delImage, so once the handler has emptied data, delete mode
                    // ends instead of staying on for an empty grid.
                    if ( data == null || data.size() == 0 ){
                        isRemoved = false;
                        adapter.setRemoved(isRemoved);
                    }

                    // 更新,必须的
                    this.updateAdapter();
                }

            }
        }
    }
}
