package com.brasanix.library.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivityUtil {
    private static final ExecutorService sBGExecutor = Executors.newSingleThreadExecutor();
    /**
     * Tasks that wait for the activity to resume. Only the main thread touches this list.
     */
    private static final List<Runnable> sPendingOnResumed = new ArrayList<Runnable>();

    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void runOnBGThread(Runnable task) {
        sBGExecutor.execute(task);
    }

    /**
     * Runs the task on the main thread while the activity is resumed, else at its next onResume.
     */
    public static void runOnResumed(final Runnable task) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxActivityWrapper activity = Cocos2dxActivityWrapper.getContext();
                if (activity != null && activity.isActive) {
                    task.run();
                } else {
                    sPendingOnResumed.add(task);
                }
            }
        });
    }

    static void runPendingOnResumed() {
        List<Runnable> tasks = new ArrayList<Runnable>(sPendingOnResumed);
        sPendingOnResumed.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
