package org.bukkit.entity;

import java.io.PrintStream;
import java.util.*;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

/** Stand-in for Bukkit's Player. */
public class Player implements CommandSender {
	private final String name;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private boolean op;
	private ItemStack itemInHand = new ItemStack(Material.FURNACE);

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	/**
	 * Ops get nothing here, while Bukkit grants ops any permission whose default is op.
	 */
	public boolean hasPermission(Permission permission) { return permissions.contains(permission.getName()); }

	public void addPermission(String permission) { permissions.add(permission); }

	public boolean isOp() { return op; }

	public void setOp(boolean op) { this.op = op; }

	public ItemStack getItemInHand() { return itemInHand; }

	public void setItemInHand(ItemStack item) { itemInHand = item; }

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
