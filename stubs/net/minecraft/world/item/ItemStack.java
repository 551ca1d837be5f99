// Stand-in for Minecraft's ItemStack; its tag is a plain map.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.ToolAction;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    public int damage;
    public Map<String, Object> tag;
    public Potion potion;
    public final Map<Enchantment, Integer> enchantments = new HashMap<>();
    public final Map<Enchantment, Integer> storedEnchantments = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /**
     * For EMPTY this gives null here, whereas Minecraft gives the air item for any empty stack.
     */
    public Item m_41720_() {
        return item;
    }

    public int m_41613_() {
        return count;
    }

    public boolean m_204117_(TagKey<Item> tag) {
        return item.tags.contains(tag);
    }

    public boolean m_150930_(Item item) {
        return this.item == item;
    }

    /**
     * Unlike Minecraft, this ignores the Unbreakable tag.
     */
    public boolean m_41763_() {
        return item.maxDamage > 0;
    }

    public int m_41776_() {
        return item.maxDamage;
    }

    public int m_41773_() {
        return damage;
    }

    public boolean m_41793_() {
        return !enchantments.isEmpty();
    }

    public Map<Enchantment, Integer> getAllEnchantments() {
        return enchantments;
    }

    public boolean canPerformAction(ToolAction action) {
        return item.canPerformAction(this, action);
    }
}
