// Stand-in for Minecraft's DamageTypeTags: the five tags the mod checks, each named after its field.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public class DamageTypeTags {
    public static final TagKey<?> f_276146_ = create("f_276146_");
    public static final TagKey<?> f_268490_ = create("f_268490_");
    public static final TagKey<?> f_268549_ = create("f_268549_");
    public static final TagKey<?> f_268745_ = create("f_268745_");
    public static final TagKey<?> f_268581_ = create("f_268581_");

    private static TagKey<?> create(String name) {
        return new TagKey<>(new ResourceLocation("minecraft", name));
    }
}
