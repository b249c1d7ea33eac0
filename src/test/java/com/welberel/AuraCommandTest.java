/*
 * Tests /aura and /aurainfo from a player and from the console. Turning the aura on plays sounds
 * and particles, and turning it off resets walk speed to 0.2. Info is shown only once the player's
 * data is loaded. The tests also cover the help, an unknown subcommand and the refusal of console
 * use.
 */
package com.welberel;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 2 to 4: /aura and /aurainfo. */
class AuraCommandTest extends ServerTest {

    @Test
    void activateDeactivateAndToggle() {
        type(steve, "aura on");
        assertTrue(aura(steve).isAuraActive());
        assertTrue(printed("[Steve] ✓ Aura activated!"));
        // Draining clears the counts, so later checks see only new effects.
        Map<String, Integer> effects = server.getWorld().drainEffects();
        assertEquals(1, effects.get("BLOCK_BEACON_ACTIVATE"));
        assertEquals(1, effects.get("ENTITY_ENDER_DRAGON_FLAP"));
        assertEquals(30, effects.get("DUST #ff0000"));

        // An odd speed shows that deactivation sets walk speed back to 0.2 rather than keeping it.
        steve.setWalkSpeed(0.11f);
        type(steve, "aura off");
        assertFalse(aura(steve).isAuraActive());
        assertEquals(0.2f, steve.getWalkSpeed());
        assertTrue(printed("[Steve] ✗ Aura deactivated!"));

        type(steve, "aura toggle");
        assertTrue(aura(steve).isAuraActive());
        type(steve, "aura toggle");
        assertFalse(aura(steve).isAuraActive());
    }

    @Test
    void infoShowsTheSummaryOnlyForAKnownPlayer() {
        type(steve, "aurainfo");
        type(steve, "aura info");
        // Before any command has loaded Steve's data, neither info command prints the summary.
        assertFalse(printed("Aura Info"));

        type(steve, "aura on");
        // "stats" is accepted as another way to ask for the summary.
        type(steve, "aura stats");
        assertTrue(printed("[Steve] Level: 1 - Novice Aura"));
        assertTrue(printed("[Steve] EXP: 0/100"));
        assertTrue(printed("[Steve] Energy: 100/100"));
        assertTrue(printed("[Steve] Aura: Active"));
        assertTrue(printed("[Steve] Kills: 0 Deaths: 0"));
        assertEquals("[Steve] Platform: Java", lastPrinted());
        type(steve, "aurainfo");
        // Once the data is loaded, /aurainfo prints the same header a second time.
        assertEquals(2, server.getPrinted().stream().filter(line -> line.equals("[Steve] === Aura Info: Steve ===")).count());
    }

    @Test
    void helpUnknownSubcommandAndConsoleRefusal() {
        type(steve, "aura");
        assertEquals("[Steve] /aura help - Show this help message", lastPrinted());
        type(steve, "aura fly");
        assertTrue(printed("[Steve] Unknown subcommand: fly"));
        assertEquals("[Steve] /aura <activate|deactivate|toggle|info|help>", lastPrinted());

        for (String line : new String[] {"aura on", "aura", "aurainfo"}) {
            console(line);
            assertEquals("[Console] Command hanya bisa digunakan oleh player!", lastPrinted());
        }
    }
}
