/*
 * Callback contract through which a connection's state is reported: established, lost, or being
 * checked.
 */
package com.vallelor.vallambermat;

public interface NetworkMonitorListener {
    void connectionEstablished();
    void connectionLost();
    void connectionCheckInProgress();
}
