/*
 * Checks member search by id and by filters, the paged search list, the age-range refusal, and the
 * profile and match lists, all against the seeded stub back end. Extra members are registered
 * straight through the back end with register, and each test logs in through the app's own
 * screens, then follows the screens it starts. List rows are read only after Steps.rows or
 * idleUntil confirm they are laid out, because name looks up a view holder that exists only for
 * laid-out rows. Expected ages and filter bounds are derived from the current year so they stay
 * valid as years pass.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;
import com.vallelor.vallambermat.Utils.Urls;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Calendar;

/** Jobs 9 and 10: search by id or by filters (paged), and the profile and match lists. */
public class SearchTest extends BackendTest {

    /**
     * Read once when the class loads; age bounds are turned into birth years with it, so YEAR -
     * 1996 as an age means born in 1996.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** Setup: a member registered as the app's registration sends it; returns the new id. */
    private static String register(String name, String phone, String gender, String dob) throws Exception {
        // The name is URL-encoded because names like "Member 1" contain spaces; the password is
        // fixed at 123456.
        String answer = Steps.post(Urls.RegisterOne, "name=" + URLEncoder.encode(name, "UTF-8") + "&phone=" + phone
                + "&password=123456&gender=" + gender + "&dob=" + dob);
        assertTrue(answer, answer.contains("\"Success\""));
        // Keeps only the digits of the userid field; if the answer had none, replaceAll would
        // return the whole answer unchanged.
        return answer.replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
    }

    private static Search search(String phone, String password) {
        Dashboard dashboard = Steps.login(phone, password);
        dashboard.findViewById(R.id.IVsearch).performClick();
        return Steps.next(dashboard, Search.class);
    }

    private static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // There is no break, so the last matching item would win; the assertion below fails
            // when the item is missing.
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        assertEquals(item, spinner.getSelectedItem());
    }

    /** Lets a second of answers and layouts pass. */
    private static void settle() {
        // Only the clock ends the wait, so idleUntil keeps running the main looper for about a
        // second and lets late answers arrive.
        long end = System.currentTimeMillis() + 1000;
        Steps.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static String name(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition is null for rows not laid out, so callers wait with
        // Steps.rows first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void searchByIdOpensThatMembersProfile() throws Exception {
        // The new member's id is typed into the id search as it was returned.
        String id = register("Kavya", "9111111111", "female", "9-4-1997");
        Search search = search("9000000001", "111111");
        Steps.type(search, R.id.ETsearch, id);
        search.findViewById(R.id.IBsearch).performClick();
        ProfileBaseView base = Steps.next(search, ProfileBaseView.class);
        TextView name = base.findViewById(R.id.TVname);
        assertTrue(Steps.idleUntil(() -> name.getText().toString().equals("Kavya")));
        // The expected age uses only the year difference, even though the 9 April birthday may not
        // have passed yet this year.
        assertEquals((YEAR - 1997) + " Years", ((TextView) base.findViewById(R.id.TVage)).getText().toString());
    }

    @Test
    public void searchByFiltersListsTheMatchingMembersOfTheOtherGender() {
        Search search = search("9000000001", "111111");
        Steps.type(search, R.id.ETagefrom, String.valueOf(YEAR - 1996));   // born 1994..1996: not Eswari (1993)
        Steps.type(search, R.id.ETageto, String.valueOf(YEAR - 1994));
        Steps.type(search, R.id.ETheightfrom, "60");
        Steps.type(search, R.id.ETheightto, "66");
        // A minimum income of 50000 is meant to leave Divya out.
        Steps.type(search, R.id.ETincome, "50000");                        // not Divya (40000)
        select(search, R.id.SPmarragestatus, "Never-Married");
        select(search, R.id.Spoccupation, "Software");
        select(search, R.id.SPrahu, "No");
        select(search, R.id.SPsevai, "No");                          // raasi and star stay at the prompt: any
        search.findViewById(R.id.BTsearch).performClick();
        RecyclerView list = Steps.next(search, SearchList.class).findViewById(R.id.recyclerView);
        // Exactly one row must match, and it must be Gayathri.
        assertTrue(Steps.rows(list, 1));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Gayathri", name(list, 0, R.id.name));
    }

    @Test
    public void searchListLoadsTheNextPageAtTheEndUntilAnEmptyPage() throws Exception {
        // The phones run from 9100000011 to 9100000018, ten digits each, and every member is
        // female, born 1998.
        for (int i = 1; i <= 8; i++) register("Member " + i, "91000000" + (10 + i), "female", "1-1-1998");
        Search search = search("9000000001", "111111");
        search.findViewById(R.id.BTsearch).performClick();                       // every filter blank
        RecyclerView list = Steps.next(search, SearchList.class).findViewById(R.id.recyclerView);
        // The first page has ten rows; settle and the exact check show no second page is fetched
        // before the end is reached.
        assertTrue(Steps.idleUntil(() -> list.getAdapter().getItemCount() >= 10));
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        // Reaching the last row fetches the next page, which brings one more member, for 11 in
        // all.
        list.scrollToPosition(9);
        assertTrue(Steps.idleUntil(() -> list.getAdapter().getItemCount() == 11));
        list.scrollToPosition(10);                                                // the end again: page 3 is []
        assertTrue(Steps.rows(list, 11));
        assertEquals("Member 8", name(list, 10, R.id.name));
        settle();
        // After the empty third page the count stays at 11, so paging stops.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void anAgeToBelowTheAgeFromIsRefused() {
        // An age-from of 35 above an age-to of 25 is refused with a toast before any list screen
        // starts.
        Search search = search("9000000001", "111111");
        Steps.type(search, R.id.ETagefrom, "35");
        Steps.type(search, R.id.ETageto, "25");
        search.findViewById(R.id.BTsearch).performClick();
        assertTrue(ShadowToast.showedToast("Please Enter Correct Age Range"));
        assertNull(Steps.nextIntent(search));
    }

    @Test
    public void profileAndMatchListsShowTheOtherGenderAndOpenTheProfile() throws Exception {
        String id = register("Ravi", "9222222222", "male", "3-3-1990");
        // The seed gives Divya, so lists show men and matches use her caste.
        Dashboard dashboard = Steps.login("9000000004", "444444");     // Divya, Vellalar
        dashboard.findViewById(R.id.IBview).performClick();
        ProfileList profiles = Steps.next(dashboard, ProfileList.class);
        RecyclerView list = profiles.findViewById(R.id.recyclerView);
        // Three seeded men plus Ravi make four rows, with Ravi last.
        assertTrue(Steps.idleUntil(() -> list.getAdapter().getItemCount() == 4));
        list.scrollToPosition(3);
        assertTrue(Steps.rows(list, 4));
        assertEquals("Ravi", name(list, 3, R.id.name));
        Steps.tap(list, 3, R.id.container);
        // The tapped row's profile is opened with the member id in the pid extra.
        assertEquals(id, Steps.next(profiles, ProfileBaseView.class).getIntent().getStringExtra("pid"));

        dashboard.findViewById(R.id.IVmatch).performClick();
        MatchList matches = Steps.next(dashboard, MatchList.class);
        RecyclerView same = matches.findViewById(R.id.recyclerView);
        assertTrue(Steps.rows(same, 2));                                // Vellalar men: Arun, Bala
        assertEquals(2, same.getAdapter().getItemCount());
        assertEquals("Bala Murugan", name(same, 1, R.id.TVname));
        Steps.tap(same, 1, R.id.container);
        // Tapping Bala's row passes pid 2 to the profile screen.
        assertEquals("2", Steps.next(matches, ProfileBaseView.class).getIntent().getStringExtra("pid"));
    }
}
