/*
 * Wraps one ActivityManager.AppTask so callers can check whether its base intent carries the MAIN
 * action and can finish and remove the task.
 */
package com.bosch.myspin.keyboardlib;

import android.app.ActivityManager;

final class AppTaskHandle implements AppTaskManager.TaskHandle {

    private ActivityManager.AppTask task;

    AppTaskHandle(AppTaskManager appTaskManager, ActivityManager.AppTask task) {
        this.task = task;
    }

    @Override
    public final boolean isMain() {
        // Comparing from the literal side means a null action simply yields false.
        return "com.bosch.myspin.action.MAIN".equalsIgnoreCase(task.getTaskInfo().baseIntent.getAction());
    }

    @Override
    public final void finish() {
        task.finishAndRemoveTask();
    }

    @Override
    public final String toString() {
        return task.getTaskInfo().taskDescription.toString();
    }
}
