/*
 * Contract for a pluggable module that reports its name and version number.
 */
package com.norvarel.framework.core.model;

/**
 * 可挂载的模块
 */
public interface Module {
    int moduleVersion();

    String moduleName();
}
