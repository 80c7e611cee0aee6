/*
 * Fieldless event marking that login finished; only its type matters.
 */
package com.norvarel.open.biz.login.ui.event;

public class LoginFinishEvent {


    public LoginFinishEvent() {
        super();
    }


}
