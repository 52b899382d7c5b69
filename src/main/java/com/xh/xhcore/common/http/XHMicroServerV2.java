/*
 * Holds the request bean of the second list generation. ServerTypeBean is a plain holder of one
 * key, and XHMicroServer reads it when collecting class-server keys.
 */
package com.xh.xhcore.common.http;

/**
 * Request beans of the second micro-server list generation (see {@link XHMicroServer}).
 */
public class XHMicroServerV2 {

    public static class MicroServerReqBeanV2 {

        /** One micro-server key asked for. */
        public static class ServerTypeBean {
            /**
             * Null until set. XHMicroServer skips null or empty keys.
             */
            private String serverType;

            public String getServerType() {
                return serverType;
            }

            public void setServerType(String serverType) {
                this.serverType = serverType;
            }
        }
    }
}
