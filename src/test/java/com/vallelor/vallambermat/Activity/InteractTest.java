/*
 * Exercises the member-to-member actions: liking, shortlisting and messaging from profile cards,
 * and the shortlist, likes and message screens that list the results. It also covers replies with
 * and without bought points, a reply the server fails, and page-by-page loading of the likes list.
 * Each action's result is read from the toast it shows, captured by toast() through the
 * shown-toast count. Several tests log in as two members in turn, so an action taken under one
 * login is checked on the other member's screens through the same backend.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.PaidGateway;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;
import com.vallelor.vallambermat.Utils.Urls;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14-17: like, shortlist and message members from their cards; the shortlist, likes and messages screens. */
public class InteractTest extends BackendTest {

    /** Dashboard -> IBview: the cards of the other gender (men: Arun, Bala, Chandran; women: Divya, Eswari, Gayathri). */
    private static RecyclerView cards(Dashboard dashboard) {
        return open(dashboard, R.id.IBview, ProfileList.class);
    }

    private static RecyclerView open(Dashboard dashboard, int icon, Class<? extends Activity> screen) {
        // Clicks the dashboard icon, takes the screen it started and returns its recyclerView;
        // each screen opened this way keeps its list under that id.
        dashboard.findViewById(icon).performClick();
        return Steps.next(dashboard, screen).findViewById(R.id.recyclerView);
    }

    /** The screen the list's row tap opens. */
    private static <T extends Activity> T row(RecyclerView list, Class<T> screen) {
        // Taps row 0's container and takes the started activity from the list's own context, so
        // this works from any list screen.
        Steps.tap(list, 0, R.id.container);
        return Steps.next((Activity) list.getContext(), screen);
    }

    /** Runs the user's action and returns the toast it brings. */
    private static String toast(Runnable action) {
        // Counting toasts before the action lets a repeated text be detected; comparing only the
        // latest text could not tell a new Already Liked from the one before it.
        int before = ShadowToast.shownToastCount();
        action.run();
        assertTrue("a toast shows", Steps.idleUntil(() -> ShadowToast.shownToastCount() > before));
        return ShadowToast.getTextOfLatestToast();
    }

    private static String tap(RecyclerView list, int row, int icon) {
        return toast(() -> Steps.tap(list, row, icon));
    }

    /** The message icon of the row: types the text into the dialog it asks with and sends it. */
    private static String message(RecyclerView list, int row, String text) {
        // The message icon opens an AlertDialog whose custom view is the EditText. The text is
        // typed there and the positive button sends it.
        Steps.tap(list, row, R.id.IVmessage);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        return toast(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    private static String text(RecyclerView list, int row, int id) {
        assertTrue("row " + row + " shows", Steps.rows(list, row + 1));
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static boolean shown(RecyclerView list, int row, int id) {
        // Reads an already bound row; callers first call text() on the same row, which waits for
        // it.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Long enough to need more than one line in the reply bubble, which the wrap check below
     * depends on.
     */
    private static final String LONG_REPLY = "Hello Arun, my parents would like to meet your family at the temple next Sunday";

    /** MessageList's row -> GiveSolution -> Reply -> SummitSolution. */
    private static SummitSolution replyTo(RecyclerView messages) {
        GiveSolution thread = row(messages, GiveSolution.class);
        thread.findViewById(R.id.solve).performClick();
        return Steps.next(thread, SummitSolution.class);
    }

    @Test
    public void cardIconsLikeShortlistAndMessageTheMember() {
        RecyclerView women = cards(Steps.login("9000000001", "111111"));
        assertEquals("Divya", text(women, 0, R.id.name));
        // Each icon answers Success the first time and an Already message the second, so a repeat
        // is refused; an empty message gets its own toast.
        assertEquals("Success", tap(women, 0, R.id.IVinterest));
        assertEquals("Already Liked", tap(women, 0, R.id.IVinterest));
        assertEquals("Success", tap(women, 0, R.id.IVfavourite));
        assertEquals("Already Shortlisted", tap(women, 0, R.id.IVfavourite));
        assertEquals("Success", message(women, 0, "Hello Divya"));
        assertEquals("Message is empty", message(women, 0, ""));

        // The same icons work from a woman's login on the men's cards.
        RecyclerView men = cards(Steps.login("9000000004", "444444"));
        assertEquals("Arun Kumar", text(men, 0, R.id.name));
        assertEquals("Success", tap(men, 0, R.id.IVinterest));
    }

    @Test
    public void shortListShowsMyShortlistAndDeleteRemovesOne() {
        Dashboard divya = Steps.login("9000000004", "444444");
        RecyclerView men = cards(divya);
        assertEquals("Success", tap(men, 0, R.id.IVfavourite));
        assertEquals("Success", tap(men, 1, R.id.IVfavourite));
        divya.findViewById(R.id.IVshortlist).performClick();
        // Built through an ActivityController from the started intent, so the test can see when
        // the screen is replaced after a delete.
        ActivityController<ShortList> screen = Robolectric.buildActivity(ShortList.class, Steps.nextIntent(divya)).setup();
        ShortList opened = screen.get();
        RecyclerView shortlist = opened.findViewById(R.id.recyclerView);
        assertEquals("Arun Kumar", text(shortlist, 0, R.id.name));
        assertEquals("Bala Murugan", text(shortlist, 1, R.id.name));
        assertEquals("Success", tap(shortlist, 0, R.id.IBdelete));

        // After the delete the controller holds a new activity instance, so rows are read from it
        // and not from the old reference.
        assertTrue("the open screen loads its rows again", Steps.idleUntil(() -> screen.get() != opened));
        shortlist = screen.get().findViewById(R.id.recyclerView);
        assertEquals("Bala Murugan", text(shortlist, 0, R.id.name));
        // Only the second shortlisted member is left, now at row 0.
        assertEquals(1, shortlist.getAdapter().getItemCount());
    }

    @Test
    public void likeListShowsTheMembersWhoLikedMe() {
        Dashboard arun = Steps.login("9000000001", "111111");
        // Two men like profile 4 from their own logins; her likes list shows them in the order the
        // likes were given.
        assertEquals("Success", tap(cards(arun), 0, R.id.IVinterest));
        assertEquals("Success", tap(cards(Steps.login("9000000002", "222222")), 0, R.id.IVinterest));

        RecyclerView likes = open(Steps.login("9000000004", "444444"), R.id.IVlikes, LikeList.class);
        assertEquals("Arun Kumar", text(likes, 0, R.id.name));
        assertEquals("Bala Murugan", text(likes, 1, R.id.name));
        assertEquals("ID : VM02", text(likes, 1, R.id.userid));
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void messagesListTheThreadAndAReplyWithPointsJoinsIt() {
        assertEquals("Success", message(cards(Steps.login("9000000001", "111111")), 0, "Hello Divya"));

        Dashboard divya = Steps.login("9000000004", "444444");
        // A reply needs points, so the pack is bought first through the PaidGateway shadow.
        Steps.buyPack(divya);
        RecyclerView messages = open(divya, R.id.IVmsg, MessageList.class);
        assertEquals("Arun Kumar", text(messages, 0, R.id.TVname));
        assertEquals("VM01", text(messages, 0, R.id.TVcity));
        SummitSolution reply = replyTo(messages);
        // An empty reply is refused with a toast.
        assertEquals("Fill all  details", toast(() -> reply.findViewById(R.id.BTsummit).performClick()));
        ((EditText) reply.findViewById(R.id.ETdetail)).setText(LONG_REPLY);
        assertEquals("Entry Success ", toast(() -> reply.findViewById(R.id.BTsummit).performClick()));
        // A successful reply returns to the thread, which shows the original message on top and
        // the reply as row 0.
        GiveSolution thread = Steps.next(reply, GiveSolution.class);
        assertEquals("Hello Divya", ((TextView) thread.findViewById(R.id.TVmessage)).getText().toString());
        RecyclerView replies = thread.findViewById(R.id.recyclerView);
        assertEquals(LONG_REPLY, text(replies, 0, R.id.TVmsg2));
        // The sender's own reply shows in the LLme bubble with LLother hidden.
        assertTrue(shown(replies, 0, R.id.LLme) && !shown(replies, 0, R.id.LLother));
        TextView mine = replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.TVmsg2);
        // The parent starting at x 0 or later and the text taking more than one line show that it
        // wraps inside the bubble.
        assertTrue("it wraps inside my bubble", ((View) mine.getParent()).getLeft() >= 0 && mine.getLineCount() > 1);

        // From the first member's side the same reply shows in the LLother bubble, with the
        // replier's name and the text in TVmsg instead of TVmsg2.
        messages = open(Steps.login("9000000001", "111111"), R.id.IVmsg, MessageList.class);
        assertEquals("Divya", text(messages, 0, R.id.TVname));
        assertEquals("VM04", text(messages, 0, R.id.TVcity));
        replies = row(messages, GiveSolution.class).findViewById(R.id.recyclerView);
        assertEquals(LONG_REPLY, text(replies, 0, R.id.TVmsg));
        assertEquals("Divya", text(replies, 0, R.id.TVname));
        assertTrue(shown(replies, 0, R.id.LLother) && !shown(replies, 0, R.id.LLme));
    }

    @Test
    public void replyWithoutPointsSendsToBuy() {
        assertEquals("Success", message(cards(Steps.login("9000000004", "444444")), 0, "Hello Arun"));
        RecyclerView messages = open(Steps.login("9000000001", "111111"), R.id.IVmsg, MessageList.class);
        SummitSolution reply = replyTo(messages);
        ((EditText) reply.findViewById(R.id.ETdetail)).setText("Hello Divya");
        // Member 1 bought no pack in this test, so the reply is turned away and Buy opens.
        assertEquals("You Should Buy Pack", toast(() -> reply.findViewById(R.id.BTsummit).performClick()));
        Steps.await(reply, Buy.class);
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void aReplyTheServerFailsSaysSoAndFreesTheScreen() {
        assertEquals("Success", message(cards(Steps.login("9000000001", "111111")), 0, "Hello Divya"));
        Dashboard divya = Steps.login("9000000004", "444444");
        Steps.buyPack(divya);
        SummitSolution reply = replyTo(open(divya, R.id.IVmsg, MessageList.class));
        ((EditText) reply.findViewById(R.id.ETdetail)).setText("Hello Arun");
        // Set only after the setup has run, so it is the reply's own request that fails.
        SERVER.failOn("reply.php");
        String toast = toast(() -> reply.findViewById(R.id.BTsummit).performClick());
        assertTrue(toast, toast.startsWith("UNSUCCESSFUL"));
        // The latest dialog is the upload's progress dialog, which must be dismissed when the
        // request fails.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("the upload's progress dialog is gone", !progress.isShowing());
    }

    @Test
    public void likeListAsksForOnePageAtATimeWhileTheUserScrollsAtItsEnd() throws Exception {
        // Registers each liker through RegisterOne with a phone number built from i, pulls the
        // userid out of the JSON answer with a regex, then posts a like for profile 4.
        for (int i = 1; i <= 21; i++) {                                 // 21 men like Divya: pages of 10, 10 and 1
            String id = Steps.post(Urls.RegisterOne, "name=Liker+" + i + "&phone=93000000" + (10 + i)
                    + "&password=123456&gender=male&dob=1-1-1990").replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
            assertTrue(Steps.post(Urls.Likes, "userid=" + id + "&profileid=4").contains("Success"));
        }
        RecyclerView likes = open(Steps.login("9000000004", "444444"), R.id.IVlikes, LikeList.class);
        assertTrue(Steps.rows(likes, 1));
        // Only the first page of 10 rows loads at first.
        assertEquals(10, likes.getAdapter().getItemCount());
        // Going to the end and back one pixel, three times, repeats the end-of-list trigger while
        // page 2 is still loading; the list must not ask for that page more than once.
        for (int i = 0; i < 3; i++) {                                   // at the end, moving a little while page 2 loads
            likes.scrollBy(0, 10000);
            likes.scrollBy(0, -1);
        }
        // One last pixel down reaches the end again.
        likes.scrollBy(0, 1);
        assertTrue(Steps.idleUntil(() -> likes.getAdapter().getItemCount() >= 20));
        // After 20 rows show, another second of idling must bring no third page without a new
        // scroll at the end, so the count stays at 20; the result of this wait is ignored.
        long end = System.currentTimeMillis() + 1000;
        Steps.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(20, likes.getAdapter().getItemCount());
        // Row 19 is the twentieth liker, so the second page holds likers 11 to 20 in order.
        likes.scrollToPosition(19);
        assertEquals("Liker 20", text(likes, 19, R.id.name));
    }
}
