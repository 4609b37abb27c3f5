import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text, images and sprites. Font 0 draws rows and font 1 titles, both in white. Sprites are cut to
 * a clip of Gfx's own, the whole 240x320 screen until a screen sets another.
 */
public class Gfx {

    private static final Font[] fonts = {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE)
    };
    /**
     * The gap under a row, per font.
     */
    public static final byte[] rowGap = { 4, 4 };
    private static Rect clip = new Rect(0, 0, 240, 320);

    // row height of the font
    public static int rowHeight(int font) {
        return fonts[font].getHeight();
    }

    // width of s in pixels
    public static int textWidth(String s, int font) {
        return fonts[font].stringWidth(s);
    }

    /**
     * s word-wrapped into lines no wider than width; a newline also breaks. Spaces inside a line are
     * kept as they are.
     */
    public static String[] wrap(String s, int font, int width) {
        Vector lines = new Vector();
        String[] paragraphs = Util.split(s, '\n');
        for(int i = 0; i < paragraphs.length; i++) {
            String[] words = Util.split(paragraphs[i], ' ');
            String line = words[0];
            for(int j = 1; j < words.length; j++) {
                if(textWidth(line + " " + words[j], font) <= width) line += " " + words[j];
                else {
                    lines.addElement(line);
                    line = words[j];
                }
            }
            lines.addElement(line);
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    /**
     * s with its top-left at x, y, cut to the rectangle cx, cy, cw, ch. g's clip is put back after.
     */
    public static void drawString(Graphics g, int x, int y, String s, int font, int cx, int cy, int cw, int ch) {
        int ox = g.getClipX(), oy = g.getClipY(), ow = g.getClipWidth(), oh = g.getClipHeight();
        g.clipRect(cx, cy, cw, ch);
        g.setFont(fonts[font]);
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(ox, oy, ow, oh);
    }

    /**
     * s inside the box x, y, w, hgt. A text wider than w runs left through the box at speed pixels a
     * second over time ms; when loop is set it comes back in from the right, else it stops at its
     * end.
     */
    public static void drawTicker(Graphics g, String s, int font, int time, int speed, boolean loop, boolean unused,
            int x, int y, int w, int hgt) {
        int width = textWidth(s, font);
        int offset = 0;
        if(width > w) {
            int run = (int) ((long) time * speed / 1000);
            if(!loop) offset = -Math.min(run, width - w);
            else if((run %= width + w) < width) offset = -run;
            else offset = width + w - run;
        }
        drawString(g, x + offset, y, s, font, x, y, w, hgt);
    }

    /**
     * Sprite i of sheet s with its top-left at x, y, mirrored when flip, cut to Gfx's clip.
     */
    public static void drawSprite(Graphics g, SpriteSheet s, int i, boolean flip, int x, int y) {
        Rect r = s.frames[i];
        int ox = g.getClipX(), oy = g.getClipY(), ow = g.getClipWidth(), oh = g.getClipHeight();
        g.clipRect(clip.x, clip.y, clip.width, clip.height);
        g.drawRegion(s.image, r.x, r.y, r.width, r.height, flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y,
                Graphics.TOP | Graphics.LEFT);
        g.setClip(ox, oy, ow, oh);
    }

    public static Rect getClip() {
        return clip;
    }

    public static void setClip(Rect r) {
        clip = r;
    }

    // a PNG resource
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch(IOException ex) {
            throw new RuntimeException(path + ": " + ex.getMessage());
        }
    }

    // a UTF-8 text resource
    public static String readText(String path) {
        try {
            InputStream in = Gfx.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for(int n; (n = in.read()) != -1; ) out.write(n);
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch(IOException ex) {
            throw new RuntimeException(path + ": " + ex.getMessage());
        }
    }

    // the words of each line of a text resource, less blank lines and lines that start with #
    public static String[][] readTable(String path) {
        String[] lines = Util.split(readText(path), '\n');
        Vector rows = new Vector();
        for(int i = 0; i < lines.length; i++)
            if(lines[i].length() > 0 && lines[i].charAt(0) != '#') rows.addElement(Util.split(lines[i], ' '));
        String[][] out = new String[rows.size()][];
        rows.copyInto(out);
        return out;
    }
}
