package org.bukkit;

/**
 * Stand-in for the game server's static entry point: hands out the one running stand-in server.
 */
public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server s) {
		server = s;
	}
}
