/*
 * Holds one lazily created, shared instance. configure must run before startNetworkMonitor, which
 * registers a single receiver on the application context. Each connectivity broadcast rechecks the
 * state through InternetConnection, then calls connectionCheckInProgress on every listener,
 * followed by connectionEstablished or connectionLost.
 */
package com.vallelor.vallambermat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared watcher of the network: once started, it tells its listeners whenever the connection is
 * established or lost.
 */
public class NetworkConnectivity {

    private static NetworkConnectivity sharedNetworkConnectivity;
    private final List<NetworkMonitorListener> listeners = new ArrayList<>();
    /**
     * An application context keeps the receiver independent of any one activity's lifetime.
     */
    private Context context;
    /**
     * A second start returns early, so only one receiver is ever registered.
     */
    private boolean monitoring;

    public static synchronized NetworkConnectivity sharedNetworkConnectivity() {
        if (sharedNetworkConnectivity == null) {
            sharedNetworkConnectivity = new NetworkConnectivity();
        }
        return sharedNetworkConnectivity;
    }

    public void configure(Context context) {
        this.context = context.getApplicationContext();
    }

    // The system sends a sticky CONNECTIVITY_ACTION at once on registering, and again on each change.
    public void startNetworkMonitor() {
        if (monitoring) {
            return;
        }
        monitoring = true;
        // configure must run first; if context is still null, this line throws
        // NullPointerException.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean connected = InternetConnection.checkConnection(c);
                // Iterating over a copy lets a listener be added during dispatch without a
                // ConcurrentModificationException.
                for (NetworkMonitorListener listener : new ArrayList<>(listeners)) {
                    listener.connectionCheckInProgress();
                    if (connected) {
                        listener.connectionEstablished();
                    } else {
                        listener.connectionLost();
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addNetworkMonitorListener(NetworkMonitorListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice, and none can be
        // removed.
        listeners.add(listener);
    }
}
