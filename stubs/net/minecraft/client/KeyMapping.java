// Stand-in for Minecraft's net.minecraft.client.KeyMapping (host stand-in, not shipped in the mod jar).
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int glfwKey, String category) {
        this.name = name;
        this.key = glfwKey;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void click() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /**
     * Gives the letter or digit itself, otherwise "key." plus the code, unlike Minecraft, which
     * gives the translated key name.
     */
    public Component m_90863_() {
        boolean letterOrDigit = (key >= 'A' && key <= 'Z') || (key >= '0' && key <= '9');
        return Component.m_237113_(letterOrDigit ? String.valueOf((char) key) : "key." + key);
    }
}
