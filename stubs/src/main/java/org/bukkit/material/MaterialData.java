// Stand-in for the Bukkit API (see README): a material id with its data.
package org.bukkit.material;

public class MaterialData {

    private final int type;
    private final byte data;

    public MaterialData(int type, byte data) {
        this.type = type;
        this.data = data;
    }

    public int getItemTypeId() {
        return type;
    }

    public byte getData() {
        return data;
    }
}
