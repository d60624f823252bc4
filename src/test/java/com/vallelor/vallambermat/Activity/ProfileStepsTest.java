/*
 * Drives a newly registered member through registration step two, step three with its caste
 * cascade, and the horoscope chart. Each test then checks both what the screens show and what the
 * back end stored. newMember creates member 7 through the real screen chain, starting from the
 * splash screen. The spinner helpers pick, items and offers choose an entry and then wait for the
 * dependent spinners to be refilled, because the cascade loads its lists after each choice. row
 * reads the first object of a back-end list answer so that stored fields can be compared. Some
 * tests make SERVER forget data or fail a named script, to show that a failure leaves the form
 * open and the progress flags at 0.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Jobs 4, 5 and 6: a newly registered member completes step 2, step 3 with the caste cascade, and the horoscope. */
public class ProfileStepsTest extends BackendTest {

    /** Registers a new member (member 7, phone 9123456780, password 654321) from the app's start; its Dashboard. */
    private static Dashboard newMember(boolean female) throws Exception {
        // Starting at the splash screen means the member is registered through the same screen
        // chain a user would follow.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Grants the permission prompt so the splash screen can carry on.
        Steps.answerDexter(splash, true);
        // There are two hops: the first splash starts another SplashScreen, and that one opens
        // RegisterPrimary.
        RegisterPrimary register = Steps.next(Steps.next(splash, SplashScreen.class), RegisterPrimary.class);
        // RegisterPrimary is required to open Welcome as soon as it starts; the Welcome returned
        // here is not used further.
        Steps.next(register, Welcome.class);
        // fields and ids are parallel arrays, so fields[i] is typed into ids[i] and both must keep
        // the same length and order. The WhatsApp and cell entries are the same number, which
        // later tests use to log in again.
        String[] fields = {"Kavya", "Madurai", "12 North Street", "123412341234", "kavya@mail.test", "9123456780",
                "654321", "9123456780"};
        int[] ids = {R.id.ETname, R.id.ETcity, R.id.ETaddress, R.id.ETaadhar, R.id.ETmail, R.id.ETwhatsapp,
                R.id.ETpassword, R.id.ETcell};
        for (int i = 0; i < ids.length; i++) Steps.type(register, ids[i], fields[i]);
        register.findViewById(female ? R.id.radio_female : R.id.radio_male).performClick();
        register.findViewById(R.id.TVdob).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 selects the fifth month.
        date.updateDate(1996, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A real 200 by 200 PNG is needed in the cache directory so that the picked Uri below
        // points at a file the cropper can load.
        File picked = new File(register.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        register.findViewById(R.id.IVprofile).performClick();
        // Answers the image-pick intent started by the photo click with the file's Uri, as a
        // gallery app would.
        shadowOf(register).receiveResult(Steps.nextIntent(register), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The app then asks for a crop. The cropper really runs on that intent, and its own result
        // code and data are passed back, so registration receives a genuinely cropped image.
        Intent crop = Steps.nextIntent(register);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(register).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        register.findViewById(R.id.BTsignup).performClick();
        // Signing up ends on the Dashboard; await waits for the registration answer before
        // returning that screen.
        return Steps.await(register, Dashboard.class);
    }

    /** Picks the item at the position in the spinner, as from its drop-down. */
    private static void pick(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position, false);
        // The condition is already true, so this call is used only for the looper work it runs,
        // such as the cascade loads that the selection triggers.
        Steps.idleUntil(() -> true);
    }

    private static List<String> items(Activity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        List<String> out = new ArrayList<>();
        // A spinner with no adapter yet gives an empty list instead of failing, so offers can poll
        // it before its list arrives.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            out.add(spinner.getAdapter().getItem(i).toString());
        }
        return out;
    }

    /** Waits until the spinner offers exactly these items. */
    private static void offers(Activity activity, int id, String... expected) {
        // The result of the wait is ignored on purpose: if the list never matches, the
        // assertEquals that follows reports the actual items.
        Steps.idleUntil(() -> items(activity, id).equals(List.of(expected)));
        assertEquals(List.of(expected), items(activity, id));
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static JSONObject row(String url) throws Exception {
        // The whole answer is parsed as a JSON array and element 0 is kept; an empty array throws
        // and fails the test.
        return new org.json.JSONArray(new String(Steps.get(url))).getJSONObject(0);
    }

    @Test
    public void stepTwoIsStoredAndItsPanelStaysGoneAfterLoggingInAgain() throws Exception {
        Dashboard dashboard = newMember(true);
        // A freshly registered member is offered the step-two panel.
        assertTrue(shown(dashboard, R.id.LLsize));
        dashboard.findViewById(R.id.BTone).performClick();
        RegisterSecond second = Steps.next(dashboard, RegisterSecond.class);
        Steps.type(second, R.id.ETheight, "63");
        Steps.type(second, R.id.ETfathername, "Ramesh");
        Steps.type(second, R.id.ETincome, "35000");
        Steps.type(second, R.id.ETworkincity, "Chennai");
        // These positions map to the texts checked at the end: marital status 1 shows
        // Never-Married, qualification 9 shows BCom, family type 2 shows Nuclear, and brothers 3
        // shows 2.
        pick(second, R.id.SPmarragestatus, 1);
        pick(second, R.id.SPqualification, 9);
        pick(second, R.id.SPfamilytype, 2);
        pick(second, R.id.SPbrothers, 3);
        second.findViewById(R.id.BTsignup).performClick();
        dashboard = Steps.await(second, Dashboard.class);
        // Saving step two hides its panel on the Dashboard that the save returns to.
        assertEquals(View.GONE, dashboard.findViewById(R.id.LLsize).getVisibility());

        dashboard.findViewById(R.id.IVmenu).performClick();
        // Menu item3 logs the member out, which shows up as the Dashboard starting SplashScreen.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item3, 0);
        assertEquals(SplashScreen.class.getName(), Steps.nextIntent(dashboard).getComponent().getClassName());
        dashboard = Steps.login("9123456780", "654321");
        // The panel is still gone after logging in again, so the finished step is kept across the
        // log-out, while the step-three panel LLsize2 is still offered.
        assertEquals(View.GONE, dashboard.findViewById(R.id.LLsize).getVisibility());
        assertTrue(shown(dashboard, R.id.LLsize2));

        dashboard.findViewById(R.id.IVpro).performClick();
        MyProfile profile = Steps.next(dashboard, MyProfile.class);
        // The profile loads asynchronously, so the test waits for the father's name before reading
        // the other fields.
        assertTrue(Steps.idleUntil(() -> Steps.text(profile, R.id.TVfathername).equals("Ramesh")));
        // Joined with spaces, the seven fields must read height, marital status, qualification,
        // family type, brothers, income and work city, in that order.
        assertEquals("63 Never-Married BCom Nuclear 2 35000 Chennai", String.join(" ", Steps.text(profile, R.id.TVheight),
                Steps.text(profile, R.id.TVmrgstatus), Steps.text(profile, R.id.TVqualification), Steps.text(profile, R.id.TVfamilytype),
                Steps.text(profile, R.id.TVbrothers), Steps.text(profile, R.id.TVincome), Steps.text(profile, R.id.TVworking)));
    }

    @Test
    public void aRefusedStepKeepsTheFormAndSetsNoFlag() throws Exception {
        Dashboard dashboard = newMember(true);
        dashboard.findViewById(R.id.BTone).performClick();
        RegisterSecond second = Steps.next(dashboard, RegisterSecond.class);
        Steps.type(second, R.id.ETfathername, "Ramesh");
        SERVER.reset();   // the back end no longer knows member 7
        second.findViewById(R.id.BTsignup).performClick();
        // A refused save shows the server's message in a snackbar, starts no screen, and leaves
        // the regtwo preference in myappdata at its default of 0.
        assertTrue(Steps.snackbar(second, "Sorry : User not found"));
        assertEquals(null, Steps.nextIntent(second));
        assertEquals("0", second.getSharedPreferences("myappdata", 0).getString("regtwo", "0"));
    }

    @Test
    public void stepThreeWalksTheCasteCascadeAndIsStored() throws Exception {
        Dashboard dashboard = newMember(true);
        dashboard.findViewById(R.id.BTtwo).performClick();
        RegisterThird third = Steps.next(dashboard, RegisterThird.class);
        third.findViewById(R.id.TVtime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 18:05 is shown in 12-hour form, with a zero-padded minute and spaces around the colon.
        assertEquals("6 : 05 PM", Steps.text(third, R.id.TVtime));
        // Day, month and year are stored just as typed; the stored string below holds 12, 4 and 3.
        Steps.type(third, R.id.ETday, "12");
        Steps.type(third, R.id.ETmonth, "4");
        Steps.type(third, R.id.ETyear, "3");
        // Rasi position 2 is stored as Rishabam, star position 4 as Rohini, and padham position 3
        // as 3.
        pick(third, R.id.SPrasi, 2);
        pick(third, R.id.SPnatchtram, 4);
        pick(third, R.id.SPpadham, 3);

        // The caste 2 lists are checked first, each headed by the placeholder "no". This proves
        // that the later caste choice replaces these lists instead of adding to them.
        pick(third, R.id.SPcastname, 2);
        offers(third, R.id.SPcityname, "no", "Chennai", "Kanchipuram");
        offers(third, R.id.SPfamilyname, "no", "Velayutham", "Arumugam");
        offers(third, R.id.SPgodname, "no", "Siva", "Vinayagar");
        // Switching to caste 1 must refill every dependent list, including kelai and women's god,
        // which were not checked for caste 2.
        pick(third, R.id.SPcastname, 1);
        offers(third, R.id.SPcityname, "no", "Tirunelveli", "Thoothukudi", "Madurai");
        offers(third, R.id.SPfamilyname, "no", "Perumal", "Sankaran", "Nellaiappar");
        offers(third, R.id.SPgodname, "no", "Murugan", "Ayyanar", "Sudalai");
        offers(third, R.id.SPkelainame, "no", "Aathi", "Kaasi", "Soma");
        offers(third, R.id.SPwomengodname, "no", "Amman", "Isakki");
        // cascade and revealed are parallel arrays. Choosing position 2 in cascade[i] must reveal
        // revealed[i], which stays hidden until then: city reveals family, family reveals god, and
        // god reveals kelai. Those picks are stored as Thoothukudi, Sankaran and Ayyanar.
        int[] cascade = {R.id.SPcityname, R.id.SPfamilyname, R.id.SPgodname};
        int[] revealed = {R.id.LLfamily, R.id.LLgod, R.id.LLkelai};
        assertTrue(shown(third, R.id.LLcity));
        for (int i = 0; i < cascade.length; i++) {
            assertFalse(shown(third, revealed[i]));
            pick(third, cascade[i], 2);
            assertTrue(shown(third, revealed[i]));
        }
        assertTrue("a woman is asked for her god", shown(third, R.id.LLwgod));
        // Position 2 is the second real entry after the placeholder, so these picks are stored as
        // Kaasi and Isakki.
        pick(third, R.id.SPkelainame, 2);
        pick(third, R.id.SPwomengodname, 2);
        third.findViewById(R.id.BTsignup).performClick();
        dashboard = Steps.await(third, Dashboard.class);
        // Finishing step three hides its own panel, while the step-two panel still shows because
        // step two was never done in this test.
        assertEquals(View.GONE, dashboard.findViewById(R.id.LLsize2).getVisibility());
        assertTrue(shown(dashboard, R.id.LLsize));

        // The new member has id 7, so View_profile followed by 7 returns its stored row.
        JSONObject me = row(Urls.View_profile + "7");
        String[] keys = {"timeofbirth", "m_day", "m_month", "m_year", "raasi", "star", "padham", "branch1", "branch2",
                "branch3", "branch4", "god", "women_god"};
        StringBuilder stored = new StringBuilder();
        // Each value is followed by a bar, giving one string in key order. branch1 to branch4 hold
        // caste, city, family and kelai; god and women_god hold the two god choices.
        for (String k : keys) stored.append(me.getString(k)).append('|');
        assertEquals("6 : 05 PM|12|4|3|Rishabam|Rohini|3|Vellalar|Thoothukudi|Sankaran|Kaasi|Ayyanar|Isakki|",
                stored.toString());
    }

    @Test
    public void stepThreeRefusesMissingBirthDetailsAndSurvivesAFailingServer() throws Exception {
        Dashboard dashboard = newMember(true);
        dashboard.findViewById(R.id.BTtwo).performClick();
        RegisterThird third = Steps.next(dashboard, RegisterThird.class);
        Steps.type(third, R.id.ETday, "12");
        third.findViewById(R.id.BTsignup).performClick();   // no month, year or time
        // The toast text, including its double space, must match exactly, and no screen may be
        // started.
        assertEquals("Please Fill all  details", ShadowToast.getTextOfLatestToast());
        assertNull(Steps.nextIntent(third));

        Steps.type(third, R.id.ETmonth, "4");
        Steps.type(third, R.id.ETyear, "3");
        // Accepting the time picker without changing it is enough to fill the time field.
        third.findViewById(R.id.TVtime).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SERVER.failOn("registerthree.php");   // an error answer carries no message
        third.findViewById(R.id.BTsignup).performClick();
        // The failure toast joins a fixed prefix with the error message. Because the error message
        // is null here, the text ends with the word null on its own line.
        assertTrue(Steps.idleUntil(() -> "UNSUCCESSFUL :  ERROR IS : \nnull".equals(ShadowToast.getTextOfLatestToast())));
        // The progress dialog must be closed even when the save fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed save leaves the regthree flag at its default of 0.
        assertEquals("0", third.getSharedPreferences("myappdata", 0).getString("regthree", "0"));
    }

    @Test
    public void aManSeesNoWomensGodsAndOnlyTheFirstCasteHasKelai() throws Exception {
        Dashboard dashboard = newMember(false);
        dashboard.findViewById(R.id.BTtwo).performClick();
        RegisterThird third = Steps.next(dashboard, RegisterThird.class);
        pick(third, R.id.SPcastname, 1);
        offers(third, R.id.SPgodname, "no", "Murugan", "Ayyanar", "Sudalai");
        // every answer for caste 1 is in before caste 3 is picked
        offers(third, R.id.SPcityname, "no", "Tirunelveli", "Thoothukudi", "Madurai");
        offers(third, R.id.SPfamilyname, "no", "Perumal", "Sankaran", "Nellaiappar");
        offers(third, R.id.SPkelainame, "no", "Aathi", "Kaasi", "Soma");
        offers(third, R.id.SPwomengodname, "no", "Amman", "Isakki");
        // Position 1 in each list walks the cascade down to the kelai panel.
        pick(third, R.id.SPcityname, 1);
        pick(third, R.id.SPfamilyname, 1);
        pick(third, R.id.SPgodname, 1);
        assertTrue(shown(third, R.id.LLkelai));
        // A male member reaches the kelai panel, but the women's god panel stays hidden.
        assertFalse(shown(third, R.id.LLwgod));

        // Caste 3 has no kelai entries beyond the placeholder. Changing the caste also hides the
        // family and kelai panels again until a new city is picked.
        pick(third, R.id.SPcastname, 3);
        offers(third, R.id.SPcityname, "no", "Vellore", "Arcot");
        offers(third, R.id.SPkelainame, "no");
        assertTrue(shown(third, R.id.LLcity) && !shown(third, R.id.LLfamily) && !shown(third, R.id.LLkelai));
        // Position 0 is the placeholder, and choosing it hides even the city panel.
        pick(third, R.id.SPcastname, 0);
        assertFalse(shown(third, R.id.LLcity));
    }

    /** Taps the box and answers its planet dialog: checks the kattam items, then presses the button. */
    private static void box(Horoscope horoscope, int id, int button, int... planets) {
        horoscope.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Each listed index is clicked once, in the given order. The assertions show the
        // index-to-planet mapping: 0 Sun, 1 Moon, 2 Mars, 6 Saturn, 7 Rahu, 9 Lagnam.
        for (int p : planets) list.performItemClick(list.getChildAt(p), p, p);
        // The button decides the outcome: POSITIVE writes the checked planets into the box, and
        // NEUTRAL empties it.
        dialog.getButton(button).performClick();
        Steps.idleUntil(() -> true);
    }

    @Test
    public void horoscopeBoxesAreFilledClearedAndStored() throws Exception {
        Dashboard dashboard = newMember(false);
        dashboard.findViewById(R.id.BTthree).performClick();
        Horoscope horoscope = Steps.next(dashboard, Horoscope.class);
        box(horoscope, R.id.TV1, DialogInterface.BUTTON_POSITIVE, 9, 0);
        assertEquals("Lagnam, Sun", Steps.text(horoscope, R.id.TV1));
        // Clearing a box that is still empty must not get in the way of the fill that follows.
        box(horoscope, R.id.TV5, DialogInterface.BUTTON_NEUTRAL);
        box(horoscope, R.id.TV5, DialogInterface.BUTTON_POSITIVE, 1);
        assertEquals("Moon", Steps.text(horoscope, R.id.TV5));
        box(horoscope, R.id.TV5, DialogInterface.BUTTON_NEUTRAL);
        // NEUTRAL empties a filled box again.
        assertEquals("", Steps.text(horoscope, R.id.TV5));
        box(horoscope, R.id.TV7a, DialogInterface.BUTTON_POSITIVE, 6, 7);
        assertEquals("Saturn, Rahu", Steps.text(horoscope, R.id.TV7a));

        horoscope.findViewById(R.id.BTupload).performClick();
        dashboard = Steps.await(horoscope, Dashboard.class);
        // Uploading the chart hides the horoscope panel LLsize3 on the Dashboard.
        assertEquals(View.GONE, dashboard.findViewById(R.id.LLsize3).getVisibility());
        JSONObject chart = row(Urls.View_horo + "7");
        // The stored row has 24 fields. t5, which was cleared on screen, is stored empty, and
        // t12a, which was never touched, is empty too.
        assertEquals(24, chart.length());
        assertEquals("Lagnam, Sun||Saturn, Rahu|", chart.getString("t1") + "|" + chart.getString("t5") + "|"
                + chart.getString("t7a") + "|" + chart.getString("t12a"));
    }

    @Test
    public void eachHoroscopeBoxKeepsItsOwnPlanets() {
        // Only the side effects of logging in are needed; the Horoscope screen is built directly,
        // without going through the Dashboard.
        Steps.login("9000000001", "111111");
        Horoscope horoscope = Robolectric.buildActivity(Horoscope.class).setup().get();
        box(horoscope, R.id.TV1, DialogInterface.BUTTON_POSITIVE, 0);
        box(horoscope, R.id.TV2, DialogInterface.BUTTON_POSITIVE, 1);
        assertEquals("Moon", Steps.text(horoscope, R.id.TV2));
        // TV1 already holds Sun, so adding Mars gives both planets, and TV2's Moon does not appear
        // in TV1. Each box therefore keeps its own set of checked planets.
        box(horoscope, R.id.TV1, DialogInterface.BUTTON_POSITIVE, 2);
        assertEquals("Sun, Mars", Steps.text(horoscope, R.id.TV1));
    }

    @Test
    public void aFailedHoroscopeUploadClosesItsDialogAndSaysSo() {
        // The upload script is set to fail before the screen exists, so the very first upload
        // attempt fails.
        SERVER.failOn("regesterhoro.php");
        Steps.login("9000000001", "111111");
        Horoscope horoscope = Robolectric.buildActivity(Horoscope.class).setup().get();
        horoscope.findViewById(R.id.BTupload).performClick();
        Steps.failureShown(horoscope);
    }
}
