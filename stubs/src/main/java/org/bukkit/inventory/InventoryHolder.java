// Stand-in for Bukkit's InventoryHolder: what owns an inventory (menus are owned by nothing).
package org.bukkit.inventory;

public interface InventoryHolder {
}
