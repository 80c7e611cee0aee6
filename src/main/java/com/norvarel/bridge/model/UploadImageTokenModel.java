/*
 * Holds temporary upload credentials parsed by Gson from the token endpoint's JSON, with the
 * fields nested in the private RealContent. The getters return null whenever data is missing.
 * isValidResponse accepts a response only when code is 0, every credential field is present and
 * the token is not about to expire.
 */
package com.norvarel.bridge.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadImageTokenModel implements Serializable {

    private static final long serialVersionUID = -5438939073657870626L;

    private int code;
    private RealContent data;
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Example: code 0 with all fields set and expiration 60000 ms ahead gives true; a missing
     * bucket_name or an expiration inside the 5-second margin gives false.
     */
    public boolean isValidResponse() {
        return code == 0 && data != null && data.accessKeyId != null &&
                data.accessKeySecret != null && data.expiration != 0 && data.securityToken != null &&
                data.bucketName != null && data.endPoint != null && data.fileName != null &&
                data.fileDomain != null && !isExpired();
    }

    public boolean isExpired() {
        // expiration is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds. If expiration is now + 4000, then 4000 < 5000 and the token counts as
        // expired, as it does when data is null.
        return data == null || (data.expiration - System.currentTimeMillis()) < 5000;
    }

    public String getAccessKeyId() {
        return data == null ? null : data.accessKeyId;
    }

    public String getAccessKeySecret() {
        return data == null ? null : data.accessKeySecret;
    }

    public String getSecurityToken() {
        return data == null ? null : data.securityToken;
    }

    public String getBucketName() {
        return data == null ? null : data.bucketName;
    }

    public String getEndPoint() {
        return data == null ? null : data.endPoint;
    }

    public String getFileName() {
        return data == null ? null : data.fileName;
    }

    public String getFileDomain() {
        return data == null ? null : data.fileDomain;
    }

    private class RealContent {

        @SerializedName("access_key_id")
        private String accessKeyId;

        @SerializedName("access_key_secret")
        private String accessKeySecret;

        /**
         * A primitive long stays 0 when the key is absent, which is why isValidResponse treats 0
         * as missing.
         */
        @SerializedName("expiration")
        private long expiration;

        @SerializedName("security_token")
        private String securityToken;

        @SerializedName("bucket_name")
        private String bucketName;

        @SerializedName("end_point")
        private String endPoint;

        @SerializedName("file_name")
        private String fileName;

        @SerializedName("file_domain")
        private String fileDomain;

    }

}
