package com.vallelor.vallambermat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.vallelor.vallambermat.Activity.Dashboard;
import com.vallelor.vallambermat.Activity.LogCheck;
import com.vallelor.vallambermat.Activity.Login;
import com.vallelor.vallambermat.Activity.MainActivity;
import com.vallelor.vallambermat.Activity.MyProfile;
import com.vallelor.vallambermat.Activity.PackList;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONArray;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What the tests do as the system and as the user: idle while answers come, follow started screens, answer Dexter. */
public class Steps {

    /** Idles the main looper until the condition holds or 10 s pass; Volley, OkHttp and Glide work meanwhile. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Drops the permission requests Robolectric records before the next started screen. */
    private static void skipPermissionRequests(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
    }

    /** The next screen the app started, past the permission requests. */
    public static Intent nextIntent(Activity from) {
        skipPermissionRequests(from);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen the app started from the given one, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from);
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Idles until the app starts a screen from the given one, then starts it. */
    public static <T extends Activity> T await(Activity from, Class<T> expected) {
        assertTrue(expected.getSimpleName() + " started",
                idleUntil(() -> {
                    skipPermissionRequests(from);
                    return shadowOf(from).peekNextStartedActivity() != null;
                }));
        return next(from, expected);
    }

    /** Idles until a Snackbar with the text shows on the activity. */
    public static boolean snackbar(Activity activity, String text) {
        return idleUntil(() -> shows(activity.getWindow().getDecorView(), text));
    }

    private static boolean shows(View view, String text) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in through the app's own screens and returns the Dashboard it opens. */
    public static Dashboard login(String phone, String password) {
        Login login =
                Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.ETuserid)).setText(phone);
        ((EditText) login.findViewById(R.id.ETpassword)).setText(password);
        login.findViewById(R.id.BTlogin).performClick();
        LogCheck check = await(login, LogCheck.class);
        return await(check, Dashboard.class);
    }

    /** Idles until the list shows at least the given number of rows. */
    public static boolean rows(RecyclerView list, int count) {
        return idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                && list.findViewHolderForAdapterPosition(count - 1) != null);
    }

    /** Taps the view with the id in the list's row (the row itself when the id is its own). */
    public static void tap(RecyclerView list, int position, int id) {
        assertTrue("row " + position + " shows", rows(list, position + 1));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** GETs a URL of the back end and returns the body. */
    public static byte[] get(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Idles until a failed request is told ("UNSUCCESSFUL ..." toast), then checks that its progress dialog is closed and
     * the screen stays; forgets the toast, so the next check waits for a new one.
     */
    public static void failureShown(Activity screen) {
        assertTrue(idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("UNSUCCESSFUL")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextIntent(screen));
        ShadowToast.reset();
    }

    /** POSTs a form to the back end as the app's uploads send it, and returns the answer. */
    public static String post(String url, String form) throws IOException {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setDoOutput(true);
        try (java.io.OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new String(post.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** True when the view shows a loaded picture, not the logo placeholder. */
    public static boolean showsPhoto(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) != LOGO;
    }

    private static final int LOGO = 0xFF8E1B3A;

    /** Types into the field as a user does: it takes the focus first. */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the photo view, picks a 300x200 picture of the colour through the chooser and crops it, as the user and the system would. */
    public static void pickPhoto(Activity activity, int photoId, int colour) throws IOException {
        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(photoId).performClick();
        Intent chooser = nextIntent(activity);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextIntent(activity);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Dashboard -> MyProfile -> Add points -> the first pack's checkout. */
    public static MainActivity checkout(Dashboard dashboard) {
        dashboard.findViewById(R.id.IVpro).performClick();
        MyProfile profile = next(dashboard, MyProfile.class);
        profile.findViewById(R.id.BTaddpoint).performClick();
        PackList packs = next(profile, PackList.class);
        tap(packs.findViewById(R.id.recyclerView), 0, R.id.container);
        return next(packs, MainActivity.class);
    }

    /** Buys the first pack; only a test with the PaidGateway shadow gets it paid. */
    public static void buyPack(Dashboard dashboard) {
        MainActivity checkout = checkout(dashboard);
        checkout.findViewById(R.id.BTpay).performClick();
        assertTrue(idleUntil(checkout::isFinishing));
    }

    /** The member's points as the back end counts them. */
    public static String points(String id) throws Exception {
        return new JSONArray(new String(get(Urls.Check_only_point + "?id=" + id))).getJSONObject(0).getString("point");
    }

    /** Plays the system's part for Dexter: opens its DexterActivity and answers the request it makes. */
    public static void answerDexter(Activity from, boolean grant) {
        DexterActivity dexter = next(from, DexterActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
