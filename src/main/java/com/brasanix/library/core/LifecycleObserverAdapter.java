package com.brasanix.library.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle callbacks that Cocos2dxActivityWrapper forwards to its observers. Each does nothing
 * unless a plugin overrides it.
 */
public class LifecycleObserverAdapter {

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
