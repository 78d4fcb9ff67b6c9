// Stand-in for Play services' app-state sign-out listener (not served here).
package com.google.android.gms.appstate;

public interface OnSignOutCompleteListener {
    void onSignOutComplete();
}
