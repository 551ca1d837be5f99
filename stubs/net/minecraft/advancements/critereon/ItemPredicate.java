// Stand-in for Minecraft's ItemPredicate: the fields the mod's mixin reads; matches is its to replace.
package net.minecraft.advancements.critereon;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;

public class ItemPredicate {
    public static final ItemPredicate f_45028_ = new ItemPredicate(null, null, MinMaxBounds.Ints.ANY, MinMaxBounds.Ints.ANY,
            new EnchantmentPredicate[0], new EnchantmentPredicate[0], null, NbtPredicate.ANY);

    private final TagKey<Item> f_45029_;
    private final Set<Item> f_151427_;
    private final MinMaxBounds.Ints f_45031_;
    private final MinMaxBounds.Ints f_45032_;
    private final EnchantmentPredicate[] f_45033_;
    private final EnchantmentPredicate[] f_45034_;
    private final Potion f_45035_;
    private final NbtPredicate f_45036_;

    public ItemPredicate(TagKey<Item> tag, Set<Item> items, MinMaxBounds.Ints count, MinMaxBounds.Ints durability,
                         EnchantmentPredicate[] enchantments, EnchantmentPredicate[] storedEnchantments,
                         Potion potion, NbtPredicate nbt) {
        this.f_45029_ = tag;
        this.f_151427_ = items;
        this.f_45031_ = count;
        this.f_45032_ = durability;
        this.f_45033_ = enchantments;
        this.f_45034_ = storedEnchantments;
        this.f_45035_ = potion;
        this.f_45036_ = nbt;
    }

    public boolean matches(ItemStack stack) {
        // Vanilla tests the stack against the fields above; this body only throws, so any match
        // result in the tests comes from code that replaces it.
        throw new UnsupportedOperationException("ItemPredicate.matches is decided by the mod's mixin");
    }
}
