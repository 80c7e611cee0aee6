/*
 * Lets a dialog declare the pages it may appear on and answers checkCanShow from that list. A null
 * or empty list blocks every page and "global" allows every page; otherwise the target's key must
 * appear in the list, with "root" standing for all of QKPageConfig.ROOT_PAGES.
 */
package com.norvarel.cydarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.pop.QKPageConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ConfigShowPageDialog--配置显示页面的Dialog
 *
 */
public abstract class ConfigShowPageDialog extends BaseDialog {

    public ConfigShowPageDialog(@NonNull Context context) {
        super(context);
    }

    public ConfigShowPageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfigShowPageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        List<String> configList = getShowPageConfig();
        if (configList == null || configList.isEmpty()) {
            return false;
        }
        // 如果配置了“global”代表可以显示
        if (configList.contains("global")) {
            return true;
        }
        // 如果配置了“root”代表可以显示在特定根页面
        if (configList.contains("root")) {
            // Copied before adding so the subclass's own list, which may be fixed-size or reused,
            // is left unchanged.
            configList = new ArrayList<>(configList);
            configList.addAll(Arrays.asList(QKPageConfig.ROOT_PAGES));
        }
        String targetViewKey = targetView.getTargetViewKey();
        // Exact string match; for example, a config of just "root" returns true only when the key
        // equals one of ROOT_PAGES.
        return configList.contains(targetViewKey);
    }

    /**
     * 配置想要显示的页面，业务dialog须实现此方法，
     *
     * @return 可填规则：
     * 1、具体页面对应的常量字符串，可添加多个
     * 2、全局标志："global"
     * 3、根页面标志："root"，
     * 在{@link QKPageConfig#ROOT_PAGES}中所有页面均可复用此标志位，
     */
    protected abstract List<String> getShowPageConfig();

}
