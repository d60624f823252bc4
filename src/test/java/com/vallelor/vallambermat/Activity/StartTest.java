/*
 * Checks the app start: the permission request through Dexter, the first-launch path to
 * registration and Welcome, the shorter later launch, a denied permission, and the missing-network
 * dialog. Each test builds a fresh SplashScreen and follows the screens it starts with Steps.next,
 * with Steps.answerDexter playing the system's answer to the permission request.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the start. */
public class StartTest extends BackendTest {

    @Test
    public void newUserGrantsPermissionsAndLandsOnRegistrationWithWelcome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Granting every permission finishes this splash, which then starts a new one.
        Steps.answerDexter(splash, true);
        assertTrue(splash.isFinishing());

        SplashScreen again = Steps.next(splash, SplashScreen.class);
        RegisterPrimary register = Steps.next(again, RegisterPrimary.class);
        Welcome welcome = Steps.next(register, Welcome.class);
        welcome.findViewById(R.id.BTstart).performClick();
        // The start button only closes Welcome, leaving registration underneath.
        assertTrue(welcome.isFinishing());

        // the second launch goes straight to registration, without Dexter or the welcome
        SplashScreen third = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The third splash opens registration at once, without Dexter in between.
        RegisterPrimary register2 = Steps.next(third, RegisterPrimary.class);
        // Registration starts nothing more, so Welcome is not shown again.
        assertEquals(null, Steps.nextIntent(register2));
    }

    @Test
    public void denyingAPermissionClosesTheApp() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Steps.answerDexter(splash, false);
        // A denial closes the splash with this toast and starts no screen.
        assertEquals("You Should Accept All", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertEquals(null, Steps.nextIntent(splash));
    }

    @Test
    public void withoutNetworkSplashOffersRetryAndExit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see no connection, so it shows the Network Error
        // dialog instead of moving on.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's effect runs on the main looper, so it is idled before checking that the
        // splash is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
