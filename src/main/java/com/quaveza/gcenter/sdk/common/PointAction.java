/*
 * String names for the action part of a reported point event, each a lowercase literal sent as it
 * stands; REPORT stands apart from the ACTION_ group.
 */
package com.quaveza.gcenter.sdk.common;

public class PointAction {
    public static final String REPORT = "report";


    public static final String ACTION_INIT = "init";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_LOAD_START = "load_start";
    public static final String ACTION_START = "start";
    /**
     * The Java name and the value differ: ACTION_LOAD sends "load_success", pairing with
     * ACTION_LOAD_START ("load_start") and ACTION_LOAD_FAILURE ("load_fail"), so match on the
     * constant rather than spelling the text from its name.
     */
    public static final String ACTION_LOAD = "load_success";
    public static final String ACTION_LOAD_FAILURE = "load_fail";
    public static final String ACTION_SUCCESS = "success";
    public static final String ACTION_FAILURE = "failure";
    public static final String ACTION_ALLOW = "allow";
    public static final String ACTION_DENY = "deny";
    public static final String ACTION_NO_NEED = "no_need";
    public static final String ACTION_DISPLAY = "display";
    public static final String ACTION_EXPOSURE = "exposure";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_SKIP = "skip";
    public static final String ACTION_COMPLETE = "complete";
    public static final String ACTION_REWARD = "reward";
    public static final String ACTION_CLOSE = "close";
    /**
     * Separate from ACTION_CLOSE: "call_close" and "close" are different values, so a receiver
     * counts them as different actions.
     */
    public static final String ACTION_CALL_CLOSE = "call_close";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_STAY = "stay";
    public static final String ACTION_LEAVE = "leave";
}
