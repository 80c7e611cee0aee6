/*
 * Supplies a service that was built beforehand: create returns the same stored object on every
 * call.
 */
package com.norvarel.framework.core.service;

import android.support.annotation.NonNull;

import com.norvarel.framework.core.log.Logger;

/**
 * 已经创建好的service
 *
 */
public class InstantServiceCreator<T> implements ServiceCreator<T> {
    private final T instant;

    public InstantServiceCreator(T instance){
        this.instant = instance;
    }

    @NonNull
    @Override
    public T create(Object... constructorParams) {
        // A non-null argument array is only reported through Logger.d and then ignored.
        if(constructorParams != null) Logger.d("Useless constructorParams for InstantServiceCreator.create function!");
        return instant;
    }

}
