/*
 * Tests ListCards with the ids in a shuffled order, reading the drawn image by colour: card backs,
 * the next and later markers, the hand and pointer, the scroll arrows and the count of cards left.
 * The load() call comes before the rest, and unload() drops the animations it took. The cursor and
 * view are moved by holding keys over 40 ms ticks. Cards are expected to open in slot order
 * whatever id openCard is given.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class ListCardsTest {

    static final int NO_KEY = 0x7ffffffa, UP = 0x00FF00, DOWN = 0x0000FF, LEFT = 0xFFFF00, POINTER = 0xFF00FF,
            HAND = 0xFF8000, NEXT = 0xFF0000, LATER = 0x808080, OPENED = 0x800080, BACK = 0x404080;
    /**
     * Slot i holds IDS[i], so slot 0 is card 3.
     */
    static final int[] IDS = { 3, 1, 4, 0, 5, 2, 6 };

    final TestScreen screen = new TestScreen();
    ListCards cards = new ListCards(IDS);

    // key held from start to end, then the view given a second to settle
    int hold(int key, int start, int end) {
        cards.updateKeys(key, NO_KEY);
        for(int now = start; now < end; now += 40) {
            cards.update(now);
            cards.updateKeys(NO_KEY, NO_KEY);
        }
        cards.updateKeys(NO_KEY, key);
        for(int now = end; now <= end + 1000; now += 40) cards.update(now);
        return end + 1000;
    }

    void draw() {
        screen.clear();
        cards.draw(screen.g);
    }

    @Test
    public void loadsAndDrawsBacksMarkersAndCursor() {
        cards.load();
        cards.update(0);
        draw();
        assertEquals(BACK, screen.at(91, 16));
        assertEquals(NEXT, screen.at(111, 46));
        assertEquals(LATER, screen.at(38, 143));
        assertEquals(HAND, screen.at(121, 56));
        assertEquals(100, screen.count(LEFT, 4, 308, 10, 10));
        assertEquals(96, screen.count(DOWN, 114, 309, 12, 8));
        // No UP pixels in the bottom strip from y 293, since the view starts at its top.
        assertEquals(0, screen.count(UP, 0, 293, 240, 27));
        cards.unload();
        // After unload the hand animation's file is gone, so get gives null.
        assertNull(Animation.get("hand.anm3", "active"));
    }

    @Test
    public void cursorMovesWithKeysAndTheViewFollowsIt() {
        cards.load();
        int now = hold(Canvas.KEY_NUM8, 0, 4000);
        draw();
        // the cursor stops 20 above the bottom of the 395-high area and the view at its end
        assertEquals(POINTER, screen.at(121, 375 - 102 + 1));
        assertEquals(96, screen.count(UP, 114, 298, 12, 8));
        assertEquals(0, screen.count(DOWN, 0, 293, 240, 27));

        hold(Canvas.KEY_NUM7, now, now + 500);
        draw();
        // 64 = 8 × 8: the pointer must fill the square.
        assertEquals(64, screen.count(POINTER, 70, 273, 8, 8));
        hold(Canvas.KEY_NUM3, now + 1500, now + 2500);
        draw();
        assertEquals(64, screen.count(POINTER, 170, 173, 8, 8));
    }

    @Test
    public void selectionIsTheCardIdUnderTheCursor() {
        cards.load();
        cards.update(0);
        // Nothing is opened yet, so the cursor is on slot 0 and gives its id, 3.
        assertEquals("the next slot", 3, cards.getSelectedCardId());
        cards.nextCard();
        cards.update(40);
        assertEquals("an opened card", 3, cards.getSelectedCardId());
        hold(Canvas.KEY_NUM6, 80, 480);
        // Holding 6 for 400 ms takes the cursor off the cards, and no id is selected.
        assertEquals("away from the cards", -1, cards.getSelectedCardId());
        cards.nextCard();
        cards.update(2000);
        // The second card to open is slot 1's, id 1.
        assertEquals(1, cards.getSelectedCardId());
    }

    @Test
    public void cardsOpenInSlotOrderUpToSeven() {
        cards.load();
        cards.nextCard();
        // 99 is not among the ids, yet after this call cards 3 and 1 are open and 4 is not.
        cards.openCard(99);
        assertTrue(cards.cardOpened(3) && cards.cardOpened(1));
        assertFalse(cards.cardOpened(4));
        for(int i = 0; i < 6; i++) cards.nextCard();
        // Nine opens for seven slots: the extra calls must not fail, and every id ends up opened.
        cards.openCard(0);
        for(int i = 0; i < IDS.length; i++) assertTrue(cards.cardOpened(IDS[i]));
        cards.update(0);
        draw();
        assertEquals("card 3's face in slot 0", 0xC0C030, screen.at(91, 16));
        assertEquals(100, screen.count(OPENED, 133, 22, 10, 10));
        assertEquals("none left", 0, screen.count(LEFT, 0, 293, 240, 27));
        assertEquals("the cursor is on slot 6", 6, cards.getSelectedCardId());
    }

    @Test
    public void fewerIdsEndAtTheLastId() {
        // Five opens for three ids: the slots after the last id stay empty, so id 0 is never
        // opened and the cursor on them selects -1.
        cards = new ListCards(new int[] { 3, 1, 4 });
        cards.load();
        for(int i = 0; i < 4; i++) cards.nextCard();
        cards.openCard(0);
        hold(Canvas.KEY_NUM8, 0, 800);
        assertEquals("the empty slot after the last id", -1, cards.getSelectedCardId());
        assertFalse(cards.cardOpened(0));
        draw();
        assertEquals("none left", 0, screen.count(LEFT, 0, 293, 240, 27));
    }
}
