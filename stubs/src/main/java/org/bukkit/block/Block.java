package org.bukkit.block;

import org.bukkit.Location;

/** Stand-in for Bukkit's Block, keeping the display name of the item it was placed from. */
public class Block {
	private final Location location;
	private final String name;

	public Block(Location location, String name) {
		this.location = location;
		this.name = name;
	}

	public Location getLocation() { return location; }

	/**
	 * Bukkit's Block has no such method.
	 */
	public String getName() { return name; }
}
