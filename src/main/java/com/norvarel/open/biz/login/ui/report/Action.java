package com.norvarel.open.biz.login.ui.report;

public class Action {

    //点击 事件
    public static final String ACTION_CLICK = "click";

    //显示 事件
    public static final String ACTION_SHOW = "show";

    //完成 事件
    public static final String ACTION_DONE = "done";
}
