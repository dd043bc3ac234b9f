/*
 * Builds a public account's menu bar into a LinearLayout, with one weighted item per top-level
 * menu and vertical dividers between items. Each item carries a pop-up window of sub-menu entries,
 * built when the item is created and stored as the item view's tag. Clicking an item either opens
 * that pop-up or reports a direct action to OnItemActionCallback. Clicking a sub-entry follows a
 * chain of view tags to dismiss the pop-up, then reports its own action the same way.
 */
package com.zallevan.virsical.activity.pubacount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMenuDTO;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMenuItemDTO;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMenusData;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PlatformUtil;

import java.util.List;

public class PublicMenu {

    /**
     * May be null; every click checks it before calling.
     */
    private OnItemActionCallback mCallback;
    private Context mContext;

    public PublicMenu(Context context, OnItemActionCallback callback) {
        mCallback = callback;
        mContext = context;
    }

    /**
     * 把菜单显示在布局中
     *
     * @param menuDTO 菜单数据
     * @param layout  布局
     */
    public void showMenusInLayout(PublicMenusData menuDTO, LinearLayout layout) {
        // Any exception, for instance from a null result or a null menu list, is printed, and the
        // layout keeps whatever children were added before it.
        try {
            List<PublicMenuDTO> menus = menuDTO.getResObj().getMenus();
            layout.removeAllViews();

            // Each menu adds an item and then a divider, so n menus give 2n children. Removing the
            // last child drops the trailing divider; e.g. 3 menus leave item, divider, item,
            // divider, item.
            for (int i = 0; i < menuDTO.getResObj().getMenus().size(); i++) {
                layout.addView(getMenuItem(menus.get(i), layout));
                layout.addView(getDividerV());
            }

            layout.removeViewAt(layout.getChildCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 笼成一个菜单
     *
     * @param menu 菜单数据
     *
     * @return 菜单view
     */
    private RelativeLayout getMenuItem(final PublicMenuDTO menu, LinearLayout parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout menuItemLayout = (RelativeLayout) inflater.inflate(R.layout.public_menu_item, parent, false);

        try {
            // Width 0 with weight 1 makes the items share the bar equally, so three menus each
            // take a third of the width left after the 1 px dividers.
            menuItemLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            ((TextView) menuItemLayout.findViewById(R.id.caption)).setText(menu.getMenuName());
            showMenuIcon((ImageView) menuItemLayout.findViewById(R.id.icon), menu.getIcon());
            setMenuClick(menuItemLayout, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menuItemLayout;
    }

    /**
     * 菜单点击事件
     *
     * @param menuItemLayout 点击菜单View
     * @param menuDTO        菜单数据
     */
    private void setMenuClick(final RelativeLayout menuItemLayout, final PublicMenuDTO menuDTO) {

        // The pop-up is built now for every menu, including direct-action ones, and onClick reads
        // it back from the tag.
        menuItemLayout.setTag(getSubMenuWindow(menuDTO));
        menuItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击事件
                if (menuDTO.getMenuAciotnActive() == 0 && menuDTO.getMenuItem() != null && menuDTO.getMenuItem().size() != 0) {
                    PopupWindow pop = (PopupWindow) v.getTag();
                    popupSubMenu(menuItemLayout, pop);
                } else if (menuDTO.getMenuAciotnActive() == 1) {
                    // 动作事件
                    if (mCallback != null) {
                        // Action 0 passes the click key; any other action passes the view URL.
                        mCallback.onClickAction(menuDTO.getAction(), menuDTO.getAction() == 0 ? menuDTO.getClick() : menuDTO.getView());
                    }

                }
            }
        });

    }

    /**
     * 弹出子菜单窗口
     *
     * @param menuItemLayout 点击菜单
     * @param pop            菜单窗口
     */
    protected void popupSubMenu(RelativeLayout menuItemLayout, PopupWindow pop) {
        int[] location = new int[2];
        menuItemLayout.getLocationOnScreen(location);

        // Shown as a drop-down first so the window is attached, then moved with update.
        pop.showAsDropDown(menuItemLayout);
        // The x position is the item's left edge when the pop-up is narrower than the item.
        // Otherwise it is centred and moved 50 px left: item at 300, width 200, pop-up 260 gives
        // 300+100-130-50 = 220. The y position subtracts the pop-up height to place it above the
        // item.
        pop.update(
                pop.getWidth() < menuItemLayout.getWidth() ? location[0] : (location[0] + menuItemLayout.getWidth() / 2
                        - pop.getWidth() / 2 - 50), location[1] - pop.getHeight(), pop.getWidth(), pop.getHeight());

    }

    /**
     * 获取子菜单窗口
     *
     * @param menuDTO 菜单数据
     *
     * @return
     */
    private PopupWindow getSubMenuWindow(PublicMenuDTO menuDTO) {
        RelativeLayout subMenuList = getSubMenuList(menuDTO, new RelativeLayout(mContext));
        // measure(0, 0) uses unspecified constraints in both directions, so the measured size is
        // the content's natural size, and that becomes the pop-up size.
        subMenuList.measure(0, 0);
        int frameWidth = subMenuList.getMeasuredWidth();
        int popHeight = subMenuList.getMeasuredHeight();
        PopupWindow popupWindow = new PopupWindow(subMenuList, frameWidth, popHeight);
        // Outside-touchable, focusable and a background drawable together let a tap outside the
        // window close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Sub-entry clicks read this tag to find the window and dismiss it.
        subMenuList.setTag(popupWindow);
        return popupWindow;
    }

    /**
     * 获得子菜单列表
     *
     * @param menuDTO 菜单数据
     * @param parent  父view
     *
     * @return 子菜单列表
     */
    private RelativeLayout getSubMenuList(PublicMenuDTO menuDTO, RelativeLayout parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final RelativeLayout subMenuList = (RelativeLayout) inflater.inflate(R.layout.public_sub_menu_list, parent, false);
        LinearLayout subMenuListRelative = (LinearLayout) subMenuList.findViewById(R.id.list);
        subMenuListRelative.setOrientation(LinearLayout.VERTICAL);

        try {
            // A null entry list throws here and is caught, leaving an empty list inside the
            // pop-up.
            for (PublicMenuItemDTO subMenu : menuDTO.getMenuItem()) {
                RelativeLayout menuItemLayout = getSubMenuItem(subMenu, subMenuListRelative);
                // Tag chain: the entry view points to the list layout, and the list layout points
                // to the PopupWindow set in getSubMenuWindow.
                menuItemLayout.setTag(subMenuList); // 子菜单View的标签保存父菜单View
                subMenuListRelative.addView(menuItemLayout);
                subMenuListRelative.addView(getDividerH());
            }

            // Removes the horizontal divider added after the last entry.
            subMenuListRelative.removeViewAt(subMenuListRelative.getChildCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subMenuList;
    }

    /**
     * 笼成一个子菜单
     *
     * @param subMenu 菜单数据
     *
     * @return 子菜单view
     */
    private RelativeLayout getSubMenuItem(final PublicMenuItemDTO subMenu, LinearLayout parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.public_sub_menu_item, parent, false);

        try {
            ((TextView) itemLayout.findViewById(R.id.caption)).setText(subMenu.getItemName());
            setSubMenuClick(itemLayout, subMenu);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemLayout;
    }

    /**
     * 子菜单点击事件
     *
     * @param itemLayout
     * @param subMenu
     */
    private void setSubMenuClick(final RelativeLayout itemLayout, final PublicMenuItemDTO subMenu) {
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walks the tag chain set in getSubMenuList back to the window and closes it
                // before the action is reported.
                RelativeLayout subMenuList = (RelativeLayout) v.getTag();
                PopupWindow sub = (PopupWindow) subMenuList.getTag();
                sub.dismiss();
                if (mCallback != null) {
                    mCallback.onClickAction(subMenu.getAction(), subMenu.getAction() == 0 ? subMenu.getClick() : subMenu.getView());
                }

            }
        });
    }

    /**
     * 竖分割线
     *
     * @return
     */
    private View getDividerV() {

        ImageView view = new ImageView(mContext);
        view.setBackgroundResource(R.color.text_color_gary);
        // 1 px wide and 45 dp tall, converted to pixels with the application context.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, PlatformUtil.dip2px(BaseApplication.getContext(), 45));
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 横分割线
     *
     * @return
     */
    private View getDividerH() {

        ImageView view = new ImageView(mContext);
        view.setBackgroundResource(R.color.text_color_gary);
        // Full width and 1 px tall, placed between sub-menu entries.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 显示菜单图标，目前为空实现
     *
     * @param icon
     * @param menuIcon 菜单图标数据
     */
    private void showMenuIcon(ImageView icon, String menuIcon) {
    }

    /**
     * 菜单的点击回调
     */
    public interface OnItemActionCallback {
        /**
         * 动作
         *
         * @param action 动作类型 0:click URL:view
         * @param data   click key| view url
         */
        void onClickAction(int action, String data);
    }

}
