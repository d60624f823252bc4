package com.vallelor.vallambermat;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import payment.PaymentGateway;

/**
 * Test-only: plays a payment service that takes the payment. A test opts in with
 * {@code @Config(shadows = PaidGateway.class, instrumentedPackages = "payment")}; the app itself always gets unpaid.
 */
@Implements(PaymentGateway.class)
public class PaidGateway {

    @Implementation
    public static void pay(Activity activity, String amount, String item, PaymentGateway.Callback callback) {
        callback.onResult(true);
    }
}
