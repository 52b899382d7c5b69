/*
 * Wraps XHMicroServer's lookup in a unified result. getServerUrl resolves a key to its base URL
 * and makes that URL's host the single server entry. A shared instance serves callers, and
 * subclasses such as XHMicroServerV3 reuse the same logic through the protected constructor.
 */
package com.xh.xhcore.common.http;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Micro-server addresses in the unified form: the URL of a key and the servers behind it.
 * Addresses come from {@link XHMicroServer}.
 */
public class BaseMicroServer {

    public static final BaseMicroServer instance = new BaseMicroServer();

    protected BaseMicroServer() {
    }

    /** One server of a key. */
    public static class MicroServerEntityUnify {
        private final String domainOrIp;

        public MicroServerEntityUnify(String domainOrIp) {
            this.domainOrIp = domainOrIp;
        }

        /** Host of the server (a domain or an IP, without scheme and port). */
        public String getDomainOrIp() {
            return domainOrIp;
        }
    }

    /** The URL of a key and its servers; empty when the key has no address. */
    public static class ServerUrlUnify {
        private final String url;
        private final List<MicroServerEntityUnify> microServerNewDtoList;

        public ServerUrlUnify(String url, List<MicroServerEntityUnify> microServerNewDtoList) {
            this.url = url;
            this.microServerNewDtoList = microServerNewDtoList;
        }

        public String getUrl() {
            return url;
        }

        public List<MicroServerEntityUnify> getMicroServerNewDtoList() {
            return microServerNewDtoList;
        }
    }

    public ServerUrlUnify getServerUrl(String serverType) {
        // Delegates with class id 0.
        return getServerUrl(serverType, 0);
    }

    public ServerUrlUnify getServerUrl(String serverType, int classId) {
        // XHMicroServer answers "" rather than null for a key without an address, so the emptiness
        // check below covers the unknown case.
        String url = XHMicroServer.getInstance().getActualIp(serverType, classId);
        List<MicroServerEntityUnify> servers = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            servers.add(new MicroServerEntityUnify(TextUtils.isEmpty(host) ? url : host));
        }
        // With an empty URL the server list is empty, not null, so callers can iterate it
        // directly.
        return new ServerUrlUnify(url, servers);
    }
}
