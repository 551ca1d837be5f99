// Stand-in for Minecraft's EnchantmentPredicate.
package net.minecraft.advancements.critereon;

import java.util.Map;

import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentPredicate {
    private final Enchantment enchantment;
    private final MinMaxBounds.Ints level;

    public EnchantmentPredicate(Enchantment enchantment, MinMaxBounds.Ints level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    public boolean m_30476_(Map<Enchantment, Integer> enchantments) {
        // Vanilla treats a null enchantment as any enchantment; this stub does not.
        Integer found = enchantments.get(enchantment);
        return found != null && level.m_55390_(found);
    }
}
