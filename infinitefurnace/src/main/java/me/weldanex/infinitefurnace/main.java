/*
 * Tracks specially named furnaces by their block location and tops up their fuel stack whenever
 * they start burning. Placing a furnace item whose display name matches the configured Name
 * records its location string in an integer-keyed map, and breaking that block removes it. The map
 * is read from furnaces.dat on enable and written back on disable with Java serialization, so
 * changes between those points live only in memory. A command hands out the named furnace, reloads
 * the config strings or reports how many furnaces are tracked.
 */
package me.weldanex.infinitefurnace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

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

/**
 * Infinite Furnace plugin.
 */
public class main extends JavaPlugin implements Listener {
	//Permission Method
	public Permission allow = new Permission("infinitefurnace.allow");
	public Permission get = new Permission("infinitefurnace.get");
	public Permission reload = new Permission("infinitefurnace.reload");
	public Permission count = new Permission("infinitefurnace.count");
	
	/**
	 * Values are Location.toString() results, and keys only give each entry its own slot.
	 */
	HashMap<Integer, String> data;
	
	//Config Values
	String str_name = "";

	String str_placed = "";

	String str_broken = "";

	String str_reload = "";

	String str_count = "";

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);

		//Permission Method
		getServer().getPluginManager().addPermission(allow);
		getServer().getPluginManager().addPermission(get);
		getServer().getPluginManager().addPermission(reload);
		getServer().getPluginManager().addPermission(count);
		
		File dir = getDataFolder();
		if (!dir.exists()){
			if (!dir.mkdir()) System.out.println("Could not create directory for plugin: " + this.getDescription().getName());
		}
		// This is null when the file is missing or unreadable, and the null check after loadConfig
		// replaces it with an empty map.
		data = (HashMap<Integer, String>) load(new File(getDataFolder(), "furnaces.dat"));

		this.loadConfig();
		
		if (data == null){
			data = new HashMap<Integer, String>();
		}
	}

	public void loadConfig() {
		//Loads the config
		this.saveDefaultConfig();
		this.reloadConfig();

		// Turning "&" into "§" makes colour codes written in the config take effect; if the key is
		// missing, getString returns null and this line throws.
		str_name = this.getConfig().getString("Name").replaceAll("&", "§");

		str_placed = this.getConfig().getString("Placed").replaceAll("&", "§");

		str_broken = this.getConfig().getString("Broken").replaceAll("&", "§");

		str_reload = this.getConfig().getString("Reload").replaceAll("&", "§");

		str_count = this.getConfig().getString("Count").replaceAll("&", "§");
	}
	
	public void save(Object obj, File file){
		try {
			if (!file.exists()) file.createNewFile();
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(obj);
			oos.flush();
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any failure, including a missing file on first start, gives null instead of an exception.
	 */
	public Object load(File file){
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			Object result = ois.readObject();
			ois.close();
			
			return result;
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public void onDisable() {
		this.saveDefaultConfig();
		// The map is written to disk only here, so placements made since enable are lost if the
		// server stops without disabling the plugin.
		save(data, new File(getDataFolder(), "furnaces.dat"));
	}
	
	@EventHandler
	public void onBurn(FurnaceBurnEvent event){
		for (String loc : data.values()){
			//Just to make sure they match up before adding the extra item
			if (loc.equals(event.getBlock().getLocation().toString())){
				// Each burn start sets the fuel stack to two items, whatever its size was before,
				// so the furnace keeps finding fuel.
				event.getFuel().setAmount(2);
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		if (event.getInventory().getType() != InventoryType.FURNACE) return;
		// The title matches str_name only for furnaces placed from an item carrying the configured
		// name, so other furnaces are left alone.
		if (!event.getInventory().getTitle().equals(str_name)) return;
		// Only fuel-slot clicks are checked, and they are cancelled for players who have neither
		// the allow permission nor op.
		if (event.getSlotType() != InventoryType.SlotType.FUEL) return;

		//Permission Method
		if (!event.getWhoClicked().hasPermission(allow) && !event.getWhoClicked().isOp()) event.setCancelled(true);

	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Console senders skip everything and reach the final return.
		if (label.equalsIgnoreCase("infinitefurnace") && sender instanceof Player){
			if (args.length < 1){
				Player p = (Player) sender;

				//Permission Method
				if (p.hasPermission(get) || p.isOp()) {

					ItemStack i = new ItemStack(Material.FURNACE);
					ItemMeta im = i.getItemMeta();
					im.setDisplayName(str_name);
					i.setItemMeta(im);
					// This replaces whatever the player was holding.
					p.setItemInHand(i);
				}

			}else if (args.length == 1){
				if (args[0].equalsIgnoreCase("reload")){
					Player p = (Player) sender;

					//Permission Method
					if (p.hasPermission(reload) || p.isOp()) {

						this.loadConfig();
						p.sendMessage(str_reload);
					}
				}
				else if (args[0].equalsIgnoreCase("count")){
					Player p = (Player) sender;

					//Permission Method
					if (p.hasPermission(count) || p.isOp()) {

						// The config is reloaded first so that str_count matches the file, and
						// %count is then replaced by the map size.
						this.loadConfig();
						Integer amount = data.size();
						p.sendMessage(str_count.replaceAll("%count", amount.toString()));
					}
				}
				
			}
		}
		
		// Returning false even after a command has been handled makes Bukkit also send the
		// command's usage text.
		return false;
	}
	
	@EventHandler
	public void onFurnaceBreak(BlockBreakEvent event){
		//If a piece of data matches with the furnace broken, remove it, then send player a custom message.
		String loc = event.getBlock().getLocation().toString();
		// removeIf drops every entry equal to this location, and the message is sent only if
		// something was removed.
		if (data.values().removeIf(loc::equals)){
			event.getPlayer().sendMessage(str_broken);
		}
	}
	
	@EventHandler
	public void onFurnacePlace(BlockPlaceEvent event){
		//Checking to see if the player is placing a furnace in the first place
		if (event.getItemInHand().getType() != Material.FURNACE) return;
		if (!event.getItemInHand().hasItemMeta()) return;
		
		//Checking to see if it's the "Infinite Furnace" or not
		if (event.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(str_name)){
			// Key search example: with keys {0, 2} the size is 2, which is taken, so the key
			// becomes 3.
			String location = event.getBlock().getLocation().toString();
			//Keys can have gaps after furnaces are broken, so pick one that is not in use
			int key = data.size();
			while (data.containsKey(key)) key++;
			data.put(key, location);
			event.getPlayer().sendMessage(str_placed);
		}
	}
	

}
