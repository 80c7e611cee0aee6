/*
 * Static entry point that returns the shared HttpDnsImpl typed as IHttpDnsApi.
 */
package com.norvarel.cydarex.httpdns;

import android.content.Context;

public final class QkHttpDns {

    private QkHttpDns() {

    }

    public static IHttpDnsApi getApi(Context context) {
        return HttpDnsImpl.getInstance(context);
    }
}
