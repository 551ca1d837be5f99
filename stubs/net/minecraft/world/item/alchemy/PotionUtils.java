// Stand-in for Minecraft's PotionUtils.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /**
     * Gives null when unset, whereas Minecraft gives the empty potion.
     */
    public static Potion m_43579_(ItemStack stack) {
        return stack.potion;
    }
}
