package me.torrevik.morph;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Recipes {

	Plugin pl = null;//plugin for config
	
	/**
	 * The plugin supplies the config read in setup, so it must be set before setup runs.
	 */
	public Recipes(Plugin plugin){
		
		pl = plugin;

	}//end constructor
	
	/**
	 * Enderman recipe is registered only when the config string is exactly "false". A missing key
	 * returns null, so that recipe is then skipped. The other three recipes are always added.
	 */
	public void setup(){//setup all recipes
		
		//if endermen are enabled, add the recipe
		if ("false".equals(pl.getConfig().getString("disable-endermen"))){erecipe();}
		
		//add other recipes
		srecipe();
		grecipe();
		brecipe();
		
	}//end setup
	
	public void erecipe(){
		
		ItemStack stick = new ItemStack(Material.STICK, 1); 
        // Edits to this meta only reach the item when setItemMeta is called, so that call must
        // come before building the recipe.
        ItemMeta meta = stick.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_AQUA + "Magic Ender Stick");//magic ender stick name
        meta.setLore(Arrays.asList(new String[] { (ChatColor.GRAY + "Leftclick to teleport!") }));//left click to teleport (action)
        stick.setItemMeta(meta);
		// The result stack already carries the name and lore, so every crafted item shows them.
		ShapedRecipe erecipe = new ShapedRecipe(stick);
		
		// Each row is three slots, with spaces as empty slots. This puts two pearls and a stick on
		// a diagonal.
		erecipe.shape(new String[] { "  E", " E ", "S  "});//crafting table recipe
		erecipe.setIngredient('E', Material.ENDER_PEARL);
		erecipe.setIngredient('S', Material.STICK);
		Bukkit.getServer().addRecipe(erecipe);
		
	}//end erecipe
	
	public void srecipe(){
		
		ItemStack bone = new ItemStack(Material.BONE, 1); 
        ItemMeta meta = bone.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_GRAY + "Magic Skeleton Bone");//magic bone name
        meta.setLore(Arrays.asList(new String[] { (ChatColor.GRAY + "Leftclick to shoot!") }));//left click to shoot
        
        bone.setItemMeta(meta);
        ShapedRecipe srecipe = new ShapedRecipe(bone);
		
		// The bow goes in the centre, with bones on the left column and string on the right.
		srecipe.shape(new String[] { " BS", "BDS", " BS"});//crafting table recipe
		srecipe.setIngredient('B', Material.BONE);
		srecipe.setIngredient('S', Material.STRING);
		srecipe.setIngredient('D', Material.BOW);
		Bukkit.getServer().addRecipe(srecipe);
		
	}//end srecipe
	
	public void grecipe(){
		
		ItemStack ghasttear = new ItemStack(Material.GHAST_TEAR, 1); 
        ItemMeta meta = ghasttear.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_PURPLE + "Magic Ghast Tear");//ghast tear name
        meta.setLore(Arrays.asList(new String[] { (ChatColor.GRAY + "Leftclick to shoot!") }));//left click to shoot
        
        ghasttear.setItemMeta(meta);
        ShapedRecipe grecipe = new ShapedRecipe(ghasttear);
		
		grecipe.shape(new String[] { "QBQ", "BTB", "QBQ"});//crafting table recipe
		grecipe.setIngredient('Q', Material.QUARTZ);
		grecipe.setIngredient('B', Material.BLAZE_POWDER);
		// Ingredients are matched by material only, so any ghast tear fits the centre slot.
		grecipe.setIngredient('T', Material.GHAST_TEAR);
		Bukkit.getServer().addRecipe(grecipe);
		
	}//end grecipe
	
	public void brecipe(){

		ItemStack blazerod = new ItemStack(Material.BLAZE_ROD);//creates a blaze rod item
		ItemMeta meta = blazerod.getItemMeta();
		meta.setDisplayName(ChatColor.GOLD + "Magic Blaze Rod");//magic rod name
		meta.setLore(Arrays.asList(new String[] { (ChatColor.GRAY + "Leftclick to shoot!") }));//left click to shoot
		blazerod.setItemMeta(meta);
		ShapedRecipe brecipe = new ShapedRecipe(blazerod);
		
		brecipe.shape(new String[] { "PDP", "QBQ", "PDP"});//crafting table recipe
		brecipe.setIngredient('P', Material.BLAZE_POWDER);
		brecipe.setIngredient('D', Material.DIAMOND);
		brecipe.setIngredient('Q', Material.QUARTZ);
		// Ingredients are matched by material only, so any blaze rod fits the centre slot.
		brecipe.setIngredient('B', Material.BLAZE_ROD);
		Bukkit.getServer().addRecipe(brecipe);
		
	}//end brecipe
	
}//end Recipes
