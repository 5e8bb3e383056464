package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's FurnaceBurnEvent. */
public class FurnaceBurnEvent {
	private final Block block;
	private final ItemStack fuel;

	/**
	 * No burn time or cancel flag, unlike Bukkit's.
	 */
	public FurnaceBurnEvent(Block block, ItemStack fuel) {
		this.block = block;
		this.fuel = fuel;
	}

	public Block getBlock() { return block; }

	public ItemStack getFuel() { return fuel; }
}
