// Stand-in for Play services' client connection (not served here). No service is reached: connect()
// succeeds and reports onConnected to the registered callbacks later, on the main thread.
package com.google.android.gms.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public abstract class GooglePlayServicesClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private boolean connected;

    protected GooglePlayServicesClient(ConnectionCallbacks connectionCallbacks) {
        registerConnectionCallbacks(connectionCallbacks);
    }

    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                for (ConnectionCallbacks connectionCallbacks : new ArrayList<ConnectionCallbacks>(callbacks)) {
                    connectionCallbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        if (!callbacks.contains(connectionCallbacks)) {
            callbacks.add(connectionCallbacks);
        }
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        // A stand-in connection never fails, so the listener is never called.
    }
}
