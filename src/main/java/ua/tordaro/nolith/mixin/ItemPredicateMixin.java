/*
 * Replaces the whole body of ItemPredicate.matches with a sequence of early-exit checks run
 * against the predicate's own final fields, which are reached through the shadowed fields below.
 * The checks run in a fixed order: tag, item set, count, durability, NBT, enchantments, stored
 * enchantments, then potion. The first one that fails sets false and returns, so later checks
 * never run for that stack. The two private helpers walk the enchantment predicate arrays, and the
 * injected method calls them only after confirming the array is non-null and non-empty.
 */
package ua.tordaro.nolith.mixin;

import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.critereon.EnchantmentPredicate;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.advancements.critereon.NbtPredicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemPredicate.class)
public abstract class ItemPredicateMixin {

    /**
     * Each shadow lists both the f_ name and a plain alias so the field resolves under either
     * mapping; all eight are final and are only read here.
     */
    @Shadow(aliases = {"f_45029_", "tag"}) @Final private TagKey<Item> f_45029_;
    @Shadow(aliases = {"f_151427_", "items"}) @Final private Set<Item> f_151427_;
    @Shadow(aliases = {"f_45031_", "count"}) @Final private MinMaxBounds.Ints f_45031_;
    @Shadow(aliases = {"f_45032_", "durability"}) @Final private MinMaxBounds.Ints f_45032_;
    @Shadow(aliases = {"f_45033_", "enchantments"}) @Final private EnchantmentPredicate[] f_45033_;
    @Shadow(aliases = {"f_45034_", "storedEnchantments"}) @Final private EnchantmentPredicate[] f_45034_;
    @Shadow(aliases = {"f_45035_", "potion"}) @Final private Potion f_45035_;
    @Shadow(aliases = {"f_45036_", "nbt"}) @Final private NbtPredicate f_45036_;

    /**
     * Returns true only if every predicate accepts the map from getAllEnchantments, stopping at
     * the first rejection; an empty array yields true, and a null array would throw, so callers
     * guard for null first.
     */
    @Unique
    private boolean nolith$checkEnchantments(ItemStack itemStack, EnchantmentPredicate[] predicates) {
        Map<Enchantment, Integer> enchantmentsMap = itemStack.getAllEnchantments();
        for (EnchantmentPredicate predicate : predicates) {
            if (!predicate.m_30476_(enchantmentsMap)) {
                return false;
            }
        }
        return true;
    }

    @Unique
    private boolean nolith$checkStoredEnchantments(ItemStack itemStack, EnchantmentPredicate[] predicates) {
        // Same rule as nolith$checkEnchantments, but it tests the stack's stored enchantments
        // rather than getAllEnchantments.
        Map<Enchantment, Integer> storedEnchantmentsMap = EnchantmentHelper.m_44882_(EnchantedBookItem.m_41163_(itemStack));
        for (EnchantmentPredicate predicate : predicates) {
            if (!predicate.m_30476_(storedEnchantmentsMap)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every path through this method sets a return value, so the cancellable HEAD injection always
     * decides the result and the original matches body never runs.
     */
    @Inject(method = "matches(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
    public void optimizedMatches(ItemStack pItem, CallbackInfoReturnable<Boolean> cir) {
        // Identity comparison with the static f_45028_ instance returns true before any field is
        // read, so the checks below never run for that instance.
        if ((Object)this == ItemPredicate.f_45028_) {
            cir.setReturnValue(true);
            return;
        }

        // Tag Check
        if (this.f_45029_ != null && !pItem.m_204117_(this.f_45029_)) {
            cir.setReturnValue(false);
            return;
        }

        // Item List Check
        if (this.f_151427_ != null && !this.f_151427_.contains(pItem.m_41720_())) {
            cir.setReturnValue(false);
            return;
        }

        // Count Check
        if (!this.f_45031_.m_55390_(pItem.m_41613_())) {
            cir.setReturnValue(false);
            return;
        }

        // Durability Check
        if (!this.f_45032_.m_55327_()) {
            if (!pItem.m_41763_() || !this.f_45032_.m_55390_(pItem.m_41776_() - pItem.m_41773_())) {
                cir.setReturnValue(false);
                return;
            }
        }

        // NBT Check
        if (!this.f_45036_.m_57479_(pItem)) {
            cir.setReturnValue(false);
            return;
        }

        // Enchantments Check
        if (this.f_45033_ != null && this.f_45033_.length > 0) {
            if (!pItem.m_41793_()) {
                cir.setReturnValue(false);
                return;
            }
            if (!nolith$checkEnchantments(pItem, this.f_45033_)) {
                cir.setReturnValue(false);
                return;
            }
        }

        // Stored Enchantments Check
        if (this.f_45034_ != null && this.f_45034_.length > 0) {
            // Stored enchantments are also accepted on a stack matching Items.f_42690_ even when
            // m_41793_ is false; either condition lets the helper run.
            if (!pItem.m_41793_() && !pItem.m_150930_(Items.f_42690_)) {
                cir.setReturnValue(false);
                return;
            }
            if (!nolith$checkStoredEnchantments(pItem, this.f_45034_)) {
                cir.setReturnValue(false);
                return;
            }
        }

        // Potion Check
        if (this.f_45035_ != null && this.f_45035_ != PotionUtils.m_43579_(pItem)) {
            cir.setReturnValue(false);
            return;
        }

        // All checks passed
        cir.setReturnValue(true);
    }
}
