/*
 * Decides where the app goes on launch, based on network state and two flags kept in the
 * "myappdata" preferences. onStart applies the stored language before the screen shows. onCreate
 * checks connectivity, then the "permission" flag, then the "regone" flag, and opens LogCheck or
 * RegisterPrimary. If the permission flag is not yet "1", it asks for the runtime permissions,
 * stores the flag once all are granted, and relaunches itself so the same checks run again. When
 * offline, a Retry/Exit dialog either relaunches the splash or closes it.
 */
package com.vallelor.vallambermat.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.vallelor.vallambermat.InternetConnection;
import com.vallelor.vallambermat.NetworkConnectivity;
import com.vallelor.vallambermat.NetworkMonitorListener;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.SharedStore;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.List;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity {
    Handler handler;
    String permission,Register;

    /**
     * Holds the "permission" flag written after a full grant and the "regone" flag read for
     * routing; other screens of the app read the same preferences file.
     */
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    @Override
    protected void onStart() {
        // The language code stored under "mylan" becomes the default locale and the resource
        // configuration, so strings and the title resolve in that language before super.onStart().
        String lanStored=SharedStore.GetString(SplashScreen.this,"mylan");
        Locale locale=new Locale(lanStored);
        Locale.setDefault(locale);
        Configuration configuration=new Configuration();
        configuration.locale=locale;
        getResources().updateConfiguration(configuration,getResources().getDisplayMetrics());
        // Rebuilds the options menu and resets the title so both are read again under the new
        // locale.
        invalidateOptionsMenu();
        setTitle(R.string.app_name);
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app locale before the layout inflates, so the views pick up localized
        // resources.
        Urls.setAppLocale(SplashScreen.this);
        setContentView(R.layout.activity_splashscreen);
        getSupportActionBar().hide();


        // Status bar colouring uses APIs added in Lollipop (API 21), so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        AppData=getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        // Both flags are strings, and only the exact value "1" counts as set; a missing key reads
        // as "0".
        permission=AppData.getString("permission","0");
        Register=AppData.getString("regone","0");
        // Connectivity is checked first: offline, neither flag is looked at and only the error
        // dialog appears.
        if(InternetConnection.checkConnection(this))
        {
            // A registered user ("regone" = "1") goes to LogCheck, and anyone else to
            // RegisterPrimary; either way the splash finishes so back cannot return to it.
            if(permission.equals("1"))
            {
                if(Register.equals("1"))
                {
                    Intent intent = new Intent(SplashScreen.this, LogCheck.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(this, RegisterPrimary.class);
                    startActivity(intent);
                    finish();
                }
            }
            else
            {
                // The "permission" flag is not set yet, so ask for the permissions; routing
                // happens only after the relaunch that follows a full grant.
                requestCameraPermission();
            }
        }
        else
        {
            networkerrorpop();
        }
    }
    /**
     * Asks for six permissions at once: storage read and write, contacts, phone calls, camera and
     * fine location.
     */
    private void requestCameraPermission() {
        Dexter.withActivity(SplashScreen.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // Only a grant of all six sets the flag; if any one is denied, a toast
                        // shows and the app screen closes, and the next launch asks again.
                        if (report.areAllPermissionsGranted())
                        {
                            AppDataEditor=AppData.edit();
                            AppDataEditor.putString("permission","1");
                            // commit() writes synchronously, so the relaunched splash is sure to
                            // read "permission" = "1".
                            AppDataEditor.commit();
                            // Restarting the splash runs onCreate again, which now takes the
                            // connectivity and registration path.
                            startActivity(new Intent(SplashScreen.this,SplashScreen.class));
                            finish();

                        }
                        else
                        {
                            Toast.makeText(SplashScreen.this,"You Should Accept All",Toast.LENGTH_LONG).show();
                            finish();
                        }

                    }

                    // No rationale UI is shown; the request goes on straight away.
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }
    /**
     * Routes through the shared NetworkConnectivity monitor instead of a one-time check: it
     * configures and starts the monitor, then registers a listener. When a connection is
     * established it routes on "regone" alone, without checking the permission flag. When the
     * connection is lost it shows the same Retry/Exit dialog as networkerrorpop.
     */
    public void InternetRequirement()
    {

        NetworkConnectivity.sharedNetworkConnectivity().configure(SplashScreen.this);
        NetworkConnectivity.sharedNetworkConnectivity().startNetworkMonitor();

        NetworkConnectivity.sharedNetworkConnectivity().addNetworkMonitorListener(new NetworkMonitorListener() {
            @Override
            public void connectionEstablished() {
                if(Register.equals("1"))
                {
                    Intent intent = new Intent(SplashScreen.this, LogCheck.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(SplashScreen.this, RegisterPrimary.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void connectionLost() {
                Toast.makeText(getBaseContext(), "Connection lost. ", Toast.LENGTH_LONG).show();

                new AlertDialog.Builder(SplashScreen.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Network Error")
                        .setMessage("Internet or Wi-Fi Connection Required")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(SplashScreen.this,SplashScreen.class));
                                finish();

                            }

                        })
                        .setNegativeButton("Exit", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {

                                finish();

                            }

                        })

                        .show();
            }

            // No action is needed while a connectivity check is still running.
            @Override
            public void connectionCheckInProgress() {

            }
        });

    }
    /**
     * Shows a toast and a non-dismissing choice: Retry relaunches the splash so onCreate checks
     * connectivity again, and Exit just finishes the activity.
     */
    private void networkerrorpop() {
        Toast.makeText(getBaseContext(), "Connection lost. ", Toast.LENGTH_LONG).show();

        new AlertDialog.Builder(SplashScreen.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Network Error")
                .setMessage("Internet or Wi-Fi Connection Required")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(SplashScreen.this,SplashScreen.class));
                        finish();

                    }

                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }

                })

                .show();
    }
    /**
     * Left empty so the back key does nothing while the splash decides where to go.
     */
    @Override
    public void onBackPressed() {

    }
}
