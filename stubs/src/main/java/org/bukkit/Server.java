/*
 * Unlike Bukkit, where Server is an interface, this class loads a plug-in from a classes folder
 * and turns console lines into players, commands and events.
 */
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for a Minecraft server: loads plug-ins and carries out console lines. */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Block> blocks = new HashMap<>();
	private final File pluginsFolder;
	private final PrintStream out;

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		pluginsFolder.mkdirs();
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		String name = (String) description.get("name");
		plugin.init(this, new PluginDescriptionFile(name), new File(pluginsFolder, name));
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) command, plugin);
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words[0].equals("op")) player(words[1]).setOp(true);
		else if (words[0].equals("perm")) player(words[1]).addPermission(words[2]);
		else if (words[0].startsWith("/")) command(out::println, words, 0);
		else if (words[1].startsWith("/")) command(player(words[0]), words, 1);
		else if (words[0].equals("burn")) {
			ItemStack fuel = new ItemStack(Material.COAL, Integer.parseInt(words[4]));
			pluginManager.callEvent(new FurnaceBurnEvent(block(words, 1), fuel));
			// Prints the amount minus one, as if one fuel item burnt after the event.
			out.println("fuel left: " + (fuel.getAmount() - 1));
		} else {
			Player player = player(words[0]);
			Block block = block(words, 2);
			String key = block.getLocation().toString();
			if (words[1].equals("place")) {
				// The block is stored with the held item's display name before the place event,
				// and stays stored whatever listeners do.
				blocks.put(key, block = new Block(block.getLocation(), player.getItemInHand().getItemMeta().getDisplayName()));
				pluginManager.callEvent(new BlockPlaceEvent(block, player.getItemInHand(), player));
			} else if (words[1].equals("break")) {
				blocks.remove(key);
				pluginManager.callEvent(new BlockBreakEvent(block, player));
			} else if (words[1].equals("click")) {
				Inventory inventory = new Inventory(InventoryType.FURNACE, Objects.toString(block.getName(), "Furnace"));
				InventoryClickEvent event = new InventoryClickEvent(inventory, InventoryType.SlotType.valueOf(words[5]), player);
				pluginManager.callEvent(event);
				out.println(event.isCancelled() ? "click cancelled" : "click allowed");
			}
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		JavaPlugin plugin = commands.get(label);
		if (plugin == null) out.println("Unknown command: " + label);
		else plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, at + 1, words.length));
	}

	private Player player(String name) { return players.computeIfAbsent(name, key -> new Player(key, out)); }

	private Block block(String[] words, int from) {
		Location location = new Location(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
		return blocks.getOrDefault(location.toString(), new Block(location, null));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		for (String file : args) server.load(new File(file));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) server.run(line);
		server.stop();
	}
}
