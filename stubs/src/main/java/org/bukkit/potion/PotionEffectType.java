package org.bukkit.potion;

/**
 * Stand-in for the kinds of potion effect the plug-in names.
 */
public enum PotionEffectType {
	BLINDNESS, FIRE_RESISTANCE, INCREASE_DAMAGE, JUMP, NIGHT_VISION, SLOW, SPEED, WATER_BREATHING;

	public PotionEffect createEffect(int duration, int amplifier) {
		return new PotionEffect(this, duration, amplifier);
	}
}
