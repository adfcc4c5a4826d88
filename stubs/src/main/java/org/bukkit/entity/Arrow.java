package org.bukkit.entity;

/**
 * Stand-in for the projectile kind that a player launches; the server only prints its launch.
 */
public interface Arrow extends Entity {
}
