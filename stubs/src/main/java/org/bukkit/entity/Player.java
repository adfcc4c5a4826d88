package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Stand-in for a player: what they are told (printed as [NAME] text and kept), their permissions
 * (an op has all), health, flight, food, effects, place and inventory.
 */
public class Player extends LivingEntity implements OfflinePlayer, CommandSender {

	public boolean op, online, played;
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();
	/** The stack held, while it is still in the inventory. */
	public ItemStack hand;

	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private double health = 20, maxHealth = 20, healthScale = 20;
	private boolean allowFlight, flying;
	private int foodLevel = 20;

	public Player(String name) {
		super(name, null);
	}

	/**
	 * Fixed per name, as on a server that runs without sign-in.
	 */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getDisplayName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return played;
	}

	public Player getPlayer() {
		return this;
	}

	public void sendMessage(String message) {
		String text = ChatColor.stripColor(message);
		messages.add(text);
		Bukkit.getServer().print("[" + name + "] " + text);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public double getHealth() {
		return health;
	}

	/**
	 * As on the server, a health below 0 or above the maximum is refused.
	 */
	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
		}
		this.health = health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	/**
	 * Lowering the maximum lowers the health above it.
	 */
	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
		health = Math.min(health, maxHealth);
	}

	public double getHealthScale() {
		return healthScale;
	}

	public void setHealthScale(double healthScale) {
		this.healthScale = healthScale;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public List<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.items.contains(hand) ? hand : new ItemStack(Material.AIR);
	}

	public boolean teleport(Location to) {
		location = to.clone();
		Bukkit.getServer().print(name + " teleports to " + to);
		return true;
	}

	public void launchProjectile(Class<? extends Entity> kind) {
		Bukkit.getServer().print(name + " launches " + kind.getSimpleName() + " from " + location);
	}

	/**
	 * Steps along the look direction from the eyes through air: the first other block, or the last
	 * one in range.
	 */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		double yaw = Math.toRadians(location.getYaw());
		double pitch = Math.toRadians(location.getPitch());
		Block block = null;
		for (double d = 0; d <= maxDistance; d += 0.1) {
			block = getWorld().getBlockAt(
					(int) Math.floor(location.getX() - Math.sin(yaw) * Math.cos(pitch) * d),
					(int) Math.floor(location.getY() + 1.62 - Math.sin(pitch) * d),
					(int) Math.floor(location.getZ() + Math.cos(yaw) * Math.cos(pitch) * d));
			if (block.getType() != Material.AIR) {
				return block;
			}
		}
		return block;
	}

	/**
	 * The other online players of this world within x, y and z blocks along each axis.
	 */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			if (p != this && p.getWorld() == getWorld()
					&& Math.abs(p.location.getX() - location.getX()) <= x
					&& Math.abs(p.location.getY() - location.getY()) <= y
					&& Math.abs(p.location.getZ() - location.getZ()) <= z) {
				near.add(p);
			}
		}
		return near;
	}

	public String toString() {
		return "CraftPlayer{name=" + name + "}";
	}
}
