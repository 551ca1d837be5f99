/*
 * When the passive shield option is on, cuts incoming damage for entities whose m_21206_ stack is
 * classified as a shield. getShieldType checks the configured ID lists in order: heavy, then
 * small, then standard. Any other item that is a ShieldItem or can perform a default shield action
 * falls back to STANDARD. getAbsorptionPercentage maps the type to its configured percentage, and
 * onLivingHurt scales the damage by it. Damage sources carrying any of five DamageTypeTags are
 * left untouched.
 */
package ua.tordaro.nolith.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import ua.tordaro.nolith.config.ShieldsConfig;

// Passive Shield Handler
@Mod.EventBusSubscriber(modid = "nolith")
public class PassiveShieldHandler {

    public enum ShieldType {
        HEAVY,
        STANDARD,
        SMALL,
        NONE
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!ShieldsConfig.SHIELDS_CONFIG.ENABLE_PASSIVE_SHIELD.get()) return;

        DamageSource source = event.getSource();

        // Any one of these five tags is enough to skip the reduction entirely.
        if (source.m_269533_(DamageTypeTags.f_276146_) ||
                source.m_269533_(DamageTypeTags.f_268490_) ||
                source.m_269533_(DamageTypeTags.f_268549_) ||
                source.m_269533_(DamageTypeTags.f_268745_) ||
                source.m_269533_(DamageTypeTags.f_268581_)) {
            return;
        }

        LivingEntity entity = event.getEntity();
        ItemStack offhand = entity.m_21206_();

        double absorptionPercent = getAbsorptionPercentage(offhand);

        // NONE yields 0.0, and a tier configured at 0.0 also exits here, leaving the amount
        // unchanged.
        if (absorptionPercent <= 0.0) {
            return;
        }

        float originalDamage = event.getAmount();
        // For example, 20 damage with 25.0 percent gives 20 * 0.75 = 15. The 75.0 cap in the
        // config means at least a quarter of the damage always remains.
        float reducedDamage = originalDamage * (float) (1.0 - (absorptionPercent / 100.0));

        event.setAmount(reducedDamage);
    }

    public static ShieldType getShieldType(ItemStack stack) {
        // Empty stacks are never treated as shields.
        if (stack.m_41619_()) return ShieldType.NONE;

        // A null key skips the list checks but still allows the capability fallback below.
        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (registryName != null) {
            String itemId = registryName.toString();

            // Check order settles duplicates: an ID in both the heavy and small lists is HEAVY,
            // and one in both the small and standard lists is SMALL.
            if (ShieldsConfig.SHIELDS_CONFIG.HEAVY_SHIELD_IDS.get().contains(itemId)) {
                return ShieldType.HEAVY;
            }

            if (ShieldsConfig.SHIELDS_CONFIG.SMALL_SHIELD_IDS.get().contains(itemId)) {
                return ShieldType.SMALL;
            }

            if (ShieldsConfig.SHIELDS_CONFIG.STANDARD_SHIELD_IDS.get().contains(itemId)) {
                return ShieldType.STANDARD;
            }
        }

        // Unlisted shield items become STANDARD whether or not the standard list is empty.
        if (isShieldByCapability(stack)) {
            return ShieldType.STANDARD;
        }

        return ShieldType.NONE;
    }

    public static double getAbsorptionPercentage(ItemStack shield) {
        // The switch covers all four enum constants, so it needs no default branch.
        return switch (getShieldType(shield)) {
            case HEAVY -> ShieldsConfig.SHIELDS_CONFIG.HEAVY_SHIELD_ABSORPTION.get();
            case STANDARD -> ShieldsConfig.SHIELDS_CONFIG.STANDARD_SHIELD_ABSORPTION.get();
            case SMALL -> ShieldsConfig.SHIELDS_CONFIG.SMALL_SHIELD_ABSORPTION.get();
            case NONE -> 0.0;
        };
    }

    private static boolean isShieldByCapability(ItemStack shield) {
        if (shield.m_41720_() instanceof ShieldItem) return true;
        // Checks each default shield action and accepts an item that can perform any one of them,
        // which covers shields that are not ShieldItem subclasses.
        for (ToolAction action : ToolActions.DEFAULT_SHIELD_ACTIONS) {
            if (shield.canPerformAction(action)) return true;
        }
        return false;
    }
}
