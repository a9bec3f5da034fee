// Stand-in for the QQ connect SDK (not served): the session token and the serials of pending browser auths.
package com.tencent.connect.auth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class SessionManager {

    private static SessionManager instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, AuthParams> pending = new HashMap<String, AuthParams>();
    private int serial;

    static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    String getToken() {
        return token;
    }

    /** Keeps the params under a new serial and returns it. */
    synchronized String generateSerial(AuthParams params) {
        serial++;
        String key = String.valueOf(serial);
        pending.put(key, params);
        return key;
    }
}
