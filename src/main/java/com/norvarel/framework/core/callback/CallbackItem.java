/*
 * Wraps a variable-length argument array and reads entries by position, converting each through
 * toString into a string or a parsed int.
 */
package com.norvarel.framework.core.callback;

public class CallbackItem {

    private Object[] data;

    public CallbackItem(Object... data) {
        this.data = data;
    }

    public int getInt(int index) {
        // An index past the last element returns -1 instead of reading; with three values, index 3
        // gives -1.
        if (data != null && data.length > 0 && index > data.length - 1) {
            return -1;
        }
        return Integer.parseInt(data[index].toString());
    }

    public String getString(int index) {
        if (data != null && data.length > 0 && index > data.length - 1) {
            return "";
        }
        return data[index].toString();
    }


}
