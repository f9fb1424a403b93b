/*
 * OkHttp DNS resolver that answers each lookup locally, returning one address built from the host
 * name and a fixed byte array; both branches build it the same way.
 */
package app.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class ZeroAddressDns implements Dns {


    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        List<InetAddress> result;
        if (host.startsWith("static")) {
            result = Collections.<InetAddress>singletonList(InetAddress.getByAddress(host, new byte[]{}));
        } else {
            result = Collections.<InetAddress>singletonList(InetAddress.getByAddress(host, new byte[]{}));
        }
        return result;
    }
}
