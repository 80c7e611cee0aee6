/*
 * Receives QShareApi outcomes; both methods carry the share type read from the params.
 */
package com.norvarel.qu.open.share;

import org.json.JSONObject;

public interface QShareCallback {

    void shareResult(int shareType, int code, JSONObject object);

    void shareError(int shareType, Exception e);
}
