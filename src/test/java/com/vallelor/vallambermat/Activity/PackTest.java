/*
 * Checks that buying a point pack credits points only when the payment succeeds. Each test logs in
 * as member 1, opens the checkout and presses pay, then reads member 1's balance from the back
 * end. Without the PaidGateway shadow the press ends in a failure toast and the balance stays 0.
 * With the shadow the checkout closes and the balance becomes the pack's 5.
 */
package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.PaidGateway;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 19: buy a point pack; the payment stand-in answers unpaid unless a test makes it pay. */
public class PackTest extends BackendTest {

    @Test
    public void unpaidPaymentAddsNoPoints() throws Exception {
        MainActivity checkout = Steps.checkout(Steps.login("9000000001", "111111"));
        assertEquals("Silver PACK", ((TextView) checkout.findViewById(R.id.TVpackname)).getText().toString());
        checkout.findViewById(R.id.BTpay).performClick();
        // The toast may appear only after queued work has run, so the test polls for it instead of
        // reading it right after the click.
        assertTrue(Steps.idleUntil(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", Steps.points("1"));
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void paidPaymentAddsThePacksPoints() throws Exception {
        MainActivity checkout = Steps.checkout(Steps.login("9000000001", "111111"));
        checkout.findViewById(R.id.BTpay).performClick();
        // The checkout finishing is the sign that it accepted the payment, so the balance is read
        // only after that.
        assertTrue(Steps.idleUntil(checkout::isFinishing));
        assertEquals("5", Steps.points("1"));
    }
}
