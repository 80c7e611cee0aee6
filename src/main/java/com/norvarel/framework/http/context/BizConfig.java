/*
 * Eagerly created singleton holding one BizConfigItem; setDefault replaces it with the given
 * reference, null included.
 */
package com.norvarel.framework.http.context;

/**
 * 业务配置
 */
public class BizConfig {
    private static final BizConfig instance = new BizConfig();
    private BizConfigItem item;

    private BizConfig() {
    }

    public static BizConfig getInstance() {
        return instance;
    }

    public void setDefault(BizConfigItem item) {
        this.item = item;
    }
}
