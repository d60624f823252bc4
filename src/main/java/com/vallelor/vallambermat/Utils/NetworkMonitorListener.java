package com.vallelor.vallambermat.Utils;

/**
 * Callbacks for a network check: started, succeeded or failed.
 */
public interface NetworkMonitorListener {
    void connectionEstablished();
    void connectionLost();
    void connectionCheckInProgress();
}
