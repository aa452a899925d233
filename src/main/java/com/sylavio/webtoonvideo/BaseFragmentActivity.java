/*
 * Base activity that calls PopupManager.release() in onDestroy, before the superclass teardown, so
 * every subclass gets that cleanup.
 */
package com.sylavio.webtoonvideo;

import androidx.fragment.app.FragmentActivity;

import com.sylavio.webtoonvideo.util.PopupManager;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    public void onDestroy () {
        PopupManager.release();     
        super.onDestroy();
    }
}
