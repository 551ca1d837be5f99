// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    public int f_19797_;
    public Entity vehicle;

    public Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    // Vanilla's base rule: every player may be sent the entity.
    public boolean m_6459_(ServerPlayer player) {
        return true;
    }
}
