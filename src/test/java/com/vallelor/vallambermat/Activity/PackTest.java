package com.vallelor.vallambermat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.BackendTest;
import com.vallelor.vallambermat.PaidGateway;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Steps;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 19: buy a point pack; the payment stand-in answers unpaid unless a test makes it pay. */
public class PackTest extends BackendTest {

    /** Dashboard -> MyProfile -> Add points -> the first pack's checkout. */
    static MainActivity checkout(Dashboard dashboard) {
        dashboard.findViewById(R.id.IVpro).performClick();
        MyProfile profile = Steps.next(dashboard, MyProfile.class);
        profile.findViewById(R.id.BTaddpoint).performClick();
        PackList packs = Steps.next(profile, PackList.class);
        Steps.tap(packs.findViewById(R.id.recyclerView), 0, R.id.container);
        return Steps.next(packs, MainActivity.class);
    }

    static String points(String id) throws Exception {
        return new JSONArray(new String(Steps.get(Urls.Check_only_point + "?id=" + id))).getJSONObject(0).getString("point");
    }

    @Test
    public void unpaidPaymentAddsNoPoints() throws Exception {
        MainActivity checkout = checkout(Steps.login("9000000001", "111111"));
        assertEquals("Silver PACK", ((TextView) checkout.findViewById(R.id.TVpackname)).getText().toString());
        checkout.findViewById(R.id.BTpay).performClick();
        assertTrue(Steps.idleUntil(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", points("1"));
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")
    public void paidPaymentAddsThePacksPoints() throws Exception {
        MainActivity checkout = checkout(Steps.login("9000000001", "111111"));
        checkout.findViewById(R.id.BTpay).performClick();
        assertTrue(Steps.idleUntil(checkout::isFinishing));
        assertEquals("5", points("1"));
    }
}
