import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: MicroEmulator's 240x320 device, and an image the size of its screen to draw into
 * and read back.
 */
class TestScreen {

    static final int BACKGROUND = 0x102030;

    static {
        org.microemu.app.Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml" });
    }

    final Image image = Image.createImage(240, 320);
    final Graphics g = image.getGraphics();

    TestScreen() {
        clear();
    }

    void clear() {
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, 240, 320);
    }

    int[] pixels(int x, int y, int w, int h) {
        int[] px = new int[w * h];
        image.getRGB(px, 0, w, x, y, w, h);
        for(int i = 0; i < px.length; i++) px[i] &= 0xFFFFFF;
        return px;
    }

    int count(int rgb, int x, int y, int w, int h) {
        int n = 0;
        for(int p : pixels(x, y, w, h)) if(p == rgb) n++;
        return n;
    }

    int at(int x, int y) {
        return pixels(x, y, 1, 1)[0];
    }

    /** left, top, right and bottom of what differs from the background inside the rectangle */
    int[] ink(int x, int y, int w, int h) {
        int[] px = pixels(x, y, w, h), box = { 240, 320, -1, -1 };
        for(int i = 0; i < px.length; i++)
            if(px[i] != BACKGROUND) {
                box[0] = Math.min(box[0], x + i % w);
                box[1] = Math.min(box[1], y + i / w);
                box[2] = Math.max(box[2], x + i % w);
                box[3] = Math.max(box[3], y + i / w);
            }
        return box;
    }
}
