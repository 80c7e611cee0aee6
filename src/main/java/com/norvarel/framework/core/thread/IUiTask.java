package com.norvarel.framework.core.thread;

import android.os.MessageQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主线程空闲时执行的任务
 */
public interface IUiTask extends MessageQueue.IdleHandler {
    /** 待执行、执行后移除的任务 */
    List<IUiTask> WILL_REMOVE_TASKS = new CopyOnWriteArrayList<>();
}
