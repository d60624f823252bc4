package com.vallelor.vallambermat;

import server.StubServer;

/**
 * The stub back end, started once per test sandbox on a free port; the app's setting points at it before the app
 * first reads it. Tests call reset() to start from the seed.
 */
public class Backend {
    public static final StubServer SERVER = StubServer.start(0);

    static {
        System.setProperty("vallambermat.server", "http://127.0.0.1:" + SERVER.port() + "/");
    }

    public static void reset() {
        SERVER.reset();
    }
}
