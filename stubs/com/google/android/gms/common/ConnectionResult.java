// Stand-in for Play services' ConnectionResult (not served here): the stand-in clients never fail,
// so no result is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
