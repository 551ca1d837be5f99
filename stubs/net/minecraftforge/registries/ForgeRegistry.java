// Stand-in for Forge's ForgeRegistry: keys by value.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    /**
     * A key or value registered twice is accepted here, whereas Forge throws.
     */
    public void register(ResourceLocation key, V value) {
        keys.put(value, key);
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }
}
