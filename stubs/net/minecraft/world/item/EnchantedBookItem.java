// Stand-in for Minecraft's EnchantedBookItem.
package net.minecraft.world.item;

import net.minecraft.nbt.ListTag;

public class EnchantedBookItem {
    // The stack's stored enchantments, whatever its item.
    public static ListTag m_41163_(ItemStack stack) {
        ListTag list = new ListTag();
        list.addAll(stack.storedEnchantments.entrySet());
        return list;
    }
}
