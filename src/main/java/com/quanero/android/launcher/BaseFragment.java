package com.quanero.android.launcher;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Bind all views after the fragment's view has been created and before setViews().
     */
    public abstract void bindViews();

    /**
     * Set attributes and callbacks for views.
     */
    public abstract void setViews();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound before setViews() runs, so setViews() can rely on every view field being
        // set.
        bindViews();
        setViews();
    }
}
