/*
 * Unlike Bukkit's Location, this holds no world and only whole coordinates.
 */
package org.bukkit;

/** Stand-in for Bukkit's Location. */
public class Location {
	private final String text;

	public Location(int x, int y, int z) {
		text = "Location{x=" + x + ",y=" + y + ",z=" + z + "}";
	}

	@Override
	public String toString() { return text; }
}
