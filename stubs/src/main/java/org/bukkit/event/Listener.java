package org.bukkit.event;

/**
 * Stand-in for a class whose EventHandler methods the plug-in manager calls.
 */
public interface Listener {
}
