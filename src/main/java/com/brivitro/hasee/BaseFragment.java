package com.brivitro.hasee;

import android.support.v4.b.o;

import java.util.HashMap;

public class BaseFragment extends o {
    private HashMap cache;

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Empties the cache after the superclass step has run.
     */
    @Override
    public void f() {
        super.f();
        clearCache();
    }
}
