/* Stand-in for Minecraft's RenderPipelines (intermediary class_10799): the pipeline constants the mod names, as plain values. */
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** Pipeline constants. */
public final class class_10799 {
    private class_10799() {
    }

    /** GUI_TEXTURED. */
    public static final RenderPipeline field_56883 = new RenderPipeline("gui_textured");
    /** The textured, coloured position pipeline the sky sphere is drawn with. */
    public static final RenderPipeline field_56875 = new RenderPipeline("position_tex_color");
}
