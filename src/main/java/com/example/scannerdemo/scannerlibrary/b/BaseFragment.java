/*
 * Base for the scanner fragments. onCreateView inflates the layout the subclass names, then stores
 * the view and host, and lets the subclass set up its views.
 */
package com.example.scannerdemo.scannerlibrary.b;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Context activity;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);

        // An empty click listener makes the root clickable, so taps on blank areas stop here and
        // do not reach views beneath.
        rootView.setOnClickListener(new ViewClickListener(this));

        // 获取Activity
        activity = getActivity();

        // 初始化组件和数据
        initViews(savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public abstract int getLayoutId();

    /**
     * 初始化组件
     */
    protected abstract void initViews(Bundle savedInstanceState);


}
