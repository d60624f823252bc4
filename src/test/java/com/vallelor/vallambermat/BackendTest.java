package com.vallelor.vallambermat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Base of the app's tests: the stub back end runs in-process on a free port, and the app's setting points at it
 * before the app first reads it (so every test class extends this one). Each test starts from the seed, with a new
 * Glide: the old one's cache could show an earlier test's photo under a file name the seed gives again.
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
        Glide.tearDown();
    }

    /**
     * Lets the answers still on their way land while this test's screens live: the main looper stays with the next
     * test, which would otherwise run them in its own setup. Done when nothing has come for 300 ms.
     */
    @After
    public void letAnswersLand() throws InterruptedException {
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 300) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }
}
