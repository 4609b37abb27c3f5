/*
 * Runs a CardsCanvas by calling tick and paint by hand with no thread: key 5 opens card 0, then
 * opens its dialog; key 8 scrolls it and key 5 closes it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class StartTest {

    final TestScreen screen = new TestScreen();
    final CardsCanvas canvas = new CardsCanvas();
    int now;

    /**
     * A press is three ticks 40 ms apart: pressed, released, then a quiet tick.
     */
    void press(int key) {
        canvas.keyPressed(key);
        canvas.tick(now += 40);
        canvas.keyReleased(key);
        canvas.tick(now += 40);
        canvas.tick(now += 40);
    }

    int paint(int x, int y) {
        canvas.paint(screen.g);
        return screen.at(x, y);
    }

    @Test
    public void fiveOpensACardThenItsDialogWhichScrollsAndCloses() {
        canvas.tick(now);
        assertEquals("a back in slot 0", 0x404080, paint(91, 16));
        // Slot 0 is not open yet, so 5 calls nextCard and makes no dialog.
        press(Canvas.KEY_NUM5);
        assertNull(canvas.dialog);
        assertEquals("card 0's face", 0xC03030, paint(91, 16));

        press(Canvas.KEY_NUM5);
        assertEquals(0, canvas.dialog.getId());
        assertTrue(canvas.dialog.isOpened());
        assertTrue(canvas.dialog.items[0].startsWith("A traveller crosses"));
        assertEquals(0xA09287, paint(237, 38));
        assertTrue("its name as the title", screen.ink(28, 8, 184, Gfx.rowHeight(1))[2] > 0);

        press(Canvas.KEY_NUM8);
        // Scrolling moves the bar's top off y 38, so that pixel is background.
        assertEquals("the bar moved down", TestScreen.BACKGROUND, paint(237, 38));

        press(Canvas.KEY_NUM5);
        assertNull(canvas.dialog);
        assertEquals(0xC03030, paint(91, 16));
    }
}
