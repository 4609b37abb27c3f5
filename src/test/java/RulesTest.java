/*
 * Checks the pure helpers against worked values: Gfx.wrap, the fixed-point maths with clamp and
 * contains, and Animation's frame choice and Gfx's clip.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {

    final TestScreen screen = new TestScreen();

    @Test
    public void wrapBreaksAtWordsAndNewlinesAndKeepsSpaces() {
        // The width is exactly that of "one two", so it still fits: the test is <=.
        int width = Gfx.textWidth("one two", 0);
        assertArrayEquals(new String[] { "one two", "three" }, Gfx.wrap("one two three", 0, width));
        assertArrayEquals(new String[] { "one", "two" }, Gfx.wrap("one\ntwo", 0, 228));
        // Split at ' ' gives "", "", "a", "", "b", and joining them again with single spaces gives
        // back "  a  b".
        assertArrayEquals(new String[] { "  a  b" }, Gfx.wrap("  a  b", 0, 228));
    }

    @Test
    public void fixedPointClampAndPointInRect() {
        // div gives 46386, 252 × 46386 + 32768 is 11722040, and shifting right by 16 gives 178.
        assertEquals(178, Fixed.mul(252, Fixed.div(252, 356)));
        // div(146, 146) is 65536, exactly 1.0, so mul gives back 1200.
        assertEquals(1200, Fixed.mul(1200, Fixed.div(146, 146)));
        assertEquals(0, Util.clamp(-5, 0, 102));
        assertEquals(102, Util.clamp(200, 0, 102));
        assertEquals(50, Util.clamp(50, 0, 102));
        assertTrue(Util.contains(90, 15, 60, 80, 90, 15));
        assertTrue(Util.contains(90, 15, 60, 80, 149, 94));
        assertFalse(Util.contains(90, 15, 60, 80, 150, 50));
        // y 95 is 15 + 80, the bottom edge, which is outside.
        assertFalse(Util.contains(90, 15, 60, 80, 100, 95));
    }

    @Test
    public void animationFrameForTheTimeInsideTheClip() {
        Animation.load("hand.anm3");
        Animation anim = Animation.get("hand.anm3", "active");
        assertNull(Animation.get("hand.anm3", "none"));
        int[] colours = { 0xFF8000, 0x00FFFF, 0xFF8000 };
        long[] times = { 199, 200, 400 };
        for(int i = 0; i < times.length; i++) {
            Animation.draw(screen.g, anim, false, 10, 10, 1000 + times[i], 1000, true, false);
            assertEquals(144, screen.count(colours[i], 10, 10, 12, 12));
        }
        // Without loop the time is capped at length - 1, so 400 ms stays on the last frame.
        Animation.draw(screen.g, anim, false, 10, 10, 1400, 1000, false, false);
        assertEquals("held on the last frame", 144, screen.count(0x00FFFF, 10, 10, 12, 12));

        Rect old = Gfx.getClip();
        Gfx.setClip(new Rect(0, 0, 15, 14));
        screen.clear();
        // Start -1 times from 0, so now 0 shows frame 0. The 12 × 12 sprite at 10, 10 is cut by
        // the 15 × 14 clip to 5 × 4, which is 20 pixels.
        Animation.draw(screen.g, anim, false, 10, 10, 0, -1L, true, false);
        Gfx.setClip(old);
        assertEquals(20, screen.count(0xFF8000, 0, 0, 240, 320));
    }
}
