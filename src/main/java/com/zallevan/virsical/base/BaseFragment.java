/*
 * Base fragment meant to live inside a BaseActivity. On attach it becomes the host's receiver for
 * picked images, and its progress helpers forward to the host's progress bar. Subclasses override
 * onSelectImage, onSelectMulteImages and onSelectCancel to get the picker results, and getTitle to
 * supply toolbar text.
 */
package com.zallevan.virsical.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * fragment的基类
 */
public class BaseFragment extends Fragment implements Serializable {

    private static final long serialVersionUID = 5033065664182086076L;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 配置变化重建Activity时保留该fragment实例
        this.setRetainInstance(true);
        Util.print("FRAGMENT CREATE", this.getClass().toString() + " has create");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or getBaseActivity throws ClassCastException here. Each
        // callback only forwards to the matching overridable method of this fragment.
        this.getBaseActivity().setReturnImageListener(new BaseActivity.OnReturnImage() {
            @Override
            public void onImage(File image) {
                // 在 activity 中收到返回结果 设置对应的 fragment 回调
                BaseFragment.this.onSelectImage(image);
            }

            @Override
            public void onImages(List<File> images) {
                BaseFragment.this.onSelectMulteImages(images);
            }

            @Override
            public void onCancel() {
                BaseFragment.this.onSelectCancel();

            }
        });
    }

    protected BaseActivity getBaseActivity() {
        // Unchecked cast: a detached fragment yields null, and a host of another type throws
        // ClassCastException.
        return (BaseActivity) this.getActivity();
    }

    protected void onSelectImage(File image) {
    }

    protected void onSelectCancel() {
        // A cancel is passed on as a null image, so a subclass that only overrides onSelectImage
        // must treat null as a cancel.
        this.onSelectImage(null);
    }

    protected void onSelectMulteImages(List<File> images) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.setUserVisibleHint(true);
    }

    /**
     * 是否使用最上面那个大的Title
     */
    protected boolean isNeedShowPreTitleForFragment() {
        return false;
    }

    /**
     * 显示加载进度条
     */
    protected void showProgress() {
        // The catch covers a host that is not a BaseActivity (ClassCastException) and a detached
        // fragment whose getActivity is null (NullPointerException). In either case the call only
        // logs.
        try {
            ((BaseActivity) this.getActivity()).showProgBar();
        } catch (Exception e) {
            Util.print("显示进度条出现异常，该fragment可能不在baseactivity中");
        }
    }

    /**
     * 显示加载进度条
     *
     * @param content Sring 类型，为显示文字内容
     */
    protected void showProgress(String content) {
        try {
            ((BaseActivity) this.getActivity()).showProgBar(content);
        } catch (Exception e) {
            Util.print("显示进度条出现异常，该fragment可能不在baseactivity中");
        }
    }

    protected void showProgress(String content, boolean cancelable) {
        // Same guard as the other showProgress variants; cancelable goes to showProgBar unchanged.
        try {
            ((BaseActivity) this.getActivity()).showProgBar(content, cancelable);
        } catch (Exception e) {
            Util.print("显示进度条出现异常，该fragment可能不在baseactivity中");
        }
    }

    /**
     * 隐藏加载进度条
     */
    protected void hideProgress() {
        // Same guard as showProgress, so hiding from a detached fragment only logs.
        try {
            ((BaseActivity) this.getActivity()).hideProgBar();
        } catch (Exception e) {
            Util.print("隐藏进度条出现异常，该fragment可能不在baseactivity中");
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * @return 展示在toolbar上的文字, NULL为默认属性
     */
    public SpannableStringBuilder getTitle() {
        return null;
    }
}
