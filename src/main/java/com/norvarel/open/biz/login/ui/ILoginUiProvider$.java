/*
 * Declares an empty public class that carries no state or behavior.
 */
package com.norvarel.open.biz.login.ui;

public class ILoginUiProvider$ {
}
