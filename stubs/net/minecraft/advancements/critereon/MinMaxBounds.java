// Stand-in for Minecraft's MinMaxBounds.
package net.minecraft.advancements.critereon;

public abstract class MinMaxBounds {
    public static class Ints {
        public static final Ints ANY = new Ints(null, null);

        private final Integer min;
        private final Integer max;

        public Ints(Integer min, Integer max) {
            this.min = min;
            this.max = max;
        }

        public boolean m_55327_() {
            return min == null && max == null;
        }

        public boolean m_55390_(int value) {
            return (min == null || min <= value) && (max == null || value <= max);
        }
    }
}
