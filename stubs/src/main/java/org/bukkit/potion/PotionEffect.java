package org.bukkit.potion;

/**
 * Stand-in for a potion effect: its kind, length in ticks and zero-based amplifier.
 */
public class PotionEffect {

	private final PotionEffectType type;
	private final int duration, amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getAmplifier() {
		return amplifier;
	}

	public String toString() {
		return type + " " + amplifier + " for " + duration + " ticks";
	}
}
