/*
 * Builds services by calling the implementation class's no-argument constructor through
 * reflection, ignoring any arguments passed in; singleton caching comes from the parent create.
 */
package com.norvarel.framework.core.service;

import android.support.annotation.NonNull;

/**
 * 空参数延迟加载Service创建器
 *
 */
public class LazyEmptyArgsServiceCreator<T> extends LazyConstructorServiceCreator<T> {

    public LazyEmptyArgsServiceCreator(Class<? extends T> implementClass, boolean singleton) {
        super(implementClass, singleton);
    }

    @NonNull
    @Override
    protected T newService(Class<? extends T> implementClass, Object... constructorParams) {
        try {
            // Fails for an abstract class or one without an accessible no-arg constructor,
            // surfacing as IllegalStateException.
            return implementClass.newInstance();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new IllegalStateException(throwable);
        }
    }
}
