// Stand-in for Minecraft's RenderPipelines: names of the ways to draw; blit here only draws textured quads.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final Pipeline GUI_TEXTURED = new Pipeline("gui_textured");

    /** Stand-in for blaze3d's RenderPipeline. */
    public record Pipeline(String name) {}

    private RenderPipelines() {}
}
