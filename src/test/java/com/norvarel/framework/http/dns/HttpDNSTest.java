/*
 * Checks two DNS front ends against a local UDP responder and the system resolver. QttHttpDNS goes
 * from disabled to enabled when a JSON config is written into preferences and a null model is
 * passed. After that, .test names come from the responder, and names it rejects fall through to
 * the system resolver in the OkHttp Dns view. AliHttpDNS is checked only with an empty string and
 * address literals. tearDown resets the shared singleton and closes the socket, which frees the
 * port for the next test.
 */
package com.norvarel.framework.http.dns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvarel.framework.core.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HttpDNSTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bound by startDnsServer and null until then, which is why tearDown checks it before closing.
     */
    private DatagramSocket dnsServer;

    /**
     * A DNS server on 127.0.0.1:53 (the port the resolver always uses): names under .test get an
     * A record 127.0.0.7, other names NXDOMAIN.
     */
    private void startDnsServer() throws Exception {
        dnsServer = new DatagramSocket(new InetSocketAddress("127.0.0.1", 53));
        new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[512];
                // Closing the socket in tearDown makes the blocked receive throw. The catch
                // swallows that, and this check then ends the thread.
                while (!dnsServer.isClosed()) {
                    try {
                        DatagramPacket query = new DatagramPacket(buf, buf.length);
                        dnsServer.receive(query);
                        StringBuilder name = new StringBuilder();
                        // Name parsing starts just after the 12-byte DNS header and reads
                        // length-prefixed labels up to a zero byte. For a query for a.test the
                        // labels sit at offsets 12 and 14, and the zero byte is at 19.
                        int at = 12;
                        for (int len; (len = buf[at]) != 0; at += len + 1) {
                            name.append(name.length() == 0 ? "" : ".").append(new String(buf, at + 1, len, "US-ASCII"));
                        }
                        // Skips the zero byte and the four bytes of query type and class. For
                        // a.test, end is 24, so the reply keeps bytes 0 to 23 as its header and
                        // question.
                        int end = at + 5;
                        boolean known = name.toString().endsWith(".test");
                        // The buffer is reused between queries. Copying only up to end, plus 16
                        // answer bytes for a known name, keeps leftover bytes from an earlier,
                        // longer packet out of the reply.
                        byte[] answer = Arrays.copyOf(buf, end + (known ? 16 : 0));
                        // The flag bytes mark the packet as a response, and the second flag byte
                        // differs between the answered case and the NXDOMAIN case.
                        answer[2] = (byte) 0x81;
                        answer[3] = (byte) (known ? 0x80 : 0x83);
                        // Low byte of the answer count: one record for a .test name, none
                        // otherwise.
                        answer[7] = (byte) (known ? 1 : 0);
                        if (known) {
                            // The 16-byte answer record the Javadoc describes, written directly
                            // after the question section.
                            System.arraycopy(new byte[]{(byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 2, 88, 0, 4, 127, 0, 0, 7},
                                    0, answer, end, 16);
                        }
                        dnsServer.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    @After
    public void tearDown() {
        // QttHttpDNS is a singleton, so the disabled model and the cleared preference keep one
        // test's config from carrying into the next.
        QttHttpDNS.getInstance(context).setDnsConfigModel(context, new DNSConfigModel(false, null, null));
        PreferenceUtil.setParam(context, "key_dns_configs", "");
        if (dnsServer != null) {
            dnsServer.close();
        }
    }

    @Test
    public void qttHttpDnsResolvesThroughConfiguredServerElseSystem() throws Exception {
        QttHttpDNS dns = QttHttpDNS.getInstance(context);
        dns.setDnsConfigModel(context, new DNSConfigModel(false, null, null));
        assertFalse(dns.isEnableDns());
        assertNull(dns.lookup("game.idlecartoonist.test"));
        assertEquals(InetAddress.getByName("127.0.0.1"), dns.getOkDns().lookup("localhost").get(0));

        startDnsServer();
        PreferenceUtil.setParam(context, "key_dns_configs", "{\"useDNS\":true,\"dnsServices\":[\"127.0.0.1\"]}");
        // A null model makes the instance take the JSON just stored under key_dns_configs, which
        // the assertions below depend on.
        dns.setDnsConfigModel(context, null);

        assertTrue(dns.isEnableDns());
        assertArrayEquals(new String[]{"127.0.0.7"}, dns.lookup("game.idlecartoonist.test"));
        assertEquals(InetAddress.getByName("127.0.0.7"), dns.getOkDns().lookup("cdn.idlecartoonist.test").get(0));
        assertNull("unknown to the DNS server", dns.lookup("missing.invalid"));
        // localhost is not a .test name, so the responder answers NXDOMAIN, yet the OkHttp view
        // still returns the system answer.
        assertEquals(InetAddress.getByName("127.0.0.1"), dns.getOkDns().lookup("localhost").get(0));
        assertNull(dns.lookup(""));
    }

    @Test
    public void aliHttpDnsAnswersOnlyWithBothIpv6AndIpv4ElseSystem() throws Exception {
        AliHttpDNS ali = AliHttpDNS.getInstance(context);
        ali.initManager(context, new DNSConfigModel(true, null, new String[]{"localhost"}));

        assertNull(ali.lookup(""));
        // The raw lookup gives null for an IPv4 literal, while the OkHttp view below still returns
        // that literal, and the IPv6 one too.
        assertNull("an IPv4 address has no IPv6 one", ali.lookup("127.0.0.1"));
        assertEquals(InetAddress.getByName("127.0.0.1"), ali.getOkDns().lookup("127.0.0.1").get(0));
        assertEquals(InetAddress.getByName("::1"), ali.getOkDns().lookup("::1").get(0));
    }
}
