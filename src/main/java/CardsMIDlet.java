import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the cards on a full-screen canvas and runs its loop.
 */
public class CardsMIDlet extends MIDlet {

    private CardsCanvas canvas;

    protected void startApp() {
        if(this.canvas == null) {
            this.canvas = new CardsCanvas();
            this.canvas.start();
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if(this.canvas != null) this.canvas.stop();
    }
}
