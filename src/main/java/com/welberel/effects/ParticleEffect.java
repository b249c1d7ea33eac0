/*
 * Draws colored particle shapes for the aura: a flat ring at the feet, a randomized slash arc in
 * front of the eyes, a spherical burst and a short hit splash. Each method builds a DustOptions
 * from a color and size and returns early if the location has no world. Each then places particles
 * at coordinates it computes itself. Ring and burst pass zero offsets and zero extra so each
 * particle lands exactly where computed, while slash and hit pass small offsets to thicken the
 * shape. No state is kept between calls.
 */
package com.welberel.effects;

import com.welberel.aura.AuraLevel;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Particle effect manager for aura visual effects.
 * Uses DUST particles with DustOptions for color support.
 */
public class ParticleEffect {
    
    // Particle size constants
    private static final float AURA_RING_SIZE = 1.2f;
    /**
     * Used only by spawnBurstEffect.
     */
    private static final float BURST_SIZE = 2.0f;
    
    /**
     * Spawn aura ring around player's feet.
     */
    public void spawnAuraRing(Player player, AuraLevel level) {
        AuraLevel.AuraEffect effect = level.getEffect();
        Color color = effect.getColor();
        Location center = player.getLocation().add(0, 0.2, 0); // Just above the feet

        World world = center.getWorld();
        if (world == null) return;

        // Radius grows with level
        double radius = 0.8 + (level.getLevel() * 0.15);
        // Point count grows with level
        int points = 12 + (level.getLevel() * 2);

        Particle.DustOptions dust = new Particle.DustOptions(color, AURA_RING_SIZE);

        // Level 4 gives radius 1.4 and 20 points, one every 18 degrees, all at the same height.
        for (int i = 0; i < points; i++) {
            double angle = (2 * Math.PI / points) * i;
            double x = center.getX() + radius * Math.cos(angle);
            double z = center.getZ() + radius * Math.sin(angle);

            // Zero offsets and extra keep each particle exactly on the ring
            world.spawnParticle(Particle.DUST, x, center.getY(), z, 1, 0, 0, 0, 0, dust);
        }
    }

    /**
     * Spawn sword slash effect - curved arc in front of player.
     */
    public void spawnSlashEffect(Player player, Color color) {
        Location eyeLocation = player.getEyeLocation();
        World world = eyeLocation.getWorld();
        if (world == null) return;

        // Get player's facing direction (Yaw is in degrees)
        float yaw = eyeLocation.getYaw();
        // Minecraft: 0 yaw = South (+Z), 90 yaw = West (-X)
        double yawRad = Math.toRadians(yaw);

        double arcRadius = 1.5 + (Math.random() * 1.5); // Random radius 1.5-3.0
        // Arc range of 60-120 degrees
        double baseArcRange = Math.toRadians(60 + (Math.random() * 60));
        
        // Random rotation offset for the arc center
        double rotationOffset = Math.toRadians((Math.random() - 0.5) * 30); // +/- 15 degrees

        // Particle count (7-11)
        int points = 7 + (int)(Math.random() * 5);

        // Slightly random particle size for texture (0.8 - 2.0)
        float particleSize = 0.8f + (float)(Math.random() * 1.2f);
        Particle.DustOptions dust = new Particle.DustOptions(color, particleSize);

        // points is at least 7, so points - 1 is never zero. t runs from 0 at the first point to
        // exactly 1 at the last.
        for (int i = 0; i < points; i++) {
            // Position along the arc (0 to 1)
            double t = (double) i / (points - 1);
            // Spreads the points evenly across an arc centered on the facing. With a 90-degree
            // range, the first point sits at -45 degrees and the last at +45.
            double angleOffset = -baseArcRange / 2.0 + baseArcRange * t;
            
            // Final angle = Forward direction + Random Rotation + Arc Offset
            double finalAngle = yawRad + rotationOffset + angleOffset;
            
            // MC x (West/East) = -sin(yaw), z (South/North) = cos(yaw)
            double xOffset = -Math.sin(finalAngle) * arcRadius;
            double zOffset = Math.cos(finalAngle) * arcRadius;
            
            // Vertical arch: ends at -0.3, middle at +0.3
            double yOffset = -0.3 + (0.6 * (1.0 - Math.pow(2.0 * t - 1.0, 2)));
            
            // Add random height jitter for messy paint-splash look
            double randomY = (Math.random() - 0.5) * 0.4; // +/- 0.2 height variance
            
            // Jitter is added after the arch. The ends therefore fall between -0.5 and -0.1, and
            // the middle between 0.1 and 0.5.
            yOffset += randomY;

            // Cloned because Location.add changes the object it is called on; without the clone,
            // offsets would pile up across iterations.
            Location particleLoc = eyeLocation.clone().add(xOffset, yOffset, zOffset);

            // Small batch with random spread to make the shape thick
            world.spawnParticle(Particle.DUST, particleLoc, 3, 0.1 + (Math.random() * 0.1), 0.1 + (Math.random() * 0.1), 0.1 + (Math.random() * 0.1), 0, dust);
        }
    }
    
    /**
     * Spawn burst effect (for activation and kills).
     * Uses extra=0 for precise placement.
     */
    public void spawnBurstEffect(Location location, Color color, double radius) {
        World world = location.getWorld();
        if (world == null) return;
        
        Particle.DustOptions dust = new Particle.DustOptions(color, BURST_SIZE);
        // There are always 30 points whatever the radius, so larger bursts look sparser.
        int points = 30;
        
        for (int i = 0; i < points; i++) {
            double theta = Math.random() * 2 * Math.PI;
            // Taking phi as the arc cosine of a uniform value in [-1, 1] spreads points evenly
            // over the sphere surface instead of bunching them at the poles.
            double phi = Math.acos(2 * Math.random() - 1);
            
            double x = radius * Math.sin(phi) * Math.cos(theta);
            double y = radius * Math.sin(phi) * Math.sin(theta);
            double z = radius * Math.cos(phi);
            
            // Raised one block so the sphere centers on the body rather than the feet.
            Location particleLoc = location.clone().add(x, y + 1, z);
            
            // extra=0, single point per call
            world.spawnParticle(Particle.DUST, particleLoc, 1, 0, 0, 0, 0, dust);
        }
    }
    
    /**
     * Spawn hit effect at a location.
     */
    public void spawnHitEffect(Location location, Color color) {
        World world = location.getWorld();
        if (world == null) return;
        
        // A smaller dust size than the ring or burst uses.
        Particle.DustOptions dust = new Particle.DustOptions(color, 0.8f);
        
        // Quick burst of particles
        world.spawnParticle(Particle.DUST, location.clone().add(0, 1, 0), 8, 0.3, 0.3, 0.3, 0, dust);
        // CRIT takes no dust data, and its extra of 0.1 gives the sparks a small speed.
        world.spawnParticle(Particle.CRIT, location.clone().add(0, 1, 0), 5, 0.2, 0.2, 0.2, 0.1);
    }
}
