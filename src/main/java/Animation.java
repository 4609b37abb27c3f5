import java.util.Hashtable;
import javax.microedition.lcdui.Graphics;

/**
 * An animation: sprites of the interface sheet, each shown for a time. A file holds named
 * animations, a line each: "name sprite:ms sprite:ms ...". Files are loaded once and kept until
 * dropped.
 */
public class Animation {

    private static final Hashtable files = new Hashtable();

    private int[] frames;
    private int[] times;
    private int length;

    // loads the file's animations, once
    public static void load(String file) {
        if(files.containsKey(file)) return;
        Hashtable animations = new Hashtable();
        String[][] rows = Gfx.readTable("/" + file);
        for(int i = 0; i < rows.length; i++) {
            String[] words = rows[i];
            Animation anim = new Animation();
            anim.frames = new int[words.length - 1];
            anim.times = new int[words.length - 1];
            for(int j = 1; j < words.length; j++) {
                int colon = words[j].indexOf(':');
                anim.frames[j - 1] = Integer.parseInt(words[j].substring(0, colon));
                anim.times[j - 1] = Integer.parseInt(words[j].substring(colon + 1));
                anim.length += anim.times[j - 1];
            }
            animations.put(words[0], anim);
        }
        files.put(file, animations);
    }

    // drops the file's animations
    public static void unload(String file) {
        files.remove(file);
    }

    // the named animation of a loaded file, or null
    public static Animation get(String file, String name) {
        Hashtable animations = (Hashtable) files.get(file);
        return animations == null ? null : (Animation) animations.get(name);
    }

    /**
     * The frame of anim for the time now, timed from start (from 0 when start is -1), drawn through
     * Gfx so that Gfx's clip holds. With loop it starts over after its last frame, else it stays
     * there.
     */
    public static void draw(Graphics g, Animation anim, boolean flip, int x, int y, long now, long start, boolean loop,
            boolean unused) {
        long time = now - (start == -1L ? 0 : start);
        time = loop ? time % anim.length : Math.min(time, anim.length - 1);
        int i = 0;
        for(; time >= anim.times[i]; i++) time -= anim.times[i];
        Gfx.drawSprite(g, Screen.sheet, anim.frames[i], flip, x, y);
    }
}
