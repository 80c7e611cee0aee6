/*
 * Holds a RefreshDateModel given at construction; the no-argument constructor leaves it null.
 */
package com.norvarel.cydarex.ui.event;

import com.norvarel.cydarex.ui.model.RefreshDateModel;

public class PullRefreshEvent {

    private RefreshDateModel model;

    public PullRefreshEvent() {
    }

    public PullRefreshEvent(RefreshDateModel model) {
        this.model = model;
    }

    public RefreshDateModel getModel() {
        return model;
    }
}
