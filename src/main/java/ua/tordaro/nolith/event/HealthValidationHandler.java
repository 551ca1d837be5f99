/*
 * Guards against non-finite or negative entity health. A damage event with a non-finite amount is
 * cancelled outright. Otherwise validateHealth sets health to 0 when it is NaN, infinite or
 * negative. It runs after each finite hit and on every living tick where the entity's f_19797_
 * counter is a multiple of TICKS_PER_SECOND. Each path skips validation when its level flag
 * (m_5776_ or f_46443_) is true.
 */
package ua.tordaro.nolith.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ua.tordaro.nolith.util.NolithConstants;

//func fix to anti vulnerabilities with infinite entity health
@Mod.EventBusSubscriber(modid = "nolith")
public class HealthValidationHandler {


    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event){

        // isFinite is false for NaN and both infinities, so such a hit is dropped before it can
        // reach health.
        if(!Float.isFinite(event.getAmount())){
            event.setCanceled(true);
            return;
        }

        LivingEntity entity = event.getEntity();
        // Validation runs only when m_5776_ on the entity's level returns false.
        if(!entity.m_9236_().m_5776_()){
            validateHealth(entity);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event){

        LivingEntity entity = event.getEntity();
        // Runs once a second, on ticks where the counter is a multiple of TICKS_PER_SECOND.
        if(!entity.m_9236_().f_46443_ && entity.f_19797_ % NolithConstants.TICKS_PER_SECOND == 0){
            validateHealth(entity);
        }

    }

    /**
     * Sets health to exactly zero rather than clamping it to a valid positive value.
     */
    private static void validateHealth(LivingEntity entity){

        float health = entity.m_21223_();

        // Comparisons with NaN are always false, so health < 0 alone would miss NaN; the isFinite
        // check is what catches it.
        if(!Float.isFinite(health) || health < 0 ){
            entity.m_21153_(0);

        }
    }

}
