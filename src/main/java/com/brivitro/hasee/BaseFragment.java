/*
 * Fragment base that empties its map cache whenever its view is destroyed.
 */
package com.brivitro.hasee;

import android.support.v4.app.Fragment;

import java.util.HashMap;

public class BaseFragment extends Fragment {
    private HashMap cache;

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
