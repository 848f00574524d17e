package com.dralador.xueersi.fragment;

import android.app.Fragment;

import com.dralador.common.ui.focus.Focusable;

/**
 * Platform fragment whose focus cells the hosting activity puts into its root focus group.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The focus group of this fragment's views.
     */
    public abstract Focusable getFocusableObject();
}
