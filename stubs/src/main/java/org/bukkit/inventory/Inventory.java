package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** Stand-in for Bukkit's Inventory. */
public class Inventory {
	private final InventoryType type;
	private final String title;

	/**
	 * Holds no contents, only type and title.
	 */
	public Inventory(InventoryType type, String title) {
		this.type = type;
		this.title = title;
	}

	public InventoryType getType() { return type; }

	public String getTitle() { return title; }
}
