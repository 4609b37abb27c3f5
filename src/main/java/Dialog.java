/*
 * Shows a block of text as a scrollable list of wrapped lines in a 228 by 252 area, built on
 * TextBox. The constructor wraps and lays out the text, update passes the stored key pair to the
 * scroll logic each frame, and draw paints the ticker text, arrows, bar and rows. A byte state
 * records opened (1) or closed (2).
 */
import javax.microedition.lcdui.Graphics;

public class Dialog extends TextBox {

    private int           id;
    private byte          state;
    private int           cellHeight;
    private int           cellGap;


    public Dialog (int id, String text) {
        this.state      = 0;
        this.cellHeight = Gfx.rowHeight(0);
        this.cellGap    = Gfx.rowGap[0];
        this.id         = id;
        this.items      = splitLines(text, 0, 228);
        layout(228, 252, this.cellHeight, this.cellGap);
        this.ready      = true;
    }


    public final void update(int now) {
        if(!this.ready) return;

        this.now = now;
        if(this.startTime == -1L)this.startTime = this.now;
        updateScroll();
        // Keys stored by setPending are handled here once, and the reset below stops a press from
        // acting again next frame.
        onKey(this.pendingPressed, this.pendingReleased);
        // sentinel meaning "no key pending"
        this.pendingReleased = this.pendingPressed = 0x7ffffffa;
    }

    public final void draw(Graphics g) {
        if(!this.ready) return;

        drawText(g);
        drawArrows(g);
        drawScrollBar(g);
        drawItems(g, 6, 38, 228, 252, this.firstVisible);
    }


    public final int getId() {
        return this.id;
    }

    public final void open() {
        this.state = 1;
    }

    public final void close() {
        this.state = 2;
    }


    public final boolean isClosed() {
        return this.state == 2;
    }

    public final boolean isOpened() {
        return this.state == 1;
    }

}
