// Stand-in for Play Games' sign-out listener (not served here).
package com.google.android.gms.games;

public interface OnSignOutCompleteListener {
    void onSignOutComplete();
}
