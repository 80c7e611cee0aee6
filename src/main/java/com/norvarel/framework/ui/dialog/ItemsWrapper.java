/*
 * Wraps a list of lists of DialogOperationBean in one Serializable holder, so the nested lists can
 * be passed as a single object.
 */
package com.norvarel.framework.ui.dialog;

import java.io.Serializable;
import java.util.List;

public class ItemsWrapper implements Serializable {

    private List<List<DialogOperationBean>> items;

    public List<List<DialogOperationBean>> getItems() {
        return items;
    }

    public void setItems(List<List<DialogOperationBean>> items) {
        this.items = items;
    }
}
