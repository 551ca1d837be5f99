// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolActions;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemTicks;
    public ItemStack offhandItem = ItemStack.EMPTY;
    public boolean fallFlying;

    public LivingEntity(Level level) {
        super(level);
    }

    public float m_21223_() {
        return health;
    }

    /**
     * Any value is stored here, whereas Minecraft clamps health between zero and the maximum
     * health.
     */
    public void m_21153_(float health) {
        this.health = health;
    }

    public ItemStack m_21206_() {
        return offhandItem;
    }

    public void startUsingItem(ItemStack stack) {
        useItem = stack;
        useItemTicks = 0;
    }

    public void updatingUsingItem() {
        useItemTicks++;
    }

    // Blocking once a raised shield has been up for 5 ticks.
    public boolean isBlocking() {
        return !useItem.m_41619_() && useItem.canPerformAction(ToolActions.SHIELD_BLOCK) && useItemTicks >= 5;
    }
}
