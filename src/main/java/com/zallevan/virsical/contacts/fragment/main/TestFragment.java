/*
 * Empty fragment whose only content is the fragment_schedul layout named in its annotation.
 */
package com.zallevan.virsical.contacts.fragment.main;

import android.support.v4.app.Fragment;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_schedul)
public class TestFragment extends Fragment {
}
