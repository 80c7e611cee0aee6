/*
 * Generic single-method callback that receives one value of type T.
 */
package com.norvarel.framework.ui.common;

public interface UICallback<T> {
    void action(T data);
}
