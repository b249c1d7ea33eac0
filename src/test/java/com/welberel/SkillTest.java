/*
 * Tests skill selection and use with a sword and the aura on. From level 3, dropping the sword
 * cycles the selected skill instead of dropping it. A sneaking left-click fires the selected skill
 * when cooldown and energy allow, and it hits within range only.
 */
package com.welberel;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 10 and 11: skill cycling and skill use. */
class SkillTest extends ServerTest {

    @Test
    void droppingTheSwordCyclesSkillsFromLevelThree() {
        swordAndAura(2);
        // At level 2 the drop goes through and the sword leaves the hand.
        assertTrue(server.drop(steve));
        assertEquals(Material.AIR, steve.getInventory().getItemInMainHand().getType());

        hold(steve, Material.DIAMOND_SWORD);
        console("auraadmin setlevel Steve 5");
        // At level 5 the drop is held back and moves the selection from 0 to 1. A second drop
        // wraps to 0, so two skills are open at that level.
        assertFalse(server.drop(steve));
        assertEquals(Material.DIAMOND_SWORD, steve.getInventory().getItemInMainHand().getType());
        assertEquals(1, aura(steve).getSelectedSkillIndex());
        assertEquals("[Steve action bar] ⚔ Skill: Spin Attack [35 Energy | 6s CD]", lastPrinted());
        assertFalse(server.drop(steve));
        assertEquals(0, aura(steve).getSelectedSkillIndex());

        type(steve, "aura off");
        assertTrue(server.drop(steve));
    }

    @Test
    void skillRunsThenWaitsForCooldownAndEnergy() {
        swordAndAura(2);
        steve.setSneaking(true);
        server.getWorld().drainEffects();
        // At level 2 a sneaking left-click does nothing and costs nothing.
        server.click(steve, Action.LEFT_CLICK_AIR);
        assertEquals(100, aura(steve).getAuraEnergy());
        assertNull(server.getWorld().drainEffects().get("ENTITY_WITHER_SHOOT"));

        console("auraadmin setlevel Steve 3");
        LivingEntity target = zombie(0, 6, 100);
        LivingEntity outside = zombie(11, 0, 100);
        server.click(steve, Action.LEFT_CLICK_AIR);
        // Slash Wave costs 30. The zombie 6 blocks ahead is hit, and the one 11 blocks to the side
        // is not.
        assertEquals(70, aura(steve).getAuraEnergy());
        assertEquals("[Steve action bar] ⚡ Slash Wave [70/100 Energy]", lastPrinted());
        // Slash Wave 7.5 and the unique-skill burst 6, each boosted by the level's 1.15
        assertEquals(100 - 13.5 * 1.15, target.getHealth(), 1e-9);
        assertEquals(100, outside.getHealth());
        Map<String, Integer> effects = server.getWorld().drainEffects();
        assertEquals(1, effects.get("ENTITY_WITHER_SHOOT"));
        assertEquals(1, effects.get("ITEM_TOTEM_USE"));

        // A second use during the cooldown is refused and costs nothing.
        server.click(steve, Action.LEFT_CLICK_AIR);
        assertTrue(lastPrinted().startsWith("[Steve action bar] ⏳ Skill Cooldown: "));
        assertEquals(70, aura(steve).getAuraEnergy());

        aura(steve).setLastUniqueSkillUse(0);
        // With the cooldown cleared, five slashes spend 50 and leave 20, which is under the 30 the
        // skill needs.
        for (int i = 0; i < 5; i++) {
            server.click(steve, Action.RIGHT_CLICK_AIR);
        }
        server.click(steve, Action.LEFT_CLICK_AIR);
        assertEquals("[Steve action bar] ✗ Not enough energy! Need 30", lastPrinted());
        assertEquals(20, aura(steve).getAuraEnergy());
    }

    @Test
    void eachUnlockedSkillRunsOnceSelected() {
        swordAndAura(9);
        steve.setSneaking(true);
        zombie(0, 3, 1000);
        String[] signatures = {"ENTITY_IRON_GOLEM_ATTACK", "ENTITY_ENDERMAN_TELEPORT", "LIGHTNING"};
        for (String signature : signatures) {
            // Each drop selects the next skill, and the cooldown and energy are restored so each
            // one can run.
            server.drop(steve);
            aura(steve).setLastUniqueSkillUse(0);
            aura(steve).regenerateEnergy(100);
            server.getWorld().drainEffects();
            server.click(steve, Action.LEFT_CLICK_AIR);
            assertNotNull(server.getWorld().drainEffects().get(signature), signature);
        }
        // The skills leave Steve 8 blocks south of where he joined.
        assertEquals(8, steve.getLocation().getZ(), 1e-9);
    }
}
