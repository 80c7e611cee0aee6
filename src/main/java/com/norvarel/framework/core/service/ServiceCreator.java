/*
 * Contract for building a service instance, optionally from constructor arguments.
 */
package com.norvarel.framework.core.service;

/**
 * Service创建器
 */
public interface ServiceCreator<T> {
    T create(Object... constructorParams);
}
