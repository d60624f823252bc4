/*
 * Covers the member's own profile: the stored fields and chart MyProfile shows, each edit screen
 * and what saving it writes, and the kattam warning. It also covers changing a photo and seeing it
 * on other screens, marking the account as a success story, server failures on save, and a profile
 * without a birth date. Spinner choices go through pick(), and save() presses the save button and
 * polls the returned MyProfile until it shows the new value. Some results are checked against the
 * backend directly, through Steps.get and Steps.post on the Urls endpoints, not only on screen.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Jobs 20-22: my profile, editing it, my photos, marking my account. */
public class MyProfileTest extends BackendTest {

    private static MyProfile open(Dashboard dashboard) {
        // Opens MyProfile from the IVpro icon and waits for the name, so callers read fields only
        // once the profile answer has arrived.
        dashboard.findViewById(R.id.IVpro).performClick();
        MyProfile profile = Steps.next(dashboard, MyProfile.class);
        assertTrue(Steps.idleUntil(() -> !Steps.text(profile, R.id.TVname).isEmpty()));
        return profile;
    }

    /** Taps the label over the spinner (if any) and picks the value from its list once it shows. */
    private static void pick(Activity a, int labelId, int spinnerId, String value) {
        // A label id of 0 means the spinner is already shown, as on EditCast, so no label is
        // tapped.
        if (labelId != 0) {
            a.findViewById(labelId).performClick();
        }
        Spinner spinner = a.findViewById(spinnerId);
        // Waits until the spinner is on screen and its adapter offers the value, since the lists
        // are filled after the screen opens.
        assertTrue(value + " offered", Steps.idleUntil(() -> spinner.isShown() && position(spinner, value) >= 0));
        // Selects without animation, then idles so the screen's selection handling runs before the
        // next step.
        spinner.setSelection(position(spinner, value), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(Spinner spinner, String value) {
        // A null adapter ends the loop with -1, so idleUntil keeps waiting until the list is set.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(spinner.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Saves the edit screen and waits for MyProfile to show the value in the view. */
    private static MyProfile save(Activity edit, int viewId, String shown) {
        // Every edit screen saves with BTsignup; polling the new MyProfile until the view shows
        // the value keeps the test from reading old data.
        edit.findViewById(R.id.BTsignup).performClick();
        MyProfile profile = Steps.await(edit, MyProfile.class);
        assertTrue(shown + " shown", Steps.idleUntil(() -> Steps.text(profile, viewId).equals(shown)));
        return profile;
    }

    @Test
    public void myProfileShowsEveryStoredFieldAndTheChart() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        // Opens the popup through showPopup and fires item1 through performIdentifierAction, not
        // through the menu icon's click.
        dashboard.showPopup(dashboard.findViewById(R.id.IVmenu));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item1, 0);
        MyProfile profile = Steps.next(dashboard, MyProfile.class);
        // the profile and the chart come in two answers
        assertTrue(Steps.idleUntil(() -> Steps.text(profile, R.id.TV7a).equals("Saturn")
                && !Steps.text(profile, R.id.TVname).isEmpty()));
        assertEquals("ID : VM1", Steps.text(profile, R.id.TVprofid));
        assertEquals("Arun Kumar", Steps.text(profile, R.id.TVname));
        // Age is the current year minus the stored birth year 1994, followed by Years.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1994) + " Years", Steps.text(profile, R.id.TVage));
        assertEquals("0", Steps.text(profile, R.id.TVpoints));
        assertEquals("14-3-1994", Steps.text(profile, R.id.TVdob));
        assertEquals("Computer Science", Steps.text(profile, R.id.TVfield));
        assertEquals("Kumaresan", Steps.text(profile, R.id.TVfathername));
        assertEquals("Aathi", Steps.text(profile, R.id.TVkelai4));
        assertEquals("6 : 30 AM", Steps.text(profile, R.id.TVtob));
        assertEquals("Sun, Mercury", Steps.text(profile, R.id.TV4));
        assertEquals("Deactivate My Account", Steps.text(profile, R.id.BTclose));
    }

    @Test
    public void memberEditsPersonalEducationAndContact() {
        MyProfile profile = open(Steps.login("9000000001", "111111"));
        profile.findViewById(R.id.IBpersonal).performClick();
        EditPersonal personal = Steps.next(profile, EditPersonal.class);
        assertEquals("Arun Kumar", Steps.text(personal, R.id.ETname));
        assertEquals("14-3-1994", Steps.text(personal, R.id.TVdob));
        assertEquals("No", Steps.text(personal, R.id.TVsmoke));
        Steps.type(personal, R.id.ETname, "Arun K");
        personal.findViewById(R.id.TVdob).performClick();
        // updateDate takes a zero-based month, so 1995, 4, 20 is saved and shown as 20-5-1995.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(personal, R.id.TVsmoke, R.id.SPsmoke, "Occasionally");
        profile = save(personal, R.id.TVname, "Arun K");
        assertEquals("20-5-1995", Steps.text(profile, R.id.TVdob));
        assertEquals("Occasionally", Steps.text(profile, R.id.TVsmoke));
        assertEquals("Vegetarian", Steps.text(profile, R.id.TVdiet));     // left on the blank item

        profile.findViewById(R.id.IBeducation).performClick();
        EditEducation education = Steps.next(profile, EditEducation.class);
        assertEquals("Computer Science", Steps.text(education, R.id.ETfield));
        assertEquals("Software", Steps.text(education, R.id.TVoccupation));
        pick(education, R.id.TVoccupation, R.id.SPoccupation, "Business");
        Steps.type(education, R.id.ETincome, "65000");
        profile = save(education, R.id.TVoccupation, "Business");
        assertEquals("65000", Steps.text(profile, R.id.TVincome));
        assertEquals("BE", Steps.text(profile, R.id.TVqualification));

        profile.findViewById(R.id.IBcontact).performClick();
        EditContact contact = Steps.next(profile, EditContact.class);
        assertEquals("12 North Street", Steps.text(contact, R.id.ETaddress));
        Steps.type(contact, R.id.ETphone, "900000001");
        contact.findViewById(R.id.BTsignup).performClick();
        // A nine-digit phone is refused at once with a toast, without waiting for the server.
        assertTrue(ShadowToast.showedToast("Check Phone Number"));
        Steps.type(contact, R.id.ETphone, "9000000002");
        contact.findViewById(R.id.BTsignup).performClick();
        // A ten-digit number already held by another seeded member is refused with the server's
        // message, and neither refusal starts another screen.
        assertTrue(Steps.idleUntil(() -> "Sorry : Phone number already registered".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Steps.nextIntent(contact));
        Steps.type(contact, R.id.ETphone, "9111111111");
        Steps.type(contact, R.id.ETaddress, "5 New Street");
        profile = save(contact, R.id.TVaddress, "5 New Street");
        assertEquals("9111111111", Steps.text(profile, R.id.TVphonenumber));
    }

    @Test
    public void memberEditsFamilyCasteAndHoroscope() {
        MyProfile profile = open(Steps.login("9000000004", "444444"));
        profile.findViewById(R.id.IBfamily).performClick();
        EditFamily family = Steps.next(profile, EditFamily.class);
        assertEquals("Subramanian", Steps.text(family, R.id.ETfathername));
        assertEquals("Nellaiappar", Steps.text(family, R.id.TVfamilyname));
        Spinner names = family.findViewById(R.id.SPfamilyname);
        assertTrue(Steps.idleUntil(() -> position(names, "Velayutham") > 0));   // every caste's family names
        pick(family, R.id.TVbrothers, R.id.SPbrothers, "2");
        profile = save(family, R.id.TVbrothers, "2");
        assertEquals("Nellaiappar", Steps.text(profile, R.id.TVfamilyname));        // family name left untouched
        assertEquals("Nuclear", Steps.text(profile, R.id.TVfamilytype));

        profile.findViewById(R.id.IBsocial).performClick();
        EditCast cast = Steps.next(profile, EditCast.class);
        // EditCast's spinners show without a label, so the label id is 0; each pick waits until
        // its value is offered.
        pick(cast, 0, R.id.SPcastname, "Vellalar");
        pick(cast, 0, R.id.SPcityname, "Madurai");
        pick(cast, 0, R.id.SPfamilyname, "Sankaran");
        pick(cast, 0, R.id.SPgodname, "Ayyanar");
        pick(cast, 0, R.id.SPkelainame, "Kaasi");
        pick(cast, 0, R.id.SPwomengodname, "Isakki");
        // MyProfile shows the picked city under TVkelai2, the family name under TVkelai3 and the
        // kelai under TVkelai4.
        profile = save(cast, R.id.TVkelai2, "Madurai");
        assertEquals("Sankaran", Steps.text(profile, R.id.TVkelai3));
        assertEquals("Kaasi", Steps.text(profile, R.id.TVkelai4));
        assertEquals("Ayyanar", Steps.text(profile, R.id.TVgod));
        assertEquals("Isakki", Steps.text(profile, R.id.TVwomengod));

        profile.findViewById(R.id.IBhoroscope).performClick();
        EditHoro horo = Steps.next(profile, EditHoro.class);
        assertEquals("Rishabam", Steps.text(horo, R.id.TVrasi));
        assertEquals("9 : 10 AM", Steps.text(horo, R.id.TVtob));
        pick(horo, R.id.TVrasi, R.id.SPrasi, "Mithunam");
        horo.findViewById(R.id.TVtob).performClick();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime uses 24-hour time, so 18, 5 shows as 6 : 05 PM with the minute padded to two
        // digits.
        clock.updateTime(18, 5);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        horo.findViewById(R.id.BTsignup).performClick();
        // Saving the horoscope returns to the Dashboard instead of MyProfile, so the profile is
        // opened again from there.
        MyProfile again = open(Steps.await(horo, Dashboard.class));
        assertTrue(Steps.idleUntil(() -> Steps.text(again, R.id.TVrasi).equals("Mithunam")));
        assertEquals("6 : 05 PM", Steps.text(again, R.id.TVtob));
        assertEquals("Rohini", Steps.text(again, R.id.TVstar));
    }

    @Test
    public void kattamWarnsThenOpensHoroscope() {
        MyProfile profile = open(Steps.login("9000000001", "111111"));
        profile.findViewById(R.id.IBkattam).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your should re-enter your horoscope when you enter this panal",
                shadowOf(warning).getMessage().toString());
        // No closes the warning and starts nothing.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Steps.nextIntent(profile));
        profile.findViewById(R.id.IBkattam).performClick();
        // Yes opens the Horoscope screen with TV1 blank and finishes MyProfile.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Horoscope horoscope = Steps.await(profile, Horoscope.class);
        assertEquals("", Steps.text(horoscope, R.id.TV1));
        assertTrue(profile.isFinishing());
    }

    /** True when the picture is the picked (green) photo. */
    private static boolean green(Bitmap b) {
        // Samples the centre pixel and requires strong green with little red and blue, leaving
        // room for colour shifts once the picked Color.GREEN photo is stored and loaded again.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60;
    }

    private static boolean green(ImageView view) {
        // Anything but a BitmapDrawable counts as not green, so idleUntil keeps waiting while no
        // bitmap is set.
        return view.getDrawable() instanceof BitmapDrawable && green(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void memberChangesAPhotoAndItShowsEverywhere() throws Exception {
        Dashboard dashboard = Steps.login("9000000004", "444444");
        MyProfile profile = open(dashboard);
        profile.findViewById(R.id.IVimage1).performClick();
        ChangePic pics = Steps.next(profile, ChangePic.class);
        // All four photo slots must show a photo before one is replaced.
        for (int id : new int[]{R.id.IVimage1, R.id.IVimage2, R.id.IVimage3, R.id.IVimage4}) {
            ImageView slot = pics.findViewById(id);
            assertTrue(Steps.idleUntil(() -> Steps.showsPhoto(slot)));
        }
        Steps.pickPhoto(pics, R.id.IVimage1, Color.GREEN);
        assertTrue(Steps.idleUntil(() -> "Successfully Added. ".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the stored image name from the view_profile answer for profile 4, downloads that
        // file and decodes it, so the check covers the server's copy and not only the screen.
        String image = new JSONArray(new String(Steps.get(Urls.View_profile + "4"))).getJSONObject(0).getString("image");
        byte[] stored = Steps.get(Urls.profile_image + image);
        assertTrue("stored in slot 1", green(BitmapFactory.decodeByteArray(stored, 0, stored.length)));

        pics.onBackPressed();
        // Back from ChangePic leads to the Dashboard, from which MyProfile is opened to check its
        // IVimage1.
        ImageView mine = open(Steps.next(pics, Dashboard.class)).findViewById(R.id.IVimage1);
        assertTrue("MyProfile shows it", Steps.idleUntil(() -> green(mine)));

        // Member 1 must then see the new photo on the dashboard card's thumbnail, and on the first
        // slide of ImageFullView opened from the profile list.
        Dashboard other = Steps.login("9000000001", "111111");
        RecyclerView cards = other.findViewById(R.id.recyclerview_groom);
        assertTrue(Steps.rows(cards, 1));
        ImageView card = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
        assertTrue("the card shows it", Steps.idleUntil(() -> green(card)));
        other.findViewById(R.id.IBview).performClick();
        ProfileList list = Steps.next(other, ProfileList.class);
        Steps.tap(list.findViewById(R.id.recyclerView), 0, R.id.thumbnail);
        ImageFullView full = Steps.next(list, ImageFullView.class);
        ImageView slide = (ImageView) ((ViewGroup) full.findViewById(R.id.imageSlider)).getChildAt(0);
        assertTrue("ImageFullView shows it", Steps.idleUntil(() -> green(slide)));
    }

    @Test
    public void memberMarksTheAccountAsSuccess() {
        MyProfile profile = open(Steps.login("9000000002", "222222"));
        assertEquals("Deactivate My Account", Steps.text(profile, R.id.BTclose));
        profile.findViewById(R.id.BTclose).performClick();
        // Pressing the close button marks the account and answers Success.
        assertTrue(Steps.idleUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast())));

        // After a fresh login the member leads the success stories, with at least three rows
        // bound, and the button now offers Activate My Account.
        Dashboard dashboard = Steps.login("9000000002", "222222");
        RecyclerView stories = dashboard.findViewById(R.id.recyclerview_success);
        assertTrue(Steps.rows(stories, 3));
        TextView first = stories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        assertTrue(first.getText().toString().startsWith("Bala Murugan"));
        MyProfile again = open(dashboard);
        assertEquals("Activate My Account", Steps.text(again, R.id.BTclose));
    }

    /** Opens the edit screen from its button and saves it; the server fails the save (see Steps.failureShown). */
    private static void saveFails(MyProfile profile, int button, Class<? extends Activity> screen) {
        profile.findViewById(button).performClick();
        Activity edit = Steps.next(profile, screen);
        edit.findViewById(R.id.BTsignup).performClick();
        Steps.failureShown(edit);
    }

    @Test
    public void aSaveTheServerFailsClosesItsDialogAndSaysSo() throws Exception {
        // Fails each edit screen's save endpoint and the photo upload, so every save path reaches
        // the failure handling that Steps.failureShown checks.
        SERVER.failOn("uppersonal.php", "upeducation.php", "upcontact.php", "upfamily.php", "upcast.php", "uphoro.php",
                "changeimage.php");
        MyProfile profile = open(Steps.login("9000000001", "111111"));
        saveFails(profile, R.id.IBpersonal, EditPersonal.class);
        saveFails(profile, R.id.IBeducation, EditEducation.class);
        saveFails(profile, R.id.IBcontact, EditContact.class);
        saveFails(profile, R.id.IBfamily, EditFamily.class);
        saveFails(profile, R.id.IBsocial, EditCast.class);
        saveFails(profile, R.id.IBhoroscope, EditHoro.class);
        profile.findViewById(R.id.IVimage1).performClick();
        ChangePic pics = Steps.next(profile, ChangePic.class);
        Steps.pickPhoto(pics, R.id.IVimage1, Color.GREEN);
        Steps.failureShown(pics);
    }

    @Test
    public void closeBeforeTheProfileIsInDoesNothing() {
        Dashboard dashboard = Steps.login("9000000002", "222222");
        // Only the profile request fails, after the login has passed, so MyProfile opens without
        // its data.
        SERVER.failOn("view_profile.php");
        dashboard.findViewById(R.id.IVpro).performClick();
        MyProfile profile = Steps.next(dashboard, MyProfile.class);
        assertTrue(Steps.idleUntil(() -> !profile.progressDialog.isShowing()));   // the profile did not come
        // Pressing close with no profile loaded leaves the button as it was.
        profile.findViewById(R.id.BTclose).performClick();
        assertEquals("Deactivate My Account", Steps.text(profile, R.id.BTclose));
    }

    @Test
    public void aProfileWithoutABirthDateShowsNoAge() throws Exception {
        assertTrue(Steps.post(Urls.Uppersonal, "userid=4&Dob=").contains("Success"));   // as EditPersonal saves an empty date
        MyProfile profile = open(Steps.login("9000000004", "444444"));
        // An empty date gives an empty age, while the rest of the profile still loads.
        assertEquals("", Steps.text(profile, R.id.TVage));
        assertEquals("Divya", Steps.text(profile, R.id.TVname));
    }
}
