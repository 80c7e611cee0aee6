/*
 * Binds the upload-token endpoint URL to the HTTP layer's Response interface and turns the
 * response body into an UploadImageTokenModel through JSONUtils.
 */
package com.norvarel.bridge.model;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

public class UploadImageTokenResponse implements Response<UploadImageTokenModel> {

    @Override
    public String getUrl() {
        return "https://file-storage.example/sts/token";
    }

    @Override
    public UploadImageTokenModel getObj(String s) {
        return JSONUtils.toObj(s, UploadImageTokenModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
