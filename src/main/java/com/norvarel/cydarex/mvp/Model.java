/*
 * Defines the model side of an MVP setup. A model reports an integer status, remembers whether it
 * was rebuilt from saved instance state, and notifies registered observers. Observers get two
 * kinds of event object: one for data changes, carrying a timestamp, a type and an action string,
 * and one for status changes, carrying both the old and the new status so they can be compared.
 */
package com.norvarel.cydarex.mvp;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * MVP架构中model层接口
 */
public interface Model {

    /**
     * 当前状态 {@link ModelStatus.Constraint}
     */
    int getStatus();

    /**
     * 是否由savedInstanceState恢复
     */
    boolean isRestored();

    void setRestored();

    void registerModelObserver(ModelObserver observer);

    void unregisterModelObserver(ModelObserver observer);

    /**
     * model状态：0 无效，1 空数据，2 加载成功，12 加载中，13 服务端错误，14 网络错误；11、15~17 不切换视图
     */
    interface ModelStatus {
        /**
         * IntDef with SOURCE retention is only a lint check, so nothing stops other ints at run
         * time.
         */
        @IntDef({0, 1, 2, 11, 12, 13, 14, 15, 16, 17})
        @Retention(RetentionPolicy.SOURCE)
        @interface Constraint {
        }
    }

    /**
     * model变化的观察者
     */
    interface ModelObserver {
        void onDataChanged(ModelChangeEvent event);

        void onStatusChanged(ModelStatusChangeEvent event);
    }

    /**
     * 数据变化事件
     */
    class ModelChangeEvent {
        public final long time;
        public final int type;
        public final String action;

        public ModelChangeEvent(long time, int type, String action) {
            this.time = time;
            this.type = type;
            this.action = action;
        }
    }

    /**
     * 状态变化事件
     */
    class ModelStatusChangeEvent {
        public final int originStatus;
        public final int status;

        public ModelStatusChangeEvent(int originStatus, int status) {
            this.originStatus = originStatus;
            this.status = status;
        }
    }
}
