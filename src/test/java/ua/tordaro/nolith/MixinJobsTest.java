/*
 * Exercises behaviour the mod adds to Minecraft classes by mixin: when a shield starts blocking,
 * how far a move packet may go, a shorter entity tracking range for high-ping players, and how
 * ItemPredicate decides a match. JUnit makes a new test instance per test, so each test gets its
 * own MinecraftServer, PlayerList and ServerLevel and starts with no players. The ping tests drive
 * SimulationHandler by posting server tick events through serverTicks, which first hands this
 * server to ServerLifecycleHooks. Configs changed here are reloaded after each test.
 */
package ua.tordaro.nolith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.advancements.critereon.EnchantmentPredicate;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.advancements.critereon.NbtPredicate;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

import ua.tordaro.nolith.config.MoveLimitConfig;
import ua.tordaro.nolith.config.ShieldsConfig;
import ua.tordaro.nolith.config.SimulationConfig;
import ua.tordaro.nolith.event.SimulationHandler;
import ua.tordaro.nolith.util.ITrackedPlayer;

class MixinJobsTest {
    private final MinecraftServer server = new MinecraftServer(new PlayerList(10));
    private final ServerLevel level = new ServerLevel(server);

    @AfterEach
    void restoreConfigs() {
        ModLoader.loadConfigs();
    }

    // J5
    @Test
    void shieldBlocksFromTheFirstTick() {
        LivingEntity entity = new LivingEntity(level);
        // A fresh entity is not blocking; with the default config, starting to use a shield makes
        // it block at once, with no warm-up ticks.
        assertFalse(entity.isBlocking());
        entity.startUsingItem(new ItemStack(new ShieldItem(), 1));
        assertTrue(entity.isBlocking());

        // Turning the custom delay off changes the answer for the same use straight away:
        // isBlocking is false before each of five updatingUsingItem calls and true only after the
        // fifth.
        ShieldsConfig.SHIELDS_CONFIG.ENABLE_CUSTOM_DELAY.set(false);
        for (int tick = 0; tick < 5; tick++) {
            assertFalse(entity.isBlocking());
            entity.updatingUsingItem();
        }
        assertTrue(entity.isBlocking());
    }

    // J6
    @Test
    void quickMovesAreAccepted() {
        // Squared distances from the origin: 15 blocks is 225, above the walking limit of 100, and
        // 20 while fall flying is 400, above 300; with modifications on, both are expected to be
        // accepted.
        assertTrue(move(false, 15, 0));
        assertTrue(move(true, 20, 0));
        // A vehicle move of 15 is also 225 against a limit of 100.
        assertTrue(ride(15, 0));
        // The floor stops the move at y = 0, a whole block from where the packet asked.
        assertTrue(move(false, 0, -1));
        // Same floor case for a vehicle: the move ends 1 block from the target, and 1 squared is
        // above 0.0625.
        assertTrue(ride(0, -1));
    }

    @Test
    void vanillaLimitsWithModificationsOff() {
        MoveLimitConfig.MOVE_LIMIT_CONFIG.ENABLE_MODIFICATIONS.set(false);
        // With modifications off the listener's own checks decide: 9 blocks is 81, under 100, and
        // passes, while each of the five other cases fails either the distance check or the 0.0625
        // check.
        assertTrue(move(false, 9, 0));
        assertFalse(move(false, 15, 0));
        assertFalse(move(true, 20, 0));
        assertFalse(ride(15, 0));
        assertFalse(move(false, 0, -1));
        assertFalse(ride(0, -1));
    }

    // J7
    @Test
    void highPingShortensTracking() {
        // Latencies of 50 and 300 go into f_8943_, and player() also adds each one to the server's
        // list so the tick handler can find it.
        ServerPlayer fast = player(50);
        ServerPlayer slow = player(300);
        Entity entity = new Entity(level);
        entity.setPos(new Vec3(40, 0, 0));
        // Range 64 and the entity at x = 40 put it within reach of the slow player at the origin,
        // so the first update pairs them.
        ChunkMap.TrackedEntity tracked = new ChunkMap(level).new TrackedEntity(entity, 64);
        tracked.updatePlayer(slow);
        assertEquals(List.of(slow), tracked.f_140471_.pairedPlayers);

        // START ticks leave the multiplier at 1.0; only END ticks recompute it, after which the
        // 300 ping player gets 0.25, the 50 ping one keeps 1.0, and one player counts as reduced.
        serverTicks(TickEvent.Phase.START);
        assertEquals(1.0, SimulationHandler.getRangeMultiplier(slow));
        serverTicks(TickEvent.Phase.END);
        assertEquals(0.25, SimulationHandler.getRangeMultiplier(slow));
        assertEquals(1.0, SimulationHandler.getRangeMultiplier(fast));
        assertEquals(1, SimulationHandler.getReducedCount());

        // 64 x 0.25 = 16 is raised to the 32-block floor, short of the entity's 40.
        tracked.updatePlayer(slow);
        // The slow player is now unpaired; fast is updated twice to show that the second update
        // adds no duplicate, since its connection is already in the tracked set.
        tracked.updatePlayer(fast);
        tracked.updatePlayer(fast);
        assertEquals(List.of(fast), tracked.f_140471_.pairedPlayers);
    }

    @Test
    void smoothedPingInterpolatesTheMultiplier() {
        // The first END batch leaves the smoothed ping at 300, and the ping is then set to 100
        // before the second batch.
        ServerPlayer player = player(300);
        serverTicks(TickEvent.Phase.END);
        player.f_8943_ = 100;
        serverTicks(TickEvent.Phase.END);
        // EMA: 300 + 0.3 x (100 - 300) = 240; between 128 and 256 that is 1 - 0.875 x 0.75.
        assertEquals(240.0, ((ITrackedPlayer) player).nolith$getSmoothedPing(), 1e-9);
        // 0.875 is (240 - 128) / (256 - 128) and 0.75 is the drop from 1.0 to the 0.25 seen at
        // 300, so 1 - 0.65625 gives 0.34375.
        assertEquals(0.34375, SimulationHandler.getRangeMultiplier(player), 1e-9);

        // With simulation disabled, an END batch at ping 0 leaves the smoothed 240 as it was, and
        // the multiplier reads 1.0 whatever the smoothed value.
        SimulationConfig.SIMULATION_CONFIG.ENABLED.set(false);
        player.f_8943_ = 0;
        serverTicks(TickEvent.Phase.END);
        assertEquals(240.0, ((ITrackedPlayer) player).nolith$getSmoothedPing(), 1e-9);
        assertEquals(1.0, SimulationHandler.getRangeMultiplier(player));
    }

    // J8
    @Test
    void itemPredicateDecidesEachCheck() {
        TagKey<Item> swords = new TagKey<>(new ResourceLocation("test", "swords"));
        Item sword = new Item(100);
        Item untagged = new Item(100);
        Item otherSword = new Item(100);
        sword.tags.add(swords);
        otherSword.tags.add(swords);
        Enchantment sharpness = new Enchantment();
        Enchantment unbreaking = new Enchantment();
        Potion potion = new Potion();
        // Constructor order: tag, item set, count 1 to 1, durability 50 and up, sharpness 1 to 3,
        // stored unbreaking 1 and up, potion, and the NBT entry name=blade. Damage 10 on an
        // Item(100) passes and damage 60 fails, which fits a bound on 100 minus damage.
        ItemPredicate predicate = new ItemPredicate(swords, Set.of(sword, untagged), new MinMaxBounds.Ints(1, 1),
                new MinMaxBounds.Ints(50, null), enchantment(sharpness, 1, 3), enchantment(unbreaking, 1, null),
                potion, new NbtPredicate(Map.of("name", "blade")));

        // The shared ANY predicate matches even an empty stack.
        assertTrue(ItemPredicate.f_45028_.matches(ItemStack.EMPTY));
        // The full stack meets every condition, and each following stack breaks exactly one:
        // untagged lacks the tag, otherSword is tagged but not in the item set, count 2 is outside
        // 1 to 1, and a different Potion instance is not the required one.
        assertTrue(predicate.matches(fullStack(sword, 1, sharpness, unbreaking, potion)));
        assertFalse(predicate.matches(fullStack(untagged, 1, sharpness, unbreaking, potion)));
        assertFalse(predicate.matches(fullStack(otherSword, 1, sharpness, unbreaking, potion)));
        assertFalse(predicate.matches(fullStack(sword, 2, sharpness, unbreaking, potion)));
        assertFalse(predicate.matches(fullStack(sword, 1, sharpness, unbreaking, new Potion())));

        ItemStack worn = fullStack(sword, 1, sharpness, unbreaking, potion);
        // Four more single breaks: damage 60, a different name, sharpness 5 above 3, and no stored
        // unbreaking.
        worn.damage = 60;
        ItemStack renamed = fullStack(sword, 1, sharpness, unbreaking, potion);
        renamed.tag = Map.of("name", "other");
        ItemStack tooSharp = fullStack(sword, 1, sharpness, unbreaking, potion);
        tooSharp.enchantments.put(sharpness, 5);
        ItemStack breakable = fullStack(sword, 1, sharpness, unbreaking, potion);
        breakable.storedEnchantments.remove(unbreaking);
        for (ItemStack stack : List.of(worn, renamed, tooSharp, breakable)) {
            assertFalse(predicate.matches(stack));
        }

        // Stored enchantments are read from an enchanted book, which is not itself enchanted.
        ItemPredicate storedOnly = new ItemPredicate(null, null, MinMaxBounds.Ints.ANY, MinMaxBounds.Ints.ANY,
                new EnchantmentPredicate[0], enchantment(unbreaking, 1, null), null, NbtPredicate.ANY);
        // The book fails while its stored enchantments are empty and passes once unbreaking 3
        // meets the bound of 1 and up.
        ItemStack book = new ItemStack(Items.f_42690_, 1);
        assertFalse(storedOnly.matches(book));
        book.storedEnchantments.put(unbreaking, 3);
        assertTrue(storedOnly.matches(book));
        // A plain sword has neither enchantment map filled, so it fails as well.
        assertFalse(storedOnly.matches(new ItemStack(sword, 1)));
        // A sword's own enchantments are not stored ones.
        ItemStack enchantedSword = new ItemStack(sword, 1);
        enchantedSword.enchantments.put(unbreaking, 3);
        assertFalse(storedOnly.matches(enchantedSword));
    }

    // True when the server took the move; a rejected one leaves the player where it was.
    private boolean move(boolean fallFlying, double x, double y) {
        // Each call uses a fresh player, so earlier moves never change the starting point.
        ServerPlayer player = new ServerPlayer(level);
        player.fallFlying = fallFlying;
        player.f_8906_.handleMovePlayer(new ServerboundMovePlayerPacket(x, y, 0));
        return player.m_20182_() != Vec3.ZERO;
    }

    private boolean ride(double x, double y) {
        ServerPlayer player = new ServerPlayer(level);
        // The vehicle is a plain Entity on the same level; the result is read from it because
        // handleMoveVehicle sets the vehicle's position.
        player.vehicle = new Entity(level);
        player.f_8906_.handleMoveVehicle(new ServerboundMoveVehiclePacket(x, y, 0));
        return player.vehicle.m_20182_() != Vec3.ZERO;
    }

    private ServerPlayer player(int latency) {
        ServerPlayer player = new ServerPlayer(level);
        player.f_8943_ = latency;
        // Added to the list taken from the server's PlayerList, which the tick tests expect the
        // handler to read.
        server.m_6846_().m_11314_().add(player);
        return player;
    }

    private void serverTicks(TickEvent.Phase phase) {
        // Gives ServerLifecycleHooks this test's server before ticking, so the handler reads the
        // players of this server and not those of an earlier test.
        ServerLifecycleHooks.handleServerAboutToStart(server);
        // Posts exactly CHECK_INTERVAL_TICKS events so one check interval passes per call.
        for (int tick = 0; tick < SimulationConfig.SIMULATION_CONFIG.CHECK_INTERVAL_TICKS.get(); tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase));
        }
    }

    private static EnchantmentPredicate[] enchantment(Enchantment enchantment, Integer min, Integer max) {
        // Wraps one bound in an array, the form both enchantment arguments of ItemPredicate take;
        // a null min or max leaves that side open.
        return new EnchantmentPredicate[] {new EnchantmentPredicate(enchantment, new MinMaxBounds.Ints(min, max))};
    }

    private static ItemStack fullStack(Item item, int count, Enchantment sharpness, Enchantment unbreaking, Potion potion) {
        ItemStack stack = new ItemStack(item, count);
        // A baseline that meets the predicate above: damage 10, the name=blade entry plus an extra
        // color entry that NbtPredicate allows, sharpness 2 within 1 to 3, and stored unbreaking
        // 1.
        stack.damage = 10;
        stack.tag = Map.of("name", "blade", "color", "red");
        stack.enchantments.put(sharpness, 2);
        stack.storedEnchantments.put(unbreaking, 1);
        stack.potion = potion;
        return stack;
    }
}
