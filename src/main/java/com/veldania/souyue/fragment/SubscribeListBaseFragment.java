/*
 * Base for subscription list fragments: once the view exists, it builds a LoadingView around the
 * ll_data_loading child for subclasses to use.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldania.fightvison.R;
import com.veldania.souyue.ui.LoadingView;

/**
 * 订阅列表基类
 */
@SuppressLint("ValidFragment")
public abstract class SubscribeListBaseFragment extends Fragment {
    protected LoadingView loadingHelper;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass layouts must contain ll_data_loading, and subclasses that override
        // onViewCreated must call super before using loadingHelper.
        loadingHelper = new LoadingView(getActivity(),
                view.findViewById(R.id.ll_data_loading));
    }
}
