/*
 * Event carrying a single int login way to switch to.
 */
package com.norvarel.open.biz.login.ui.event;

public class CaptchaSwitchLoginWayEvent {
    public int loginWay;
}
