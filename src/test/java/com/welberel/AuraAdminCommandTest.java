/*
 * Runs /auraadmin from the console, and once from a player, then checks the outcome through the
 * loaded AuraPlayer data, the printed lines and the player files. The tests cover EXP carrying
 * across levels, top, status and reset, rejection of bad input without side effects, and tab
 * completion. Printed lines appear without the formatting codes the command sends, each prefixed
 * with who received them.
 */
package com.welberel;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Job 5: /auraadmin, and the EXP rules it drives. */
class AuraAdminCommandTest extends ServerTest {

    @Test
    void setlevelAndAddexpCarryEachRequirementOver() {
        console("auraadmin setlevel Steve 3");
        assertEquals(3, aura(steve).getCurrentLevel().getLevel());
        assertTrue(printed("[Console] ✓ Steve is now level 3"));
        assertTrue(printed("[Steve] ✓ Your aura is now level 3 (Journeyman Aura)"));

        // Level 3 needs 600, so 700 leaves level 4 with 100. The level-up message comes from the
        // manager's EXP path.
        console("auraadmin addexp Steve 700");
        assertEquals(4, aura(steve).getCurrentLevel().getLevel());
        assertEquals(100, aura(steve).getCurrentExp());
        assertTrue(printed("[Steve] ✓ Level Up! Sekarang level 4"));

        Player alex = server.join("Alex");
        // Level 1 needs 100, so 350 leaves level 2 with 250.
        console("auraadmin addexp Alex 350");
        assertEquals(2, aura(alex).getCurrentLevel().getLevel());
        assertEquals(250, aura(alex).getCurrentExp());

        console("auraadmin setlevel Steve 10");
        // At level 10 nothing is taken off, so the full 5000 stays as EXP.
        console("auraadmin addexp Steve 5000");
        assertEquals(10, aura(steve).getCurrentLevel().getLevel());
        assertEquals(5000, aura(steve).getCurrentExp());
    }

    @Test
    void resetTopAndStatus() {
        Player alex = server.join("Alex");
        console("auraadmin setlevel Alex 5");
        console("auraadmin setlevel Steve 2");
        // setlevel zeroed Steve's EXP, so he holds exactly the 40 given here.
        console("auraadmin addexp Steve 40");
        console("auraadmin top");
        assertTrue(printed("[Console] #1 Alex - Level 5 (0 EXP)"));
        // Steve's row is the last line, so exactly these two players are loaded.
        assertEquals("[Console] #2 Steve - Level 2 (40 EXP)", lastPrinted());
        console("auraadmin top 1");
        assertEquals("[Console] #1 Alex - Level 5 (0 EXP)", lastPrinted());

        console("auraadmin status");
        assertTrue(printed("[Console] Version: 1.0.0"));
        assertTrue(printed("[Console] Loaded players: 2"));
        assertEquals("[Console] Bedrock support: disabled", lastPrinted());

        type(steve, "aura on");
        // The aura is on and the file exists before reset, so both the deactivation and the
        // deletion are exercised.
        plugin.getAuraManager().saveAllPlayerData();
        console("auraadmin reset Steve");
        assertTrue(printed("[Steve] ✗ Aura deactivated!"));
        assertNull(aura(steve));
        assertFalse(playerFile(steve).exists());
        assertTrue(playerFile(alex).exists());
        type(steve, "aura on");
        assertEquals(1, aura(steve).getCurrentLevel().getLevel());
    }

    @Test
    void badArgumentsChangeNothing() {
        console("auraadmin setlevel Steve 2");
        // Each pair is a bad input and the last line it prints. Help output ends with the status
        // line.
        String[][] answers = {
            {"auraadmin setlevel Bob 3", "[Console] Player not online: Bob"},
            {"auraadmin setlevel Steve 11", "[Console] Level must be between 1 and 10!"},
            {"auraadmin setlevel Steve 0", "[Console] Level must be between 1 and 10!"},
            {"auraadmin setlevel Steve", "[Console] Usage: /auraadmin setlevel <player> <1-10>"},
            {"auraadmin addexp Steve x", "[Console] Not a number: x"},
            {"auraadmin addexp Steve 0", "[Console] Amount must be at least 1!"},
            {"auraadmin reset Bob", "[Console] Player not online: Bob"},
            {"auraadmin top 0", "[Console] Amount must be at least 1!"},
            {"auraadmin", "[Console] /auraadmin status - Show the plugin status"},
            {"auraadmin fly", "[Console] /auraadmin status - Show the plugin status"},
        };
        for (String[] answer : answers) {
            console(answer[0]);
            assertEquals(answer[1], lastPrinted(), answer[0]);
        }
        // None of the inputs above changed the level 2 and 0 EXP set first.
        assertEquals(2, aura(steve).getCurrentLevel().getLevel());
        assertEquals(0, aura(steve).getCurrentExp());

        // Steve lacks the admin permission, so the server refuses before the command runs.
        type(steve, "auraadmin setlevel Steve 9");
        assertTrue(lastPrinted().contains("do not have permission"));
        assertEquals(2, aura(steve).getCurrentLevel().getLevel());
    }

    @Test
    void tabCompletesSubcommandsPlayersAndLevels() {
        server.join("Alex");
        assertEquals(List.of("setlevel", "status"), server.tabComplete(steve, "auraadmin s"));
        // Names come in join order.
        assertEquals(List.of("Steve", "Alex"), server.tabComplete(server.getConsole(), "auraadmin setlevel "));
        assertEquals(List.of("Alex"), server.tabComplete(server.getConsole(), "auraadmin reset a"));
        assertEquals(List.of("1", "10"), server.tabComplete(server.getConsole(), "auraadmin setlevel Steve 1"));
        assertEquals(List.of(), server.tabComplete(server.getConsole(), "auraadmin top "));
    }
}
