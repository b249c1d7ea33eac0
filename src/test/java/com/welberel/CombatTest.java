/*
 * Tests the sword-driven combat paths with Steve facing south, which is +z. A sneaking right-click
 * just after moving toggles the aura. A right-click with the aura on slashes what is in front for
 * energy. A sword hit with the aura on is boosted and splashes nearby mobs. Kills give EXP only
 * while the aura is on.
 */
package com.welberel;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 6 to 9: sword toggle, basic slash, boosted melee, kill rewards. */
class CombatTest extends ServerTest {

    @Test
    void sneakingRightClickRightAfterMovingTogglesTheAura() {
        hold(steve, Material.DIAMOND_SWORD);
        steve.setSneaking(true);
        server.move(steve, at(0, 2));
        assertFalse(server.click(steve, Action.RIGHT_CLICK_AIR));
        assertTrue(aura(steve).isAuraActive());

        // After five ticks with no move, the same click no longer turns the aura off.
        server.getScheduler().tick(5);
        assertTrue(server.click(steve, Action.RIGHT_CLICK_AIR));
        assertTrue(aura(steve).isAuraActive());

        // A half-block move on each axis does not toggle it either.
        server.move(steve, at(0.5, 2.5));
        assertTrue(server.click(steve, Action.RIGHT_CLICK_AIR));
        assertTrue(aura(steve).isAuraActive());

        // With a stick in hand the click does not toggle.
        hold(steve, Material.STICK);
        server.move(steve, at(0, 4));
        assertTrue(server.click(steve, Action.RIGHT_CLICK_AIR));
        assertTrue(aura(steve).isAuraActive());

        // A click on a block comes once for each hand and toggles once.
        hold(steve, Material.DIAMOND_SWORD);
        server.move(steve, at(0, 6));
        assertFalse(server.click(steve, Action.RIGHT_CLICK_BLOCK));
        assertFalse(aura(steve).isAuraActive());
    }

    @Test
    void slashCostsEnergyAndHitsOnlyWhatIsInFront() {
        // The front zombie is 2 blocks ahead. The others are 2 behind and 3 to the side.
        swordAndAura(2);
        LivingEntity front = zombie(0, 2, 100);
        LivingEntity behind = zombie(0, -2, 20);
        LivingEntity aside = zombie(3, 0, 20);
        server.getWorld().drainEffects();

        // One slash costs 10 energy and takes 3 health from the front zombie only.
        server.click(steve, Action.RIGHT_CLICK_BLOCK);
        assertEquals(97, front.getHealth());
        assertEquals(20, behind.getHealth());
        assertEquals(20, aside.getHealth());
        assertEquals(90, aura(steve).getAuraEnergy());
        assertEquals("[Steve action bar] ⚔ Slash! [Energy: 90/100]", lastPrinted());
        Map<String, Integer> effects = server.getWorld().drainEffects();
        assertEquals(1, effects.get("ITEM_TRIDENT_THROW"));
        assertEquals(5, effects.get("CRIT"));

        // Nine more slashes spend the remaining 90. The front zombie loses 30 in all, and the
        // eleventh slash is refused without damage.
        for (int i = 0; i < 9; i++) {
            server.click(steve, Action.RIGHT_CLICK_AIR);
        }
        assertEquals(0, aura(steve).getAuraEnergy());
        server.click(steve, Action.RIGHT_CLICK_AIR);
        assertEquals("[Steve] ✗ Energy tidak cukup! (0/100)", lastPrinted());
        assertEquals(0, aura(steve).getAuraEnergy());
        assertEquals(70, front.getHealth());
    }

    @Test
    void swordHitWithAuraIsBoostedAndSplashes() {
        swordAndAura(1);
        LivingEntity victim = zombie(0, 2, 20);
        LivingEntity bystander = zombie(4, 2, 20);
        LivingEntity far = zombie(6, 2, 20);
        server.getWorld().drainEffects();

        // At level 1 the hit of 10 does 10.5, leaving 9.5. The bystander 4 blocks away loses half
        // of that, 5.25, and the one at 6 blocks is not touched.
        victim.damage(10, steve);
        assertEquals(9.5, victim.getHealth(), 1e-9);
        assertEquals(14.75, bystander.getHealth(), 1e-9);
        assertEquals(20, far.getHealth());
        assertEquals(0.1, victim.getVelocity().getZ(), 1e-9);
        assertEquals(0.02, victim.getVelocity().getY(), 1e-9);
        assertEquals(0.5, bystander.getVelocity().getX(), 1e-9);
        Map<String, Integer> effects = server.getWorld().drainEffects();
        assertEquals(1, effects.get("ENTITY_PLAYER_ATTACK_SWEEP"));
        assertEquals(8, effects.get("DUST #ff0000"));

        hold(steve, Material.STICK);
        // A stick hit is not boosted: 9.5 minus 5 leaves 4.5.
        victim.damage(5, steve);
        assertEquals(4.5, victim.getHealth(), 1e-9);
        hold(steve, Material.DIAMOND_SWORD);
        type(steve, "aura off");
        // With the aura off the sword is not boosted either: 4.5 minus 4 leaves 0.5.
        victim.damage(4, steve);
        assertEquals(0.5, victim.getHealth(), 1e-9);
    }

    @Test
    void killsRewardExpOnlyWithTheAuraOn() {
        swordAndAura(1);
        // The stick keeps the hit unboosted. The kill still gives EXP because the aura is on.
        hold(steve, Material.STICK);
        LivingEntity mob = zombie(0, 2, 5);
        mob.damage(10, steve);
        assertFalse(server.getWorld().getEntities().contains(mob));
        assertEquals(5, aura(steve).getCurrentExp());
        assertEquals("[Steve action bar] ⚔ Kill! [+5 EXP]", lastPrinted());

        Player alex = server.join("Alex");
        console("auraadmin setlevel Alex 3");
        // Killing a level 3 player gives 30 EXP and counts a kill for Steve and a death for Alex.
        // Alex's health reads 20 again afterwards.
        alex.damage(100, steve);
        assertEquals(20, alex.getHealth());
        assertEquals(35, aura(steve).getCurrentExp());
        assertEquals(1, aura(steve).getKillCount());
        assertEquals(1, aura(alex).getDeathCount());
        assertEquals("[Steve] ⚔ Kill! Alex [+30 EXP]", lastPrinted());

        console("auraadmin addexp Steve 60");
        // 35 + 60 + 5 reaches the 100 that level 1 needs, giving level 2 with 0 EXP, a title and
        // the level-up sound.
        zombie(0, 2, 1).damage(1, steve);
        assertEquals(2, aura(steve).getCurrentLevel().getLevel());
        assertEquals(0, aura(steve).getCurrentExp());
        assertTrue(printed("[Steve title] Level Up! / Apprentice Aura"));
        assertEquals(1, server.getWorld().drainEffects().get("ENTITY_PLAYER_LEVELUP"));

        type(steve, "aura off");
        zombie(0, 2, 1).damage(1, steve);
        assertEquals(0, aura(steve).getCurrentExp());
    }
}
