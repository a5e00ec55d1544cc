// Stand-in for Minecraft's net.minecraft.client.OptionInstance (host stand-in, not shipped in the mod jar).
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T initial) {
        this.value = initial;
    }

    public T m_231551_() {
        return value;
    }

    /**
     * Stores the value without validating it or firing the change callback, unlike Minecraft.
     */
    public void set(T value) {
        this.value = value;
    }
}
