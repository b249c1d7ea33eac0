// Stand-in for Floodgate's API, written from what the plug-in calls; not the real library.
package org.geysermc.floodgate.api;

import java.util.UUID;

/** Floodgate's API: a Bedrock player's UUID has its most significant 64 bits at zero. */
public final class FloodgateApi {
    private static final FloodgateApi INSTANCE = new FloodgateApi();

    public static FloodgateApi getInstance() {
        return INSTANCE;
    }

    public boolean isFloodgatePlayer(UUID uuid) {
        return uuid.getMostSignificantBits() == 0;
    }
}
