package com.vallelor.vallambermat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What the tests do as the system and as the user: idle while answers come, follow started screens, answer Dexter. */
public class Steps {

    /** Idles the main looper until the condition holds or 10 s pass; Volley, OkHttp and Glide work meanwhile. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The next screen the app started, past the permission requests Robolectric records. */
    public static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Starts the screen the app started from the given one, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from);
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Plays the system's part for Dexter: opens its DexterActivity and answers the request it makes. */
    public static void answerDexter(Activity from, boolean grant) {
        DexterActivity dexter = next(from, DexterActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
