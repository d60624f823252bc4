/*
 * Drives the registration, login and stored-login start through the real screens against the stub
 * back end, checking toasts, snackbars, dialogs and which screen each step starts. Every test
 * first walks the start to RegisterPrimary with openRegistration, which grants the permissions and
 * consumes the Welcome screen, then fills the form with fill and submits. A following screen is
 * only built once the app has started it, through Steps.next or Steps.await. Login checks also
 * reread the stored phone and password on later starts, so later SplashScreen builds depend on the
 * preferences an earlier login wrote.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: register with a photo, log in, and the stored login at start. */
public class RegisterLoginTest extends BackendTest {

    /**
     * Replays the first launch: after Dexter is granted the splash restarts itself, and only the
     * second splash opens registration.
     */
    private RegisterPrimary openRegistration() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Steps.answerDexter(splash, true);
        RegisterPrimary register = Steps.next(Steps.next(splash, SplashScreen.class), RegisterPrimary.class);
        // The Welcome intent is taken off here so that later nextIntent checks on the registration
        // screen see only what the form itself starts.
        Steps.next(register, Welcome.class);
        return register;
    }

    /**
     * Fills every field except the date of birth, which only the date picker sets, so a caller can
     * leave it empty on purpose.
     */
    private static void fill(RegisterPrimary register, String phone) {
        Steps.type(register, R.id.ETname, "Kavya");
        Steps.type(register, R.id.ETcity, "Madurai");
        Steps.type(register, R.id.ETaddress, "12 North Street");
        Steps.type(register, R.id.ETaadhar, "123412341234");
        Steps.type(register, R.id.ETmail, "kavya@mail.test");
        Steps.type(register, R.id.ETwhatsapp, "9123456780");
        Steps.type(register, R.id.ETpassword, "654321");
        Steps.type(register, R.id.ETcell, phone);
        register.findViewById(R.id.radio_female).performClick();
    }

    @Test
    public void newMemberRegistersWithAPhotoAndIsGreetedOnDashboard() throws Exception {
        RegisterPrimary register = openRegistration();
        fill(register, "9123456780");
        // Tapping the date text opens a DatePickerDialog, picked up as the latest dialog.
        register.findViewById(R.id.TVdob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May; the app shows month plus one,
        // giving the "20-5-1996" checked below.
        picker.updateDate(1996, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView dob = register.findViewById(R.id.TVdob);
        assertTrue(Steps.idleUntil(() -> dob.getText().toString().equals("20-5-1996")));
        Steps.pickPhoto(register, R.id.IVprofile, Color.RED);

        SERVER.failOn("registerone.php");   // an error answer carries no message
        register.findViewById(R.id.BTsignup).performClick();
        // The toast's last part is the missing message printed as "null"; the progress dialog must
        // be closed afterwards.
        assertTrue(Steps.idleUntil(() -> "UNSUCCESSFUL :  ERROR IS : \nnull".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SERVER.reset();
        Steps.type(register, R.id.ETcell, "912345678");   // the failed valid try leaves no "valid" mark behind
        register.findViewById(R.id.BTsignup).performClick();
        assertFalse("nothing is sent", ShadowDialog.getLatestDialog().isShowing());
        // The phone check applies before anything is sent, even though the earlier attempt passed
        // it.
        assertTrue(Steps.snackbar(register, "Phone Number Should be 10 digits"));
        Steps.type(register, R.id.ETcell, "9123456780");
        register.findViewById(R.id.BTsignup).performClick();
        // Signup after the server is reset goes on to Dashboard once the answer lands.
        Dashboard dashboard = Steps.await(register, Dashboard.class);
        assertEquals("Hello VM7", ((TextView) dashboard.findViewById(R.id.TVuserid)).getText().toString());
        assertEquals("Kavya (Not Activated)", ((TextView) dashboard.findViewById(R.id.TVusername)).getText().toString());
        // The profile of id 7, the same number the greeting shows, names the stored image file.
        String image = new JSONArray(new String(Steps.get(Urls.View_profile + "7"))).getJSONObject(0).getString("image");
        byte[] photo = Steps.get(Urls.profile_image + image);
        Bitmap stored = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // pickPhoto supplies a 300x200 picture, so equal sides prove the crop step ran before
        // upload.
        assertEquals("the photo was cropped to 1:1", stored.getWidth(), stored.getHeight());
    }

    @Test
    public void incompleteOrShortFormsAreRefusedAndNothingIsSent() throws Exception {
        RegisterPrimary register = openRegistration();
        Steps.pickPhoto(register, R.id.IVprofile, Color.RED);
        fill(register, "9123456780");
        register.findViewById(R.id.BTsignup).performClick();   // no date of birth
        assertTrue(Steps.snackbar(register, "Please Fill all  details"));

        // The date of birth is still empty here, yet the phone message shows, not the fill-all
        // one, so the phone length is checked first.
        fill(register, "912345678");
        register.findViewById(R.id.BTsignup).performClick();
        assertTrue(Steps.snackbar(register, "Phone Number Should be 10 digits"));
        // Neither refusal starts a screen; the Welcome intent was already consumed.
        assertNull(Steps.nextIntent(register));
    }

    @Test
    public void memberLogsInFromRegistrationAndWrongPasswordStays() {
        RegisterPrimary register = openRegistration();
        // The login link on registration starts the Login screen.
        register.findViewById(R.id.TVlogin).performClick();
        Login login = Steps.next(register, Login.class);
        Steps.type(login, R.id.ETuserid, "9000000004");
        Steps.type(login, R.id.ETpassword, "000000");
        login.findViewById(R.id.BTlogin).performClick();
        // A wrong password keeps Login open and starts nothing.
        assertTrue(Steps.idleUntil(() -> "Password Incorrect ".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Steps.nextIntent(login));

        Steps.type(login, R.id.ETpassword, "444444");
        login.findViewById(R.id.BTlogin).performClick();
        // A right password passes through LogCheck before Dashboard, as every login does.
        Dashboard dashboard = Steps.await(Steps.await(login, LogCheck.class), Dashboard.class);
        assertEquals("Divya", ((TextView) dashboard.findViewById(R.id.TVusername)).getText().toString());
        ImageView photo = dashboard.findViewById(R.id.IVprofile);
        // showsPhoto fails while the logo placeholder is shown, so this waits for the loaded
        // photo.
        assertTrue("the member's photo is shown", Steps.idleUntil(() -> Steps.showsPhoto(photo)));

        // the next start re-checks the stored login and opens Dashboard
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The login above stored phone and password, so a fresh splash goes to LogCheck and not to
        // registration.
        Steps.await(Steps.next(splash, LogCheck.class), Dashboard.class);

        // a stored password that no longer matches is refused by the server, and the start goes on to registration
        splash.getSharedPreferences("myappdata", 0).edit().putString("password", "111111").commit();
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LogCheck check = Steps.next(splash, LogCheck.class);
        Steps.await(check, RegisterPrimary.class);
        assertEquals("Password Does not Match", ShadowToast.getTextOfLatestToast());
        // The progress dialog from the check is closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
