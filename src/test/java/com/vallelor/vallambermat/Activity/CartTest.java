/*
 * Logs in, buys a pack through the PaidGateway shadow and unlocks the first profile on the
 * dashboard list. It then checks that the cart screen lists exactly that profile, and that tapping
 * the row opens the full profile view for the same profile id.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.PaidGateway;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 18: the profiles I unlocked with a point. */
public class CartTest extends BackendTest {

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void unlockedProfileIsListedAndOpensInFull() throws Exception {
        Dashboard dashboard = Steps.login("9000000001", "111111");
        Steps.buyPack(dashboard);

        Steps.tap(dashboard.findViewById(R.id.recyclerview_groom), 0, R.id.container);
        ProfileBaseView locked = Steps.next(dashboard, ProfileBaseView.class);
        // The open button is tapped only once the screen's Available field is set, so the click
        // acts on a loaded profile.
        assertTrue(Steps.idleUntil(() -> locked.Available != null));
        locked.findViewById(R.id.BTopen).performClick();
        locked.findViewById(R.id.BTyes).performClick();
        Steps.await(locked, ProvileView.class);
        // The unlock spends points: member 1's balance, read back through Steps.points, is now 4.
        assertEquals("4", Steps.points("1"));

        dashboard.findViewById(R.id.IVcart).performClick();
        CartList cart = Steps.next(dashboard, CartList.class);
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        assertTrue(Steps.rows(list, 1));
        assertEquals("Divya", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        Steps.tap(list, 0, R.id.container);
        // The full view is identified by the pid extra of the intent that started it, which must
        // be the unlocked profile 4.
        assertEquals("4", Steps.next(cart, ProvileView.class).getIntent().getStringExtra("pid"));
    }
}
