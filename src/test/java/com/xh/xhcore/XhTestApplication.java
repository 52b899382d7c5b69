/*
 * Test application whose config returns a copy of the static defaultMap, so tests change the
 * micro-server defaults by editing that map and clearing it afterwards.
 */
package com.xh.xhcore;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHAppConfig;

import java.util.HashMap;
import java.util.Map;

/** The application of the XHCore tests: its micro-server default map is {@link #defaultMap}. */
public class XhTestApplication extends XhBaseApplication {
    public static final Map<String, String> defaultMap = new HashMap<>();

    @Override
    protected BaseXHAppConfig getAppConfig() {
        return new BaseXHAppConfig() {
            @Override
            public Map<String, String> getMicroServerDefaultMap() {
                // A new copy on each call, so later edits to defaultMap are seen on the next call
                // but not in a map already handed out.
                return new HashMap<>(defaultMap);
            }
        };
    }
}
