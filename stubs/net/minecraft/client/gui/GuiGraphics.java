// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (host stand-in, not shipped in the mod jar).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Paints onto an AWT image that can be saved as PNG, whereas Minecraft's GuiGraphics draws through
 * the GPU.
 */
public class GuiGraphics {
    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private static final java.awt.Font TEXT_FONT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final BufferedImage image;
    private final Graphics2D graphics;

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        this.graphics.setFont(TEXT_FONT);
    }

    public BufferedImage getImage() {
        return image;
    }

    public void save(Path png) {
        try {
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // fill
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    // blit: the texture is a blank placeholder, so only the rectangle's outline is painted, tinted
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float[] c = RenderSystem.getShaderColor();
        graphics.setColor(new Color(clamp(c[0]), clamp(c[1]), clamp(c[2]), clamp(c[3])));
        graphics.drawRect(x, y, width - 1, height - 1);
    }

    // drawCenteredString
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        // Uses AWT font metrics and no shadow, unlike Minecraft, which draws centred text in its
        // own font with a shadow.
        String s = text.getString();
        graphics.setColor(new Color(color, true));
        int width = graphics.getFontMetrics().stringWidth(s);
        graphics.drawString(s, centerX - width / 2, y + 8);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
