// Stand-in for the Plus client of Play services (not served here). No service is reached: connect()
// succeeds and reports onConnected to the registered callbacks later, on the main thread.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.PersonBuffer;

public class PlusClient extends GooglePlayServicesClient {

    public interface OnPeopleLoadedListener {
        void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
    }

    private PlusClient(ConnectionCallbacks connectionCallbacks) {
        super(connectionCallbacks);
    }

    public static class Builder {
        private final ConnectionCallbacks connectionCallbacks;

        public Builder(Context context, ConnectionCallbacks connectionCallbacks,
                       OnConnectionFailedListener connectionFailedListener) {
            this.connectionCallbacks = connectionCallbacks;
        }

        public Builder setScopes(String... scopes) {
            // The stand-in asks for no permissions.
            return this;
        }

        public PlusClient build() {
            return new PlusClient(connectionCallbacks);
        }
    }
}
