package com.vallelor.vallambermat;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Base of the app's tests: the stub back end runs in-process on a free port, and the app's setting points at it
 * before the app first reads it (so every test class extends this one). Each test starts from the seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    public static final StubServer SERVER = StubServer.start(0);

    static {
        System.setProperty("vallambermat.server", "http://127.0.0.1:" + SERVER.port() + "/");
    }

    @Before
    public void seed() {
        SERVER.reset();
    }
}
