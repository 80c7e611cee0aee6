/*
 * STAND-IN for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by Maven Central:
 * only the members the project's refresh headers call.
 */
package com.scwang.smartrefresh.layout.api;

/** What the layout offers its header: closing the second floor. */
public interface RefreshKernel {
    RefreshKernel finishTwoLevel();
}
