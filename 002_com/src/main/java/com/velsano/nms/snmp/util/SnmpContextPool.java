package com.velsano.nms.snmp.util;

import java.util.Hashtable;

import uk.co.westhawk.snmp.stack.SnmpContextBasisFace;

/**
 * Hands out one westhawk context per (version, host, port). A context that a request destroyed
 * (SnmpTarget does so after each request unless isSessionCtrl is set) is replaced by a new one.
 */
public class SnmpContextPool {

    private static SnmpContextPool instance = new SnmpContextPool();

    private Hashtable<String, SnmpContextBasisFace> contexts = new Hashtable<String, SnmpContextBasisFace>();

    private SnmpContextPool() {
    }

    public static SnmpContextPool getInstance() {
        return instance;
    }

    /**
     * version is SnmpTarget.VERSION1, VERSION2C or VERSION3; null when no context can be built.
     */
    public synchronized SnmpContextBasisFace getSnmpContext(int version, String host, int port) {
        String key = version + "/" + host + ":" + port;
        SnmpContextBasisFace context = contexts.get(key);
        if (context == null || context.isDestroyed()) {
            context = SnmpTarget.newSnmpContext(version, host, port);
            if (context == null) {
                contexts.remove(key);
            } else {
                contexts.put(key, context);
            }
        }
        return context;
    }
}
