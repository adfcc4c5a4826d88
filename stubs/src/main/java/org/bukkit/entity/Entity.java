package org.bukkit.entity;

/**
 * Stand-in for anything that lives in a world.
 */
public interface Entity {
}
