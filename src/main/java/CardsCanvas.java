import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Every 40 ms the loop hands the keys pressed and released since the last tick to the screen in
 * front, updates it and repaints it. Key 5 opens the next card, or the dialog of an opened card
 * under the cursor, and closes the dialog.
 */
public class CardsCanvas extends Canvas implements Runnable {

    // sentinel meaning "no key"
    private static final int NO_KEY = 0x7ffffffa;

    private final ListCards cards = new ListCards(new int[] { 0, 1, 2, 3, 4, 5, 6 });
    Dialog dialog;
    private int pressed = NO_KEY, released = NO_KEY;
    private Thread loop;
    private volatile boolean running;

    public CardsCanvas() {
        setFullScreenMode(true);
        this.cards.load();
    }

    final void start() {
        this.running = true;
        this.loop = new Thread(this);
        this.loop.start();
    }

    // ends the loop, then drops what load() took
    final void stop() {
        this.running = false;
        try {
            this.loop.join();
        } catch(InterruptedException ex) {
        }
        this.cards.unload();
    }

    public void run() {
        long startTime = System.currentTimeMillis();
        while(this.running) {
            tick((int) (System.currentTimeMillis() - startTime));
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(40);
            } catch(InterruptedException ex) {
            }
        }
    }

    final synchronized void tick(int now) {
        int pressedKey = this.pressed, releasedKey = this.released;
        this.pressed = this.released = NO_KEY;
        if(this.dialog != null) {
            this.dialog.setPending(pressedKey, releasedKey);
            this.dialog.update(now);
            if(pressedKey == KEY_NUM5) this.dialog.close();
            if(this.dialog.isClosed()) this.dialog = null;
            return;
        }
        this.cards.updateKeys(pressedKey, releasedKey);
        this.cards.update(now);
        int id = this.cards.getSelectedCardId();
        if(pressedKey != KEY_NUM5 || id == -1) return;
        if(this.cards.cardOpened(id)) {
            // the card's file: its name on the first line, then its text
            String text = Gfx.readText("/cards/" + id + ".txt");
            int end = text.indexOf('\n');
            this.dialog = new Dialog(id, text.substring(end + 1));
            this.dialog.setText(text.substring(0, end));
            this.dialog.setArrows(4, 5);
            this.dialog.open();
        } else {
            this.cards.nextCard();
        }
    }

    protected synchronized void paint(Graphics g) {
        g.setColor(0x102030);
        g.fillRect(0, 0, getWidth(), getHeight());
        if(this.dialog != null) this.dialog.draw(g);
        else this.cards.draw(g);
    }

    protected synchronized void keyPressed(int key) {
        this.pressed = key;
    }

    protected synchronized void keyReleased(int key) {
        this.released = key;
    }
}
