/*
 * Event carrying a single login error code as an int.
 */
package com.norvarel.open.biz.login.ui.event;

public class LoginErrorEvent {
    public int errorCode;
}
