/*
 * Runs the wrapped runnable once when queueIdle is invoked, removes itself from WILL_REMOVE_TASKS,
 * then returns false.
 */
package com.norvarel.framework.core.thread;

public class UiTask implements IUiTask {
    private final Runnable mRunnable;

    public UiTask(Runnable runnable) {
        this.mRunnable = runnable;
    }

    @Override
    public boolean queueIdle() {
        mRunnable.run();
        WILL_REMOVE_TASKS.remove(this);
        return false;
    }

}
