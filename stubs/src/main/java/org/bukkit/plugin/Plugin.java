package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for a loaded plug-in, as other code sees it.
 */
public interface Plugin {

	FileConfiguration getConfig();
}
