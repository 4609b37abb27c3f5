import java.util.Vector;

/**
 * Helpers for strings, ranges and rectangles.
 */
public class Util {

    /**
     * s with every c replaced by r.
     */
    public static String replace(String s, char c, String r) {
        StringBuffer out = new StringBuffer();
        for(int i = 0; i < s.length(); i++) {
            if(s.charAt(i) == c) out.append(r);
            else out.append(s.charAt(i));
        }
        return out.toString();
    }

    /**
     * v held inside [min, max].
     */
    public static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    /**
     * True when (px, py) is inside the rectangle at x, y of size w by h; the right and bottom edges
     * are outside.
     */
    public static boolean contains(int x, int y, int w, int h, int px, int py) {
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    /**
     * The parts of s between each c, empty parts included: "a  b" split at ' ' gives a, "" and b.
     */
    public static String[] split(String s, char c) {
        Vector parts = new Vector();
        int start = 0;
        for(int end; (end = s.indexOf(c, start)) != -1; start = end + 1)
            parts.addElement(s.substring(start, end));
        parts.addElement(s.substring(start));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }
}
