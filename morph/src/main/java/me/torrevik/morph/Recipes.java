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
		
		ItemStack helmet = new ItemStack(Material.STICK, 1); 
        // Edits to this meta only reach the item when setItemMeta is called, so that call must
        // come before building the recipe.
        ItemMeta meta = helmet.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_AQUA + "Magic Ender Stick");//magic ender stick name
        meta.setLore(Arrays.asList(new String[] { (ChatColor.GRAY + "Leftclick to teleport!") }));//left click to teleport (action)
        helmet.setItemMeta(meta);
		// The result stack already carries the name and lore, so every crafted item shows them.
		ShapedRecipe hrecipe = new ShapedRecipe(helmet);
		
		// Each row is three slots, with spaces as empty slots. This puts two pearls and a stick on
		// a diagonal.
		hrecipe.shape(new String[] { "  E", " E ", "S  "});//crafting table recipe
		hrecipe.setIngredient('E', Material.ENDER_PEARL);
		hrecipe.setIngredient('S', Material.STICK);
		Bukkit.getServer().addRecipe(hrecipe);
		
	}//end erecipe
	
	public void srecipe(){
		
		ItemStack helmet = new ItemStack(Material.BONE, 1); 
        ItemMeta meta = helmet.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_GRAY + "Magic Skeleton Bone");//magic bone name
        meta.setLore(Arrays.asList(new String[] { (ChatColor.GRAY + "Leftclick to shoot!") }));//left click to shoot
        
        helmet.setItemMeta(meta);
        ShapedRecipe hrecipe = new ShapedRecipe(helmet);
		
		// The bow goes in the centre, with bones on the left column and string on the right.
		hrecipe.shape(new String[] { " BS", "BDS", " BS"});//crafting table recipe
		hrecipe.setIngredient('B', Material.BONE);
		hrecipe.setIngredient('S', Material.STRING);
		hrecipe.setIngredient('D', Material.BOW);
		Bukkit.getServer().addRecipe(hrecipe);
		
	}//end srecipe
	
	public void grecipe(){
		
		ItemStack helmet = new ItemStack(Material.GHAST_TEAR, 1); 
        ItemMeta meta = helmet.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_PURPLE + "Magic Ghast Tear");//ghast tear name
        meta.setLore(Arrays.asList(new String[] { (ChatColor.GRAY + "Leftclick to shoot!") }));//left click to shoot
        
        helmet.setItemMeta(meta);
        ShapedRecipe hrecipe = new ShapedRecipe(helmet);
		
		hrecipe.shape(new String[] { "QBQ", "BTB", "QBQ"});//crafting table recipe
		hrecipe.setIngredient('Q', Material.QUARTZ);
		hrecipe.setIngredient('B', Material.BLAZE_POWDER);
		// Ingredients are matched by material only, so any ghast tear fits the centre slot.
		hrecipe.setIngredient('T', Material.GHAST_TEAR);
		Bukkit.getServer().addRecipe(hrecipe);
		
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
