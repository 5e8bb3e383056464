package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;

/** Stand-in for Bukkit's InventoryClickEvent. */
public class InventoryClickEvent {
	private final Inventory inventory;
	private final SlotType slotType;
	private final Player whoClicked;
	private boolean cancelled;

	/**
	 * Carries no view, slot number or clicked item, unlike Bukkit's.
	 */
	public InventoryClickEvent(Inventory inventory, SlotType slotType, Player whoClicked) {
		this.inventory = inventory;
		this.slotType = slotType;
		this.whoClicked = whoClicked;
	}

	public Inventory getInventory() { return inventory; }

	public SlotType getSlotType() { return slotType; }

	public Player getWhoClicked() { return whoClicked; }

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
