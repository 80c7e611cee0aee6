package com.norvarel.framework.core.callback;

import com.norvarel.framework.ui.common.UICallback;

/**
 * 通用回调 action(T)，与 UICallback 同一接口
 */
public interface ICallback<T> extends UICallback<T> {
}
