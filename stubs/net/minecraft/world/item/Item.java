// Stand-in for Minecraft's Item, with Forge's tool action hook.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraftforge.common.ToolAction;

public class Item {
    public final Set<TagKey<Item>> tags = new HashSet<>();
    final int maxDamage;

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }
}
