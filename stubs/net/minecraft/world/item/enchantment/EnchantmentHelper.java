// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    // An enchanted book holds its enchantments as stored ones.
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return stack.m_150930_(Items.f_42690_) ? stack.storedEnchantments : stack.enchantments;
    }
}
