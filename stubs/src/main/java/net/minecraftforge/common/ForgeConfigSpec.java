// Stand-in for Forge's ForgeConfigSpec (stubs/: not the real code).
package net.minecraftforge.common;

public class ForgeConfigSpec {
    /** One config entry: its current value (the stand-in reads no config file). */
    public static class ConfigValue<T> {
        private T value;

        public ConfigValue(T defaultValue) { value = defaultValue; }

        public T get() { return value; }
        public void set(T v) { value = v; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        public DoubleValue(double defaultValue) { super(defaultValue); }
    }
}
