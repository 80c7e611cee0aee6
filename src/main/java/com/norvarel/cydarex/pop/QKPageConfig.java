/*
 * Names the pages a dialog can be bound to by the string from getTargetViewKey; GlobalPage's key
 * is the only root page listed.
 */
package com.norvarel.cydarex.pop;

/**
 * 弹框显示页面的配置
 */
public class QKPageConfig {

    /**
     * 根页面：未声明自身页面的activity都归为全局页面
     */
    public static final String[] ROOT_PAGES = {GlobalPage.KEY};

    /**
     * 弹框所在页面
     */
    public interface TargetView {
        String getTargetViewKey();
    }

    /**
     * 全局页面
     */
    public static class GlobalPage implements TargetView {
        static final String KEY = "global_page";

        @Override
        public String getTargetViewKey() {
            return KEY;
        }
    }
}
