/*
 * Keeps a static registry of opened activities. Each activity adds itself in onCreate, and
 * finishAllActivity finishes every registered one not already finishing, then empties the
 * registry.
 */
package cn.ixdetix.angel;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的界面管理：每个界面创建时登记，注销时全部结束
 */
public class AppManager {

    /**
     * Entries are never removed singly, so an activity that finishes on its own stays listed until
     * finishAllActivity clears the stack.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 登记一个界面
     */
    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束所有登记的界面
     */
    public static void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
