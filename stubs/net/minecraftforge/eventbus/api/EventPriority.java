// Stand-in for Forge's EventPriority; listeners run in declaration order.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    NORMAL
}
