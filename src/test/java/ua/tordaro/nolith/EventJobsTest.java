/*
 * Posts Forge events on the shared bus and checks how the handlers loaded with the mod change
 * them: which GUI overlays get cancelled, which damage is cancelled, when broken health is reset,
 * and how much an offhand shield takes off a hit. Helpers build a LivingEntity on a client-side or
 * server-side Level, register items under ids, and post a LivingHurtEvent of 8 damage, returning
 * the amount left. Tests set config values in place, and restoreConfigs reloads the config files
 * after each test so the next one starts from the file values.
 */
package ua.tordaro.nolith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import ua.tordaro.nolith.config.GuiConfig;
import ua.tordaro.nolith.config.ShieldsConfig;
import ua.tordaro.nolith.event.ClientEvents;
import ua.tordaro.nolith.event.HealthValidationHandler;

class EventJobsTest {
    /**
     * Short alias for the server shield config; tests set its values directly and rely on
     * restoreConfigs to put them back.
     */
    private static final ShieldsConfig.ServerConfig SHIELDS = ShieldsConfig.SHIELDS_CONFIG;

    @AfterEach
    void restoreConfigs() {
        // The tests depend on this reload to undo their set() calls before the next test runs.
        ModLoader.loadConfigs();
    }

    // J2
    @Test
    void hiddenOverlayIsCancelled() {
        GuiConfig.GUI_CONFIG.SHOW_HEALTH.set(false);
        // post returns true when a handler cancelled the event, so with health hidden only the
        // health overlay is expected to be cancelled, while food and hotbar render as usual.
        assertTrue(render(VanillaGuiOverlay.PLAYER_HEALTH));
        assertFalse(render(VanillaGuiOverlay.FOOD_LEVEL));
        assertFalse(render(VanillaGuiOverlay.HOTBAR));
        // Switching the option back on without a reload must take effect on the very next render.
        GuiConfig.GUI_CONFIG.SHOW_HEALTH.set(true);
        assertFalse(render(VanillaGuiOverlay.PLAYER_HEALTH));
    }

    @Test
    void clientEventsAreLeftOffADedicatedServer() throws Exception {
        // A fresh bus with the dedicated-server dist is expected to register the health handler
        // but leave the client-only ClientEvents out.
        List<Class<?>> registered = ModLoader.registerSubscribers(new EventBus(), Dist.DEDICATED_SERVER);
        assertTrue(registered.contains(HealthValidationHandler.class));
        assertFalse(registered.contains(ClientEvents.class));
    }

    // J3
    @Test
    void nonFiniteDamageIsCancelled() {
        LivingEntity entity = entity(false, 20.0F);
        // NaN and infinite damage are cancelled and a finite 4 is not; nothing here subtracts the
        // 4 from the entity, so its health stays at 20.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(entity, Float.NaN)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(entity, Float.POSITIVE_INFINITY)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(entity, 4.0F)));
        assertEquals(20.0F, entity.m_21223_());
    }

    @Test
    void brokenHealthIsResetOnTheServer() {
        // On the server side, negative health is set to 0 when the entity next takes damage, even
        // though that damage is finite.
        LivingEntity negative = entity(false, -3.0F);
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(negative, 1.0F));
        assertEquals(0.0F, negative.m_21223_());

        LivingEntity infinite = entity(false, Float.POSITIVE_INFINITY);
        // With f_19797_ at 21 the tick leaves infinite health alone and at 20 it resets it to 0,
        // so the tick check only runs on some values of that counter.
        infinite.f_19797_ = 21;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(infinite));
        assertEquals(Float.POSITIVE_INFINITY, infinite.m_21223_());
        infinite.f_19797_ = 20;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(infinite));
        assertEquals(0.0F, infinite.m_21223_());

        // The same damage and tick events on a client-side Level leave NaN health untouched, so
        // both resets are server-only.
        LivingEntity client = entity(true, Float.NaN);
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(client, 1.0F));
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(client));
        assertTrue(Float.isNaN(client.m_21223_()));
    }

    // J4
    @Test
    void offhandShieldAbsorbsAQuarter() {
        SHIELDS.ENABLE_PASSIVE_SHIELD.set(true);
        // A vanilla ShieldItem in the offhand with the passive shield on turns 8 damage into 6, a
        // quarter absorbed.
        assertEquals(6.0F, hurt(item("minecraft", "shield", new ShieldItem()), new DamageSource()));
    }

    @Test
    void shieldListsPickTheAbsorption() {
        SHIELDS.ENABLE_PASSIVE_SHIELD.set(true);
        // test:both is in both lists; the 4 it gets below shows the heavy list wins over the small
        // one.
        SHIELDS.HEAVY_SHIELD_IDS.set(List.of("test:heavy", "test:both"));
        SHIELDS.SMALL_SHIELD_IDS.set(List.of("test:small", "test:both"));
        // Heavy takes half (8 to 4) and small takes a tenth (8 to 7.2, compared with a tolerance
        // because 7.2 is not exact as a float).
        assertEquals(4.0F, hurt(item("test", "heavy", new Item(0)), new DamageSource()));
        assertEquals(7.2F, hurt(item("test", "small", new Item(0)), new DamageSource()), 1e-5);
        assertEquals(4.0F, hurt(item("test", "both", new Item(0)), new DamageSource()));
        // A modded shield that is no ShieldItem counts through its shield action.
        Item modded = new Item(0) {
            @Override
            public boolean canPerformAction(ItemStack stack, ToolAction action) {
                return action == ToolActions.SHIELD_BLOCK;
            }
        };
        // Listed in neither id list, so the default quarter applies: 8 becomes 6.
        assertEquals(6.0F, hurt(item("test", "modded", modded), new DamageSource()));
    }

    @Test
    void fullDamageWithoutAShield() {
        ItemStack shield = item("minecraft", "shield", new ShieldItem());
        // Before the passive shield is enabled, even a real shield leaves the full 8.
        assertEquals(8.0F, hurt(shield, new DamageSource()));
        SHIELDS.ENABLE_PASSIVE_SHIELD.set(true);
        // A non-shield item and an empty offhand absorb nothing.
        assertEquals(8.0F, hurt(item("minecraft", "stick", new Item(0)), new DamageSource()));
        assertEquals(8.0F, hurt(ItemStack.EMPTY, new DamageSource()));
        // Sources built with either of these damage-type tags pass the shield and keep the full 8.
        assertEquals(8.0F, hurt(shield, new DamageSource(DamageTypeTags.f_268490_)));
        assertEquals(8.0F, hurt(shield, new DamageSource(DamageTypeTags.f_268581_)));
    }

    private static boolean render(VanillaGuiOverlay overlay) {
        // The return value of post tells whether a handler cancelled this Pre event, which the
        // tests read as the overlay being hidden.
        return MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(overlay.type()));
    }

    private static LivingEntity entity(boolean clientSide, float health) {
        // clientSide goes to the Level, and the server-only branches of the handlers are tested
        // through it.
        LivingEntity entity = new LivingEntity(new Level(clientSide));
        entity.m_21153_(health);
        return entity;
    }

    private static ItemStack item(String namespace, String path, Item item) {
        // Registering gives the item the id that the shield id lists are matched against.
        ForgeRegistries.ITEMS.register(new ResourceLocation(namespace, path), item);
        return new ItemStack(item, 1);
    }

    private static float hurt(ItemStack offhand, DamageSource source) {
        LivingEntity entity = entity(false, 20.0F);
        // Only the offhand slot is filled, which is where these tests place the shield.
        entity.offhandItem = offhand;
        LivingHurtEvent event = new LivingHurtEvent(entity, source, 8.0F);
        MinecraftForge.EVENT_BUS.post(event);
        // Handlers change the amount on the event itself, so reading it after post gives the
        // damage left after any absorption.
        return event.getAmount();
    }
}
