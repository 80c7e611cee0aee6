/*
 * Builds the tip views that BasePresenter places over the page content for the loading,
 * server-error, network-error and empty states. The activity is the only input at construction,
 * and each error builder also receives the presenter.
 */
package com.norvarel.cydarex.mvp;

import android.app.Activity;
import android.view.View;

import com.norvarel.cydarex.mvp.imp.BasePresenter;

/**
 * 创建提示view，包含加载，服务端错误，网络错误，空数据等view
 */
public class TipViewBuilder {

  public TipViewBuilder(Activity activity) {
  }

  public View buildLoading(Object val) {
    return null;
  }

  public View buildServerError(Object val, BasePresenter vmcBasePresenter) {
    return null;
  }

  public View buildNetError(Object val, BasePresenter vmcBasePresenter) {
    return null;
  }

  public View buildEmptyView() {
    return null;
  }
}
