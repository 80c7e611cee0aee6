package com.norvarel.platform.log;

import com.norvarel.framework.core.log.Logger;

/**
 * 平台层日志，与 framework 的 Logger 相同
 */
public class LogUtils extends Logger {
}
