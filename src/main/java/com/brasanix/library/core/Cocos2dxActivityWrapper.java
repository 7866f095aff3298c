/*
 * Runs the game's Cocos2dx activity. During onCreate it publishes itself through a static
 * reference, then registers and initializes three plugins. It relays resume, activity results and
 * destroy to the registered observers. isActive is true between onResume and onPause;
 * Cocos2dxActivityUtil.runOnResumed checks it, and tasks queued while it was false run at the end
 * of the next onResume. onDestroy notifies the observers before it clears the static reference,
 * and clears it only if it still points at this instance.
 */
package com.brasanix.library.core;

import android.content.Intent;
import android.os.Bundle;

import com.brasanix.library.googleplay.GoogleplayPlugin;
import com.brasanix.library.tradplus.TradPlusPlugin;
import com.brasanix.library.tradplus.TradPlusPlugin4721;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity. It registers the plugins and forwards its lifecycle to the observers.
 */
public class Cocos2dxActivityWrapper extends Cocos2dxActivity {
    /**
     * Null before the first onCreate and after the owning instance's onDestroy.
     */
    private static Cocos2dxActivityWrapper sContext;

    /**
     * True from onResume to onPause, while the game is in the foreground.
     */
    public boolean isActive;

    private final PluginManager mPluginManager = new PluginManager();
    private final List<LifecycleObserverAdapter> mObservers = new ArrayList<LifecycleObserverAdapter>();

    public static Cocos2dxActivityWrapper getContext() {
        return sContext;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public void addObserver(LifecycleObserverAdapter observer) {
        mObservers.add(observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plugins read the context while they are made and initialized.
        sContext = this;
        mPluginManager.registerPlugin(new GoogleplayPlugin());
        mPluginManager.registerPlugin(new TradPlusPlugin());
        mPluginManager.registerPlugin(new TradPlusPlugin4721());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        for (LifecycleObserverAdapter observer : mObservers) {
            observer.onResume(this);
        }
        // Runs after every observer's onResume, so queued tasks see the observers already resumed.
        Cocos2dxActivityUtil.runPendingOnResumed();
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleObserverAdapter observer : mObservers) {
            observer.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        for (LifecycleObserverAdapter observer : mObservers) {
            observer.onDestroy(this);
        }
        // Only the instance that set the reference clears it; a newer activity that has already
        // replaced it keeps its reference.
        if (sContext == this) {
            sContext = null;
        }
        super.onDestroy();
    }
}
