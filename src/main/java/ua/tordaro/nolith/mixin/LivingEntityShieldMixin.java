/*
 * Makes LivingEntity.isBlocking use a configurable tick count in place of its int constant 5
 * whenever the custom-delay option is on.
 */
package ua.tordaro.nolith.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import ua.tordaro.nolith.config.ShieldsConfig;

@Mixin(LivingEntity.class)
public class LivingEntityShieldMixin {
    @ModifyConstant(
            method = "isBlocking",
            constant = @Constant(intValue = 5)
    )
    private int modifyBlockingDelay(int originalDelay) {
        // Both config values are read on every call, so a changed option applies at once, and
        // turning the toggle off restores 5.
        return ShieldsConfig.SHIELDS_CONFIG.ENABLE_CUSTOM_DELAY.get()
                ? ShieldsConfig.SHIELDS_CONFIG.BLOCK_DELAY_TICKS.get()
                : originalDelay;
    }
}
