/*
 * Tests Dialog only through what it draws into a TestScreen image and its fields items and
 * firstVisible: text layout and the scroll bar, scrolling with keys 2 and 8, and the title drawn
 * centred or as a ticker. Keys reach the dialog as in CardsCanvas.tick, through setPending and
 * then update with a time in ms, so each test's time only moves forward.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class DialogTest {

    /**
     * NO_KEY is CardsCanvas's no-key sentinel, and BAR is the colour the tests count as scroll-bar
     * pixels.
     */
    static final int NO_KEY = 0x7ffffffa, BAR = 0xA09287;

    final TestScreen screen = new TestScreen();

    static String rows(int n) {
        StringBuffer s = new StringBuffer("row 0");
        for(int i = 1; i < n; i++) s.append("\nrow ").append(i);
        return s.toString();
    }

    /**
     * One tick as CardsCanvas gives it: the keys first, then the update at now.
     */
    void key(Dialog dialog, int now, int pressed, int released) {
        dialog.setPending(pressed, released);
        dialog.update(now);
    }

    // the top and bottom y of the scroll bar, as drawn
    int[] bar(Dialog dialog) {
        screen.clear();
        dialog.draw(screen.g);
        // Scans a 2-pixel column at x 237 from y 38 over 252 rows, so the result runs from 38 at
        // the top to 289 at the bottom.
        int[] box = screen.ink(237, 38, 2, 252);
        return new int[] { box[1], box[3] };
    }

    @Test
    public void showsShortTextCentredAndLongTextWrapped() {
        Dialog dialog = new Dialog(7, "Hello");
        dialog.draw(screen.g);
        int[] box = screen.ink(6, 38, 228, 252);
        // The region runs from x 6 to 234 and from y 38 to 289, so its middle is 120, 164; the
        // text is allowed to be off by 2 pixels across and 4 down.
        assertEquals(120, (box[0] + box[2]) / 2, 2);
        assertEquals(164, (box[1] + box[3]) / 2, 4);
        assertEquals(7, dialog.getId());
        assertFalse(dialog.isOpened());
        dialog.open();
        assertTrue(dialog.isOpened());
        dialog.close();
        assertTrue(dialog.isClosed() && !dialog.isOpened());

        String text = "";
        for(int i = 0; i < 40; i++) text += "several words run on ";
        Dialog wrapped = new Dialog(1, text + "\n\tindented");
        assertTrue(wrapped.items.length > 14);
        for(int i = 0; i < wrapped.items.length; i++) assertTrue(Gfx.textWidth(wrapped.items[i], 0) <= 228);
        // The tab after the newline is expected to show as two spaces on a row of its own.
        assertEquals("  indented", wrapped.items[wrapped.items.length - 1]);
        screen.clear();
        wrapped.draw(screen.g);
        int listHeight = wrapped.items.length * Gfx.rowHeight(0) + Gfx.rowGap[0] * (wrapped.items.length - 1);
        // The column is 2 pixels wide, so the BAR count is twice the bar height, 252 scaled by 252
        // / listHeight: a list 356 high gives 2 × 178.
        assertEquals(2 * Fixed.mul(252, Fixed.div(252, listHeight)), screen.count(BAR, 237, 38, 2, 252));
        assertEquals(38, bar(wrapped)[0]);
    }

    @Test
    public void keysTwoAndEightScrollByTapAndHold() {
        // Forty rows, so the list is far taller than the view.
        Dialog dialog = new Dialog(0, rows(40));
        key(dialog, 0, Canvas.KEY_NUM8, NO_KEY);
        key(dialog, 50, NO_KEY, Canvas.KEY_NUM8);
        key(dialog, 60, NO_KEY, NO_KEY);
        // A short tap is expected to move the bar while firstVisible stays 0.
        int afterTap = bar(dialog)[0];
        assertTrue(afterTap > 38);
        key(dialog, 70, NO_KEY, NO_KEY);
        assertEquals("a tap is one step", afterTap, bar(dialog)[0]);
        assertEquals(0, dialog.firstVisible);

        // held from 100 to 1005: a step every 100 ms, none after the release
        key(dialog, 100, Canvas.KEY_NUM8, NO_KEY);
        for(int now = 110; now <= 1000; now += 10) key(dialog, now, NO_KEY, NO_KEY);
        key(dialog, 1005, NO_KEY, Canvas.KEY_NUM8);
        for(int now = 1010; now <= 1500; now += 10) key(dialog, now, NO_KEY, NO_KEY);
        assertEquals(9, dialog.firstVisible);
        assertTrue(bar(dialog)[0] > afterTap);

        // Held until 6000, the scroll must stop at the end: the bar's bottom at 289 is the last
        // row of the 252-row column from 38.
        key(dialog, 1500, Canvas.KEY_NUM8, NO_KEY);
        for(int now = 1510; now <= 6000; now += 10) key(dialog, now, NO_KEY, NO_KEY);
        int last = dialog.firstVisible;
        assertTrue(last > 9 && last < 40);
        assertEquals("the bar reaches the bottom", 289, bar(dialog)[1]);
        // Key 8 is still held here and firstVisible must not move past its end.
        key(dialog, 6100, NO_KEY, NO_KEY);
        assertEquals(last, dialog.firstVisible);

        // Each press of 2 is released 10 ms later, and together the two taps must leave
        // firstVisible one row above last.
        key(dialog, 6200, NO_KEY, Canvas.KEY_NUM8);
        key(dialog, 6300, Canvas.KEY_NUM2, NO_KEY);
        key(dialog, 6310, NO_KEY, Canvas.KEY_NUM2);
        key(dialog, 6320, NO_KEY, NO_KEY);
        key(dialog, 6330, Canvas.KEY_NUM2, NO_KEY);
        key(dialog, 6340, NO_KEY, Canvas.KEY_NUM2);
        key(dialog, 6350, NO_KEY, NO_KEY);
        assertEquals("two taps of 2 go up", last - 1, dialog.firstVisible);
    }

    @Test
    public void titleIsCentredOrRunsAsATickerAndArrowsShow() {
        Dialog dialog = new Dialog(0, "x");
        dialog.setText("Short");
        dialog.setArrows(4, 5);
        dialog.update(0);
        dialog.draw(screen.g);
        // Key 5 opens a card and also closes an open dialog, and each other key goes to the list
        // or the dialog in front.
        int[] box = screen.ink(0, 8, 240, Gfx.rowHeight(1));
        assertEquals(120, (box[0] + box[2]) / 2, 2);
        // 96 is 12 × 8, so each arrow's region must be filled with its colour.
        assertEquals(96, screen.count(0x00FF00, 16, 304, 12, 8));
        assertEquals(96, screen.count(0x0000FF, 214, 306, 12, 8));

        String title = "A title far too long to fit in the box at once";
        Dialog ticker = new Dialog(0, "x");
        ticker.setText(title);
        // Both shots are 184 wide, so a row of pixels starts at y × 184.
        int[] start = title(ticker, 0), second = title(ticker, 1000);
        // 20 pixels a second: after a second each pixel has moved 20 to the left
        for(int y = 0; y < Gfx.rowHeight(1); y++)
            for(int x = 0; x < 164; x++) assertEquals(start[y * 184 + x + 20], second[y * 184 + x]);
        // At 20 pixels a second a pixel takes 50 ms, so (text width + 184) × 50 ms is one full lap
        // of width plus box, the period of Gfx.drawTicker's loop, and the title must look as it
        // did at 0.
        assertArrayEquals("it comes round again", start, title(ticker, (Gfx.textWidth(title, 1) + 184) * 50));
    }

    int[] title(Dialog dialog, int now) {
        dialog.update(now);
        screen.clear();
        dialog.draw(screen.g);
        // ink gives -1 as its right edge when nothing is drawn, so this checks that the top-left
        // 28 × 38 corner stays empty.
        assertEquals(0, screen.ink(0, 0, 28, 38)[2] + 1);
        return screen.pixels(28, 8, 184, Gfx.rowHeight(1));
    }
}
