/*
 * Checks how one member views another: the locked ProfileBaseView, the Conform screen that spends
 * a point to unlock a profile, the full ProvileView, and the photo gallery. The profile and
 * conform helpers open those screens and wait until the unlock state has arrived in their
 * Available field, because the open button does nothing before then. Points come from
 * Steps.buyPack under the PaidGateway shadow. The balance read from the back end is 5 after a
 * pack, 4 after one unlock, and unchanged when an unlock is repeated or fails.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.PaidGateway;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;
import com.vallelor.vallambermat.Utils.Urls;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Jobs 11-13: the locked profile and its unlock (ProfileBaseView, Conform), the full profile, the gallery. */
public class ProfileViewTest extends BackendTest {

    /**
     * Expected ages are the current year minus the birth year, with the current year read once
     * when the class loads.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** Dashboard -> Search -> the member's id -> ProfileBaseView, once its profile and the unlock state are in. */
    private static ProfileBaseView profile(Dashboard dashboard, String id) {
        dashboard.findViewById(R.id.IVsearch).performClick();
        Search search = Steps.next(dashboard, Search.class);
        ((EditText) search.findViewById(R.id.ETsearch)).setText(id);
        search.findViewById(R.id.IBsearch).performClick();
        ProfileBaseView base = Steps.next(search, ProfileBaseView.class);
        // Available becomes non-null once the unlock state has arrived, and a non-empty name shows
        // that the profile itself has loaded.
        assertTrue(Steps.idleUntil(() -> base.Available != null && !Steps.text(base, R.id.TVname).isEmpty()));
        return base;
    }

    /** Conform as started with its extras, once the unlock state is in. */
    private static Conform conform(String name, String image, String id) {
        // Conform takes the member's name, photo file and id as extras, and the id decides which
        // member gets unlocked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Conform.class)
                .putExtra("name", name).putExtra("image", image).putExtra("id", id);
        Conform conform = Robolectric.buildActivity(Conform.class, intent).setup().get();
        assertTrue(Steps.idleUntil(() -> conform.Available != null));
        return conform;
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void lockedProfileShowsPublicFieldsAndSendsAMemberWithoutPointsToPacks() {
        Steps.buyPack(Steps.login("9000000001", "111111"));                  // Arun has points: premium
        ProfileBaseView base = profile(Steps.login("9000000004", "444444"), "1");
        assertEquals("Arun Kumar", Steps.text(base, R.id.TVname));
        assertEquals((YEAR - 1994) + " Years", Steps.text(base, R.id.TVage));
        assertEquals("Software", Steps.text(base, R.id.TVoccupation));
        // Private fields read Locked. TVbatch shows because member 1 bought a pack first; the next
        // test shows the badge hidden for member 4, who bought none.
        assertEquals("Locked", Steps.text(base, R.id.TVphonenumber));
        assertEquals("Locked", Steps.text(base, R.id.TVfathername));
        assertEquals(View.VISIBLE, base.findViewById(R.id.TVbatch).getVisibility());
        // Open only reveals the LLbuy confirmation. Confirming without points sends the viewer to
        // PackList with the no-points toast.
        base.findViewById(R.id.BTopen).performClick();
        assertEquals(View.VISIBLE, base.findViewById(R.id.LLbuy).getVisibility());
        base.findViewById(R.id.BTyes).performClick();                  // Divya has none
        Steps.next(base, PackList.class);
        assertEquals(base.getString(R.string.you_dont_have_points_to_view_profile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void unlockingWithAPointOpensTheFullProfileWithItsHoroscope() throws Exception {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        Steps.buyPack(dashboard);
        ProfileBaseView base = profile(dashboard, "4");
        assertEquals(View.GONE, base.findViewById(R.id.TVbatch).getVisibility());
        base.findViewById(R.id.BTopen).performClick();
        base.findViewById(R.id.BTyes).performClick();
        ProvileView full = Steps.await(base, ProvileView.class);
        // Unlocking costs one point, so the pack's 5 becomes 4.
        assertEquals("4", Steps.points("1"));
        // The horoscope box and the name arrive through separate loads, so the test waits for
        // both.
        assertTrue(Steps.idleUntil(() -> Steps.text(full, R.id.TV5).equals("Moon") && Steps.text(full, R.id.TVname).equals("Divya")));
        assertEquals("Mercury", Steps.text(full, R.id.TV5a));
        Object[][] fields = {{R.id.TVphonenumber, "9000000004"}, {R.id.TVaddress, "21 East Car Street"},
                {R.id.TVfathername, "Subramanian"}, {R.id.TVkelai1, "Vellalar"}, {R.id.TVstar, "Rohini"},
                {R.id.TVwomengod, "Amman"}, {R.id.TVage, (YEAR - 1996) + " Years"}, {R.id.TVtob, "9 : 10 AM"}};
        // Each row pairs a view id with its expected text, and the id is cast back to Integer
        // because the array mixes types.
        for (Object[] f : fields) assertEquals(f[1], Steps.text(full, (Integer) f[0]));

        // With CALL_PHONE granted, the call button starts ACTION_CALL with a tel: Uri holding the
        // member's phone number.
        shadowOf(full.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        full.findViewById(R.id.BTcall).performClick();
        Intent call = Steps.nextIntent(full);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000004", call.getDataString());

        base = profile(dashboard, "4");                                 // unlocked: straight in, no point spent
        base.findViewById(R.id.BTopen).performClick();
        // The pid extra carries the member id into the full profile.
        assertEquals("4", Steps.next(base, ProvileView.class).getIntent().getStringExtra("pid"));
        assertEquals("4", Steps.points("1"));
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void conformUnlocksTheMemberItWasStartedWith() throws Exception {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        Conform conform = conform("Divya", "m4a.png", "4");
        assertEquals("Divya", Steps.text(conform, R.id.TVname));
        assertTrue(Steps.idleUntil(() -> Steps.showsPhoto(conform.findViewById(R.id.IVimage))));
        conform.findViewById(R.id.BTopen).performClick();
        conform.findViewById(R.id.BTyes).performClick();                // no points yet
        // Without points Conform sends the viewer to Buy, while ProfileBaseView sends them to
        // PackList.
        Steps.next(conform, Buy.class);
        assertEquals(conform.getString(R.string.you_dont_have_points_to_view_profile), ShadowToast.getTextOfLatestToast());

        Steps.buyPack(dashboard);
        // A fresh Conform is built after the purchase so that it reads the new unlock state.
        Conform paid = conform("Divya", "m4a.png", "4");
        paid.findViewById(R.id.BTopen).performClick();
        paid.findViewById(R.id.BTyes).performClick();
        assertEquals("4", Steps.await(paid, ProvileView.class).getIntent().getStringExtra("pid"));
        assertEquals("4", Steps.points("1"));

        Conform again = conform("Divya", "m4a.png", "4");               // unlocked: to the profile
        again.findViewById(R.id.BTopen).performClick();
        // Once the member is unlocked, Conform's open button leads to ProfileBaseView, not
        // straight to ProvileView.
        assertEquals("4", Steps.next(again, ProfileBaseView.class).getIntent().getStringExtra("pid"));
    }

    @Test
    public void aCardsOrAProfilesPhotoOpensThatMembersFourPhotos() {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        dashboard.findViewById(R.id.IBview).performClick();
        ProfileList profiles = Steps.next(dashboard, ProfileList.class);
        // Taps the thumbnail of the card at position 1, which belongs to member 5.
        Steps.tap(profiles.findViewById(R.id.recyclerView), 1, R.id.thumbnail);
        showsFourPhotos(Steps.next(profiles, ImageFullView.class), "5", "m5");

        ProfileBaseView base = profile(dashboard, "6");
        base.findViewById(R.id.IVimage1).performClick();
        showsFourPhotos(Steps.next(base, ImageFullView.class), "6", "m6");
    }

    /** The gallery got the member's id and photos, and its slider shows each photo in turn. */
    private static void showsFourPhotos(ImageFullView gallery, String id, String prefix) {
        assertEquals(id, gallery.getIntent().getStringExtra("id"));
        assertEquals("VM" + id, Steps.text(gallery, R.id.TVtitle));
        String[] keys = {"image", "image2", "image3", "image4"};
        String[] files = {"a", "b", "c", "d"};
        ViewGroup slider = gallery.findViewById(R.id.imageSlider);
        assertEquals(4, slider.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Photos arrive as the extras image to image4, named as the prefix plus a to d; for
            // example, member 5's first photo is m5a.png.
            assertEquals(prefix + files[i] + ".png", gallery.getIntent().getStringExtra(keys[i]));
            ImageView slide = (ImageView) slider.getChildAt(i);
            // Each slide must become visible and show a decoded photo before the clock is moved
            // on.
            assertTrue("slide " + i, Steps.idleUntil(() -> slide.getVisibility() == View.VISIBLE && Steps.showsPhoto(slide)));
            // Moving the main looper clock forward by ten seconds lets the slider advance before
            // the next slide is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
    }

    @Test
    public void openBeforeTheUnlockStateIsInDoesNothing() {
        SERVER.failOn("check_point.php");                                // the unlock state never comes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileBaseView.class).putExtra("pid", "4");
        ProfileBaseView base = Robolectric.buildActivity(ProfileBaseView.class, intent).setup().get();
        // The profile itself still loads; only the unlock state is missing.
        assertTrue(Steps.idleUntil(() -> Steps.text(base, R.id.TVname).equals("Divya")));
        base.findViewById(R.id.BTopen).performClick();
        // With the unlock state missing, open neither shows LLbuy nor starts a screen.
        assertEquals(View.GONE, base.findViewById(R.id.LLbuy).getVisibility());
        assertNull(Steps.nextIntent(base));

        intent = new Intent(RuntimeEnvironment.getApplication(), Conform.class)
                .putExtra("name", "Divya").putExtra("image", "m4a.png").putExtra("id", "4");
        Conform conform = Robolectric.buildActivity(Conform.class, intent).setup().get();
        // Conform is clicked without waiting for the unlock state, and the missing state leaves
        // its button inert as well.
        conform.findViewById(R.id.BTopen).performClick();
        assertEquals(View.GONE, conform.findViewById(R.id.LLbuy).getVisibility());
        assertNull(Steps.nextIntent(conform));
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void aFailedUnlockShowsTheErrorAndSpendsNoPoint() throws Exception {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        Steps.buyPack(dashboard);
        // Only the point-spending script fails, so the profile and unlock-state loads still
        // succeed.
        SERVER.failOn("reduceprofile.php");
        ProfileBaseView base = profile(dashboard, "4");
        base.findViewById(R.id.BTopen).performClick();
        base.findViewById(R.id.BTyes).performClick();
        assertTrue(Steps.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("UNSUCCESSFUL")));
        // Recording the toast count first lets the wait tell Conform's own failure toast apart
        // from the earlier one. Its progress dialog must also be closed.
        int shown = ShadowToast.shownToastCount();
        Conform conform = conform("Divya", "m4a.png", "4");
        conform.findViewById(R.id.BTopen).performClick();
        conform.findViewById(R.id.BTyes).performClick();
        assertTrue(Steps.idleUntil(() -> ShadowToast.shownToastCount() > shown && !conform.progressDialog.isShowing()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("UNSUCCESSFUL"));
        // Neither failed unlock spent a point, so the balance stays at the pack's 5.
        assertEquals("5", Steps.points("1"));
    }

    @Test
    public void profilesWithoutABirthDateShowNoAge() throws Exception {
        assertTrue(Steps.post(Urls.Uppersonal, "userid=4&Dob=").contains("Success"));   // as EditPersonal saves an empty date
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileBaseView.class).putExtra("pid", "4");
        ProfileBaseView base = Robolectric.buildActivity(ProfileBaseView.class, intent).setup().get();
        assertTrue(Steps.idleUntil(() -> Steps.text(base, R.id.TVname).equals("Divya")));
        // An empty stored birth date gives an empty age text instead of a number.
        assertEquals("", Steps.text(base, R.id.TVage));
        // setClass reuses the same intent, and so the same pid extra, for the full profile.
        ProvileView full = Robolectric.buildActivity(ProvileView.class, intent.setClass(base, ProvileView.class)).setup().get();
        assertTrue(Steps.idleUntil(() -> Steps.text(full, R.id.TVname).equals("Divya")));
        assertEquals("", Steps.text(full, R.id.TVage));
    }

    @Test
    public void aClosedFullProfileStopsItsRequestThreads() {
        // The number of Volley dispatcher threads before the screen opens is the baseline for the
        // two checks that follow.
        long before = dispatchers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvileView.class).putExtra("pid", "4");
        ActivityController<ProvileView> controller = Robolectric.buildActivity(ProvileView.class, intent).setup();
        ProvileView full = controller.get();
        assertTrue(Steps.idleUntil(() -> Steps.text(full, R.id.TV5).equals("Moon") && Steps.text(full, R.id.TVname).equals("Divya")));
        // Loading the full profile started at least one more dispatcher thread.
        assertTrue(dispatchers() > before);
        controller.pause().stop().destroy();
        // After the screen is destroyed, the count must drop back to the baseline; polling allows
        // time for the threads to finish exiting.
        assertTrue(Steps.idleUntil(() -> dispatchers() <= before));
    }

    private static long dispatchers() {
        // Counts the live threads that are Volley NetworkDispatcher instances, as listed by
        // Thread.getAllStackTraces.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
