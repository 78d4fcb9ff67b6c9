// Stand-in for the sign-in helper activity of the Play Games samples (not served here). No account
// service is reached: a sign-in that the user starts succeeds and is reported back later, on the
// main thread, through onSignInSucceeded().
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseGameActivity extends Activity {
    public static final int CLIENT_GAMES = 1;

    private boolean signedIn;

    /**
     * The clients asked for are not needed by the stand-in: it only keeps the sign-in.
     */
    protected BaseGameActivity(int requestedClients) {
    }

    protected boolean isSignedIn() {
        return signedIn;
    }

    protected void beginUserInitiatedSignIn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                signedIn = true;
                onSignInSucceeded();
            }
        });
    }

    protected abstract void onSignInSucceeded();

    protected abstract void onSignInFailed();
}
