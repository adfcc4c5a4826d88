package me.torrevik.morph;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Stand-in for client-side particles: nothing is drawn; each display prints the particle and where.
 */
public enum ParticleEffect {
	NOTE;

	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center,
			double range) {
		Bukkit.getServer().print("particle " + this + " x" + amount + " at " + center);
	}
}
