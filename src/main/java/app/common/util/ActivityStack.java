package app.common.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open screens: each adds itself when created and removes itself when destroyed, so an
 * empty stack means no screen of the app is open.
 */
public class ActivityStack {
    public static final ActivityStack instance = new ActivityStack();
    public final Stack<Activity> stack = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public Stack<Activity> getStack() {
        return stack;
    }

    public Stack<Activity> getActivities() {
        return stack;
    }

    public void push(Activity activity) {
        stack.push(activity);
    }

    public void add(Activity activity) {
        stack.push(activity);
    }

    public void finishActivity(Activity activity) {
        stack.remove(activity);
    }

    public void remove(Activity activity) {
        stack.remove(activity);
    }
}
