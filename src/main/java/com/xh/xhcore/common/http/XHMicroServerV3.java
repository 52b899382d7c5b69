/*
 * Singleton subclass of BaseMicroServer that adds nothing. Its getServerUrl resolves through
 * XHMicroServer exactly as the base instance does.
 */
package com.xh.xhcore.common.http;

/**
 * Micro-server addresses of the third list generation, in the unified form.
 */
public class XHMicroServerV3 extends BaseMicroServer {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final XHMicroServerV3 INSTANCE = new XHMicroServerV3();

    public static XHMicroServerV3 getInstance() {
        return INSTANCE;
    }

    private XHMicroServerV3() {
    }
}
