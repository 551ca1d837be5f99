// Stand-in for Minecraft's ListTag; here each element is one enchantment with its level.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.world.item.enchantment.Enchantment;

public class ListTag extends ArrayList<Map.Entry<Enchantment, Integer>> {
}
