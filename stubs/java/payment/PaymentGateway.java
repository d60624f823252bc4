/*
 * Stand-in for the payment service the pack checkout (MainActivity) needs; no payment service can be reached here.
 * It never takes a payment: every payment answers unpaid, on the main thread.
 */
package payment;

import android.app.Activity;

public class PaymentGateway {

    /** Hears whether the payment was made. */
    public interface Callback {
        void onResult(boolean paid);
    }

    /** Asks for a payment of the amount (in rupees) for the item; the answer is always unpaid. */
    public static void pay(Activity activity, String amount, String item, final Callback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false);
            }
        });
    }
}
