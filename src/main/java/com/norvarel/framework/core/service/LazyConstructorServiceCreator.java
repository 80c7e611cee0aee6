/*
 * Defers building a service until create is called, leaving construction to subclasses through
 * newService. In singleton mode the first object built is cached in result and returned on every
 * later call, so arguments passed to those later calls are ignored; otherwise each call builds a
 * fresh object. Construction failures are printed and rethrown wrapped in IllegalStateException.
 */
package com.norvarel.framework.core.service;

import android.support.annotation.NonNull;

/**
 * 延迟加载的用于产生Service构造器
 *
 */
public abstract class LazyConstructorServiceCreator<T> implements ServiceCreator<T> {
    protected final boolean singleton;
    protected final Class<? extends T> implementClass;
    protected T result = null;

    public LazyConstructorServiceCreator(Class<? extends T> implementClass, boolean singleton) {
        this.implementClass = implementClass;
        this.singleton = singleton;
    }

    /**
     * 创建新的Service
     *
     * @param implementClass 实现类
     * @param constructorParams 构造器参数
     * @return 返回指定Service的对象
     */
    @NonNull
    protected abstract T newService(Class<? extends T> implementClass, Object... constructorParams);

    @NonNull
    @Override
    public T create(Object... constructorParams) {
        if (!singleton) {
            try {
                return newService(implementClass, constructorParams);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw new IllegalStateException(throwable);
            }
        }
        // Fast path that skips the lock once an object is cached.
        if (result != null) {
            return result;
        }
        synchronized (this) {
            // Recheck under the lock, since another thread may have built the object while this
            // one waited.
            if (result != null) {
                return result;
            }
            try {
                result = newService(implementClass, constructorParams);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw new IllegalStateException(throwable);
            }
        }
        return result;
    }
}
