// Stand-in for Minecraft's GuiGraphicsExtractor: draws one GUI frame into a java.awt image and notes what was drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private static final Map<Identifier, BufferedImage> TEXTURES = new HashMap<>();
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final BufferedImage image;
    private final Graphics2D g;
    private final Pose pose = new Pose();
    /** What was drawn, one line each, in drawing order, for the console's {@code screen}. */
    private final List<String> notes = new ArrayList<>();
    private List<Component> tooltip;
    private int tooltipX;
    private int tooltipY;

    public GuiGraphicsExtractor(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setFont(AWT_FONT);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public Pose pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        g.setTransform(pose.matrix);
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    /** Draws the texture's region (u, v, regionWidth, regionHeight), of a textureWidth x textureHeight texture, scaled to width x height. */
    public void blit(RenderPipelines.Pipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage tex = texture(texture);
        // The file may hold more pixels than the size the caller gives; scale the region to the file.
        double sx = tex.getWidth() / (double) textureWidth;
        double sy = tex.getHeight() / (double) textureHeight;
        g.setTransform(pose.matrix);
        g.drawImage(tex, x, y, x + width, y + height, (int) Math.round(u * sx), (int) Math.round(v * sy),
                (int) Math.round((u + regionWidth) * sx), (int) Math.round((v + regionHeight) * sy), null);
        Point2D p = gui(x, y);
        notes.add("image " + (int) Math.round(p.getX()) + " " + (int) Math.round(p.getY()) + " "
                + Math.round(width * pose.matrix.getScaleX()) + " " + Math.round(height * pose.matrix.getScaleY()) + " " + texture);
    }

    /** An item as a plain square in a colour of its own, as no item models exist here. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        fill(x, y, x + 16, y + 16, 0xFF000000);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | String.valueOf(id).hashCode() & 0xFFFFFF);
        Point2D p = gui(x, y);
        notes.add("item " + (int) Math.round(p.getX()) + " " + (int) Math.round(p.getY()) + " " + id);
    }

    public void text(Font font, String text, int x, int y, int color) {
        if (text.isEmpty()) return;
        draw(text, x, y, color);
        Point2D p = gui(x, y);
        Point2D end = gui(x + font.width(text), y + font.lineHeight);
        // Text drawn wholly outside the GUI (a panned tree, say) is not seen, so it is not listed.
        if (end.getX() <= 0 || end.getY() <= 0 || p.getX() >= guiWidth() || p.getY() >= guiHeight()) return;
        notes.add("text " + (int) Math.round(p.getX()) + " " + (int) Math.round(p.getY()) + " \"" + text + "\"");
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    /** The tooltip drawn on top once the frame is done; the last one set wins. */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        this.tooltip = lines;
        this.tooltipX = x;
        this.tooltipY = y;
    }

    /** A button: a framed box with its label centred, greyed when inactive and lighter when hovered. */
    public void button(int x, int y, int width, int height, boolean active, boolean hovered, Component label) {
        fill(x, y, x + width, y + height, 0xFF000000);
        fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF303030 : hovered ? 0xFF7080A0 : 0xFF606060);
        String text = label.getString();
        draw(text, x + (width - Font.CHAR_WIDTH * text.codePointCount(0, text.length())) / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
        Point2D p = gui(x, y);
        notes.add("button " + (int) Math.round(p.getX()) + " " + (int) Math.round(p.getY()) + " " + width + " " + height
                + (active ? " active" : " inactive") + " \"" + text + "\"");
    }

    /** Draws the pending tooltip and ends the frame; returns what was drawn, one line each. */
    public List<String> finish() {
        if (tooltip != null) {
            pose.matrix = new AffineTransform();
            List<String> lines = new ArrayList<>();
            for (Component line : tooltip) lines.add(line.getString());
            int w = lines.stream().mapToInt(s -> s.codePointCount(0, s.length())).max().orElse(0) * Font.CHAR_WIDTH;
            int h = lines.size() * 10;
            // Beside the cursor, kept inside the GUI.
            int x = Math.max(4, Math.min(tooltipX + 12, guiWidth() - w - 4));
            int y = Math.max(4, Math.min(tooltipY - 12, guiHeight() - h - 4));
            fill(x - 3, y - 3, x + w + 3, y + h + 2, 0xF0100010);
            for (int i = 0; i < lines.size(); i++) {
                draw(lines.get(i), x, y + i * 10, 0xFFFFFFFF);
                notes.add("tooltip \"" + lines.get(i) + "\"");
            }
        }
        g.dispose();
        return notes;
    }

    /** Each character in its own 6 px cell, so the picture matches the widths the font reports. */
    private void draw(String text, int x, int y, int color) {
        g.setTransform(pose.matrix);
        g.setColor(new Color(color, true));
        int cx = x;
        for (int cp : text.codePoints().toArray()) {
            g.drawString(Character.toString(cp), cx, y + 7);
            cx += Font.CHAR_WIDTH;
        }
    }

    private Point2D gui(int x, int y) {
        return pose.matrix.transform(new Point2D.Double(x, y), null);
    }

    /** assets/NAMESPACE/PATH from the game's class path, read once; a missing one is magenta. */
    private static BufferedImage texture(Identifier id) {
        return TEXTURES.computeIfAbsent(id, i -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = Minecraft.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream("assets/" + i.getNamespace() + "/" + i.getPath())) {
                if (in != null) return ImageIO.read(in);
            } catch (IOException e) {
                System.out.println("[error] texture " + i + ": " + e.getMessage());
            }
            BufferedImage missing = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            missing.setRGB(0, 0, 0xFFFF00FF);
            return missing;
        });
    }

    /** Stand-in for the pose matrix stack: translate and scale, pushed and popped. */
    public static final class Pose {
        private final Deque<AffineTransform> saved = new ArrayDeque<>();
        private AffineTransform matrix = new AffineTransform();

        public Pose pushMatrix() {
            saved.push(new AffineTransform(matrix));
            return this;
        }

        public Pose popMatrix() {
            matrix = saved.pop();
            return this;
        }

        public Pose translate(float x, float y) {
            matrix.translate(x, y);
            return this;
        }

        public Pose scale(float x, float y) {
            matrix.scale(x, y);
            return this;
        }
    }
}
