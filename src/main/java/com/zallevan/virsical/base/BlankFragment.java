package com.zallevan.virsical.base;

import android.support.v4.app.Fragment;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.EFragment;

/**
 * Empty placeholder page for a tab whose content opens elsewhere.
 */
@EFragment(R.layout.fragment_blank)
public class BlankFragment extends Fragment {
}
