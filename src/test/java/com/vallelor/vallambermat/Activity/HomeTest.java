/*
 * Drives the dashboard as a logged-in member and checks what it shows and where its controls lead.
 * It covers the greeting and photo, the profile panels, the auto-advancing slider, ad cards, the
 * opposite-gender list and success stories. It then covers the popup menu, logout, the language
 * switch with a restart, the back-press confirmation and the ad image's call action. Each test
 * starts from Steps.login, which hands back the Dashboard. Steps.next and Steps.nextIntent take
 * the activity or intent the previous screen started. Ages come from YEAR, so the expected values
 * follow the clock.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderLayout;
import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;
import com.vallelor.vallambermat.Utils.SharedStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** Jobs 7 and 8: the home screen, its menu and exit; an ad and the about page. */
public class HomeTest extends BackendTest {

    /**
     * Read once when the class loads; an expected age is YEAR minus the seeded birth year, so a
     * member born in 1994 reads YEAR - 1994 yrs.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Works on any root, such as a recycler row's item view, not only an activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The card's name and age, once every line of it shows. */
    private static String row(RecyclerView list, int position) {
        // Needs position + 1 rows bound, so asking for row 2 waits for three rows;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        assertTrue("row " + position + " shows", Steps.rows(list, position + 1));
        TextView card = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
        Layout lines = card.getLayout();
        // The text layout must fit inside the view's height, so a two-line name-and-age card that
        // is clipped fails here even though getText would still return the full text.
        assertTrue("every line shows", lines.getHeight() <= card.getHeight());
        return card.getText().toString();
    }

    /** Idles until the image view shows a loaded picture of the colour. */
    private static boolean shows(ImageView view, int colour) {
        return Steps.idleUntil(() -> colour(view) == colour);
    }

    private static int colour(ImageView view) {
        // Samples the top-left pixel; a drawable that is not a BitmapDrawable, or no drawable,
        // gives 0, which callers treat as not loaded yet.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    private static int visibleSlide(SliderLayout slider) {
        // Returns the index of the first visible child, or -1 when none is visible.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the popup on IVmenu and picks the item, as the user taps it. */
    private static void menu(Dashboard dashboard, int item) {
        dashboard.findViewById(R.id.IVmenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The chosen item is handed straight to Dashboard.onMenuItemClick rather than clicked
        // inside the popup.
        dashboard.onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void womanSeesGreetingSliderAdsMenAndSuccessStories() {
        Dashboard dashboard = Steps.login("9000000004", "444444");
        assertEquals("Hello VM4", Steps.text(dashboard, R.id.TVuserid));
        assertEquals("Divya", Steps.text(dashboard, R.id.TVusername));
        ImageView photo = dashboard.findViewById(R.id.IVprofile);
        assertTrue(Steps.idleUntil(() -> Steps.showsPhoto(photo)));
        // a seeded profile has steps 2, 3 and the horoscope done: only the photos panel is left
        assertEquals(View.GONE, dashboard.findViewById(R.id.LLsize).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.LLsize3).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.LLsize4).getVisibility());

        // the slider shows its five bundled pictures one at a time, moving on every 2 s by itself
        SliderLayout slider = dashboard.findViewById(R.id.imageSlider);
        // For each i from 0 to 4, slide i must be the visible one, its picture must load, and its
        // colour is collected; then 2 s of main-looper time pass. Five distinct colours prove five
        // different pictures, and after the fifth step the slider has wrapped back to slide 0.
        assertEquals(5, slider.getChildCount());
        Set<Integer> pictures = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            assertEquals(i, visibleSlide(slider));
            ImageView slide = (ImageView) slider.getChildAt(i);
            assertTrue("slide " + i + " shows its picture", Steps.idleUntil(() -> colour(slide) != 0));
            pictures.add(colour(slide));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(5, pictures.size());
        assertEquals(0, visibleSlide(slider));

        RecyclerView ads = dashboard.findViewById(R.id.recyclerview_ads);
        assertTrue(Steps.rows(ads, 1));
        View ad = ads.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Wedding Halls", text(ad, R.id.TVtitle));
        assertEquals("Halls for every budget", text(ad, R.id.TVshort));
        assertTrue("ad1.png from gallery/", shows(ad.findViewById(R.id.IVimage), 0xFFE62EA8));

        RecyclerView men = dashboard.findViewById(R.id.recyclerview_groom);
        // Name and age share one TextView, split by a newline, so a card reads the name, a
        // newline, then YEAR minus the birth year followed by yrs.
        assertEquals("Arun Kumar\n" + (YEAR - 1994) + " yrs", row(men, 0));
        assertEquals(3, men.getAdapter().getItemCount());
        RecyclerView success = dashboard.findViewById(R.id.recyclerview_success);
        assertEquals("Chandran\n" + (YEAR - 1989) + " yrs", row(success, 0));
        assertEquals("Gayathri\n" + (YEAR - 1995) + " yrs", row(success, 1));

        Steps.tap(men, 1, R.id.container);
        ProfileBaseView profile = Steps.next(dashboard, ProfileBaseView.class);
        TextView name = profile.findViewById(R.id.TVname);
        assertTrue(Steps.idleUntil(() -> name.getText().toString().equals("Bala Murugan")));
        // A success-story tap is checked only through the intent it starts, whose pid extra must
        // be 6.
        Steps.tap(success, 1, R.id.container);
        assertEquals("6", Steps.nextIntent(dashboard).getStringExtra("pid"));
    }

    @Test
    public void manSeesTheWomenOnly() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        RecyclerView women = dashboard.findViewById(R.id.recyclerview_groom);
        assertEquals("Divya\n" + (YEAR - 1996) + " yrs", row(women, 0));
        assertEquals("Gayathri\n" + (YEAR - 1995) + " yrs", row(women, 2));
        assertEquals(3, women.getAdapter().getItemCount());
    }

    @Test
    public void anAdsViewOpensTheAdAndAboutOpensAbout() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        Steps.tap(dashboard.findViewById(R.id.recyclerview_ads), 1, R.id.BTview);
        ViewAds ad = Steps.next(dashboard, ViewAds.class);
        assertEquals("Jewellery", Steps.text(ad, R.id.TVtitle));
        assertEquals("Bridal sets", Steps.text(ad, R.id.TVshort));
        assertEquals("Bridal jewellery sets with free engraving for members.", Steps.text(ad, R.id.TVdetail));
        assertTrue("ad2.png from gallery/", shows(ad.findViewById(R.id.IVimage), 0xFF991F55));
        ad.findViewById(R.id.back).performClick();
        assertTrue(ad.isFinishing());

        dashboard.findViewById(R.id.IVabout).performClick();
        Steps.next(dashboard, About.class);
    }

    @Test
    public void menuOpensMyProfileAndChangePhoto() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        menu(dashboard, R.id.item1);
        Steps.next(dashboard, MyProfile.class);
        menu(dashboard, R.id.item2);
        Steps.next(dashboard, ChangePic.class);
    }

    @Test
    public void logOutForgetsTheLoginAndTheStartOffersRegistration() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        menu(dashboard, R.id.item3);
        // Logging out writes 0 into both the regone and id keys rather than leaving the stored
        // login.
        assertEquals("0", SharedStore.GetString(dashboard, "regone"));
        assertEquals("0", SharedStore.GetString(dashboard, "id"));
        SplashScreen splash = Steps.next(dashboard, SplashScreen.class);
        // Granting the splash screen's permission request restarts SplashScreen, which with no
        // stored login leads to RegisterPrimary.
        Steps.answerDexter(splash, true);
        Steps.next(Steps.next(splash, SplashScreen.class), RegisterPrimary.class);
    }

    private static AlertDialog languageDialog(Dashboard dashboard) {
        // Menu item4 opens the language chooser, taken as the most recent AlertDialog.
        menu(dashboard, R.id.item4);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The app restarts at SplashScreen; the stored login opens Dashboard again through LogCheck. */
    private static Dashboard restart(Dashboard dashboard) {
        SplashScreen splash = Steps.next(dashboard, SplashScreen.class);
        // Without the stored permission flag, the splash screen first asks for permissions and
        // starts itself again. With the flag it goes straight on to LogCheck.
        if (!"1".equals(SharedStore.GetString(splash, "permission"))) {   // logged in without the start screen
            Steps.answerDexter(splash, true);
            splash = Steps.next(splash, SplashScreen.class);
        }
        return Steps.await(Steps.next(splash, LogCheck.class), Dashboard.class);
    }

    @Test
    public void languageChoiceIsStoredAndTheRestartedAppSpeaksIt() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        AlertDialog dialog = languageDialog(dashboard);
        assertEquals("Change Language", shadowOf(dialog).getTitle().toString());
        // The negative button is the Tamil choice: it stores ta under mylan and finishes the
        // dashboard so the app must be restarted in that language.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ta", SharedStore.GetString(dashboard, "mylan"));
        assertTrue(dashboard.isFinishing());

        Dashboard tamil = restart(dashboard);
        AlertDialog again = languageDialog(tamil);
        assertEquals("மொழியை மாற்று", shadowOf(again).getTitle().toString());
        // After the restart both the title and the button labels come from the Tamil resources.
        assertEquals("தமிழ்", again.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The positive button switches back, storing en.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", SharedStore.GetString(tamil, "mylan"));
        Dashboard english = restart(tamil);
        assertEquals("Change Language", shadowOf(languageDialog(english)).getTitle().toString());
    }

    private static void pressBack(Activity activity) {
        // Sends both the down and the up event, as a real back key does, so the activity's back
        // handling runs whichever of the two it reacts to.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAsksBeforeClosingNoStaysYesCloses() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        pressBack(dashboard);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to close ?", shadowOf(dialog).getMessage().toString());
        // No dismisses the question and the dashboard stays open; Yes on the second press finishes
        // it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dashboard.isFinishing());

        pressBack(dashboard);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void theAdImageCallsWithThePermissionAndOpensTheDialerWithoutIt() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        // With CALL_PHONE granted the tap starts ACTION_CALL at once.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dashboard.findViewById(R.id.IVad3).performClick();
        assertEquals(Intent.ACTION_CALL, Steps.nextIntent(dashboard).getAction());

        shadowOf(dashboard.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);   // revoked in settings
        // With the permission denied, the same tap falls back to ACTION_DIAL with the number,
        // leaving the call to the user.
        dashboard.findViewById(R.id.IVad3).performClick();
        Intent dial = Steps.nextIntent(dashboard);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100199", dial.getDataString());
    }
}
