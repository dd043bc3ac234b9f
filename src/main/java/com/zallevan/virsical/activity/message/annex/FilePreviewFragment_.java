/*
 * Subclass that does the view binding and click wiring that FilePreviewFragment's annotations
 * declare. onCreate registers this object as a view-change listener on its own notifier.
 * onCreateView returns the layout, inflating it if the superclass gives none. onViewCreated fires
 * the notifier, so onViewChanged looks up every view field, attaches the two click handlers and
 * finally calls init. onDestroyView clears the content view and all bound fields.
 */
package com.zallevan.virsical.activity.message.annex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilePreviewFragment_
    extends FilePreviewFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration inside init_ lands
        // on it. The previous notifier is put back afterwards, so an enclosing component keeps its
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_file_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields lets the views be freed and is what makes FilePreviewFragment's show
        // methods return early on late download callbacks.
        super.onDestroyView();
        contentView_ = null;
        filePreviewPhoto = null;
        filePreviewName = null;
        filePreviewSize = null;
        toDownloadLy = null;
        downloadingLy = null;
        progressTv = null;
        progressBar = null;
        openTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder creates this subclass, not the plain FilePreviewFragment, so the binding above
     * takes place.
     */
    public static FilePreviewFragment_.FragmentBuilder_ builder() {
        return new FilePreviewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        filePreviewPhoto = ((ImageView) hasViews.internalFindViewById(R.id.file_preview_photo));
        filePreviewName = ((TextView) hasViews.internalFindViewById(R.id.file_preview_name));
        filePreviewSize = ((TextView) hasViews.internalFindViewById(R.id.file_preview_size));
        toDownloadLy = ((LinearLayout) hasViews.internalFindViewById(R.id.to_download_ly));
        downloadingLy = ((LinearLayout) hasViews.internalFindViewById(R.id.downloading_ly));
        progressTv = ((TextView) hasViews.internalFindViewById(R.id.progress_tv));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        openTv = ((TextView) hasViews.internalFindViewById(R.id.open_tv));
        {
            // download_tv is not kept in a field; only its click is routed to download.
            View view = hasViews.internalFindViewById(R.id.download_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        download();
                    }

                }
                );
            }
        }
        {
            // open_tv is both bound to a field and given a click handler that calls openFile.
            View view = hasViews.internalFindViewById(R.id.open_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openFile();
                    }

                }
                );
            }
        }
        // init runs only after every field lookup, so initViews sees the bound views.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FilePreviewFragment_.FragmentBuilder_, FilePreviewFragment>
    {


        @Override
        public FilePreviewFragment build() {
            // Any arguments collected by the builder are set on the new instance.
            FilePreviewFragment_ fragment_ = new FilePreviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
