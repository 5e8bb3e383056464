/*
 * Keeps furnaces placed from a specially named furnace item burning without using up their fuel.
 * Placing such an item records the block's location string in an integer-keyed map, and breaking
 * that block removes the entry. Burn events at a recorded location reset the fuel stack to two.
 * The map is read from furnaces.dat on enable and written back on disable, so changes between
 * those calls are kept only if disable runs. The item name comes from the config, with & turned
 * into the section sign for colour codes.
 */
package me.weldanex.infinitefurnace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener{
	/**
	 * Players with this permission, or operators, may click the fuel slot of a named furnace; for
	 * anyone else the click is cancelled.
	 */
	public Permission allow = new Permission("infinitefurnace.allow");
	public Permission get = new Permission("infinitefurnace.get");
	/**
	 * Values are Location.toString() strings; keys only need to be unique, not contiguous.
	 */
	HashMap<Integer, String> data;
	String name = "";
	public void onEnable(){
    	getServer().getPluginManager().registerEvents(this, this);
    	getServer().getPluginManager().addPermission(allow);
    	getServer().getPluginManager().addPermission(get);
    	
        File dir = getDataFolder();
        if(!dir.exists()){
                if(!dir.mkdir()){
                        System.out.println("Could not create directory for plugin: " + getDescription().getName());
                }
        }

    	// load returns null when the file is missing or unreadable, and the null check below then
    	// swaps in an empty map.
    	data =  (HashMap<Integer, String>) load(new File(this.getDataFolder(), "furnaces.dat"));
    	// saveDefaultConfig runs first so a config file is written out before Name is read from
    	// it.
    	saveDefaultConfig();
    	name = getConfig().getString("Name").replaceAll("&", "§");
    	if(data == null){
    		data = new HashMap<Integer, String>();
    	}
    }
    public void save(Object o, File f) { //Save the plugin data
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			// Uses Java object serialization and overwrites any earlier file contents.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
			oos.writeObject(o);
			oos.flush();
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public Object load(File f) {
    	try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
			Object o2 = ois.readObject();
			ois.close();
			return o2;
		} catch (Exception e) {
			return null;
		}
	}
    public void onDisable(){
    	save(data, new File(this.getDataFolder(), "furnaces.dat"));
    }
    @EventHandler
    public void onBurn(FurnaceBurnEvent event){
    	// keys can have gaps after a furnace is removed, so match on the stored locations
    	if(data.containsValue(event.getBlock().getLocation().toString())){
    		// Each time one fuel item is consumed the stack is set back to two, so it never runs
    		// out.
    		event.getFuel().setAmount(2);
    	}
    }
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event){
    	if(event.getInventory().getType() != InventoryType.FURNACE) return;
    	// The title is compared with the configured name, so this guards any furnace window with
    	// that title, whether or not its location was recorded.
    	if(!event.getInventory().getTitle().equals(name))return;
    	if(event.getSlotType() != InventoryType.SlotType.FUEL)return;
    	if(!(event.getWhoClicked().hasPermission(allow)||event.getWhoClicked().isOp())){
    		event.setCancelled(true);
    	}
    }
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args){
		if(label.equalsIgnoreCase("infinitefurnace")){
			if(s instanceof Player){
				Player p = (Player)s;
				if(p.hasPermission(get)||p.isOp()){
			    	ItemStack furnace = new ItemStack(Material.FURNACE);
					ItemMeta meta = furnace.getItemMeta();
					meta.setDisplayName(name);
					furnace.setItemMeta(meta);
					// The new item replaces whatever the player was holding.
					p.setItemInHand(furnace);
				}
			}
    	}
    	return false;
	}
    @EventHandler
    public void onFurnaceBreak(BlockBreakEvent event){
    	String loc = event.getBlock().getLocation().toString();
    	// removeIf on the values view deletes every map entry holding this location.
    	if(data.values().removeIf(loc::equals)){
    		event.getPlayer().sendMessage(ChatColor.AQUA + "Removed infinite furnace!");
    	}
    }
    @EventHandler
    public void onFurnacePlace(BlockPlaceEvent event){
    	if(event.getItemInHand().getType() != Material.FURNACE)return;
    	if(name.equals(event.getItemInHand().getItemMeta().getDisplayName())){
    		String loc = event.getBlockPlaced().getLocation().toString();
    		// find a key not already in use so no stored furnace is overwritten
    		int key = data.size();
    		while(data.containsKey(key)) key++;
    		data.put(key, loc);
    		event.getPlayer().sendMessage(ChatColor.AQUA + "Placed infinite furnace!");
    	}
    }

}
