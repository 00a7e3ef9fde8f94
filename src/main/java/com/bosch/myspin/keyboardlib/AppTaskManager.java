/*
 * Lists this app's own tasks as TaskHandle wrappers and starts an activity in a new task with a
 * custom MAIN action. AppTaskHandle.isMain recognizes tasks by that same action string, so the two
 * strings must stay identical.
 */
package com.bosch.myspin.keyboardlib;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

class AppTaskManager {
    private final Context context;
    private final ActivityManager activityManager;

    public interface TaskHandle {
        boolean isMain();
        void finish();
    }

    AppTaskManager(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public List<TaskHandle> getAppTasks() {
        List<TaskHandle> list = new ArrayList<>();
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            list.add(new AppTaskHandle(this, task));
        }
        return list;
    }

    public void launchMainActivity(ComponentName component) {
        Intent intent = new Intent("com.bosch.myspin.action.MAIN");
        intent.setComponent(component);
        // NEW_TASK is needed because the context may not be an Activity, and it places the target
        // in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, null);
    }
}
