// Stand-in for Play Games' GamesClient (not served here). No service is reached: submitted scores are
// kept in memory, the best one for each leaderboard, and the leaderboards intent carries them as extras.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class GamesClient extends GooglePlayServicesClient {
    private static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private final HashMap<String, Long> bestScores = new HashMap<String, Long>();

    private GamesClient(ConnectionCallbacks connectionCallbacks) {
        super(connectionCallbacks);
    }

    /**
     * This stub keeps only the highest score for each leaderboard in memory and drops a lower one,
     * unlike the real client, which sends each score to the Play Games service.
     */
    public void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    public Intent getAllLeaderboardsIntent() {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
        for (Map.Entry<String, Long> entry : bestScores.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue().longValue());
        }
        return intent;
    }

    public void signOut(final OnSignOutCompleteListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
                listener.onSignOutComplete();
            }
        });
    }

    public static class Builder {
        private final ConnectionCallbacks connectionCallbacks;

        public Builder(Context context, ConnectionCallbacks connectionCallbacks,
                       OnConnectionFailedListener connectionFailedListener) {
            // The failure listener is ignored here, unlike the real builder, which registers it.
            this.connectionCallbacks = connectionCallbacks;
        }

        public Builder setGravityForPopups(int gravity) {
            // The stand-in shows no popups.
            return this;
        }

        public GamesClient create() {
            return new GamesClient(connectionCallbacks);
        }
    }
}
