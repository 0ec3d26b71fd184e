/*
 * Tags a custom inventory with the kind of menu it shows and the chain it belongs to, so click
 * handling can recognise these menus through their holder. getInventory returns null until
 * setInventory has been called.
 */
package com.sydedor;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class PresetsHolder implements InventoryHolder {

    public enum GuiType { CHAIN_LIST, CHAIN_EDITOR, CONFIRM_DELETE, HELP }

    private final GuiType guiType;
    private final String  chainName;
    private Inventory     inventory;

    // Used by CONFIRM_DELETE to remember which step to delete
    public int confirmStepIndex = -1;

    public PresetsHolder(GuiType guiType, String chainName) {
        this.guiType   = guiType;
        this.chainName = chainName;
    }

    public GuiType  getGuiType()  { return guiType;  }
    public String   getChainName(){ return chainName; }
    public void     setInventory(Inventory inv) { this.inventory = inv; }

    @Override
    public Inventory getInventory() { return inventory; }
}
