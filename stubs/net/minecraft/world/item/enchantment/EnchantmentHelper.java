// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.ListTag;

public class EnchantmentHelper {
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        // A HashMap loses list order; the game's map keeps it.
        Map<Enchantment, Integer> enchantments = new HashMap<>();
        list.forEach(entry -> enchantments.put(entry.getKey(), entry.getValue()));
        return enchantments;
    }
}
