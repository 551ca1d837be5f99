// Stand-in for Minecraft's NbtPredicate: the stack's tag must hold every required entry.
package net.minecraft.advancements.critereon;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class NbtPredicate {
    public static final NbtPredicate ANY = new NbtPredicate(null);

    private final Map<String, Object> tag;

    public NbtPredicate(Map<String, Object> tag) {
        this.tag = tag;
    }

    public boolean m_57479_(ItemStack stack) {
        return tag == null || stack.tag != null && stack.tag.entrySet().containsAll(tag.entrySet());
    }
}
