/*
 * Checks that QkHttpDns hands out one shared IHttpDnsApi and that lookups resolve through it, with
 * localhost giving 127.0.0.1.
 */
package com.norvarel.cydarex.httpdns;

import static org.junit.Assert.*;

import com.norvarel.framework.core.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QkHttpDnsTest {

    @Test
    public void looksHostsUpThroughTheResolver() {
        IHttpDnsApi api = QkHttpDns.getApi(App.get());
        assertSame(api, QkHttpDns.getApi(App.get()));
        api.setPreResolveHosts(Collections.singletonList("localhost"));
        api.setPreResolveHosts(Collections.<String>emptyList());
        assertEquals("127.0.0.1", api.lookupIp("localhost"));
        assertTrue(Arrays.asList(api.lookupIps("localhost")).contains("127.0.0.1"));
        // An unresolvable host answers null for a single address, and an empty array, not null,
        // for all addresses.
        assertNull(api.lookupIp("no-such-host.invalid"));
        assertEquals(0, api.lookupIps("no-such-host.invalid").length);
    }
}
