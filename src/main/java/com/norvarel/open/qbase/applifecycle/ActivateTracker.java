package com.norvarel.open.qbase.applifecycle;

public enum ActivateTracker {

    NONE,  // 不开启数据上报

    V2,    // 只开启V2数据上报

    V3,    // 只开启V3数据上报

    ALL;   // 开启所有方式数据上报
}
