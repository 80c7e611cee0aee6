/*
 * Listener for the kit's dialogs, with button codes passed to onClick.
 */
package com.norvarel.open.averse.callback;

public interface IDialogCallback {

    int BUTTON_POSITIVE = -1;

    int BUTTON_NEGATIVE = -2;

    void onClick(int which);

    void onCancel();

}
