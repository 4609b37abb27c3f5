import javax.microedition.lcdui.Image;

/**
 * A sprite sheet: one image and frames, the frame of each sprite in it by sprite number. It is read
 * from name.png and the frame table name.txt, a line a sprite: "number x y width height".
 */
public class SpriteSheet {

    public Image image;
    public Rect[] frames;

    public SpriteSheet(String name) {
        this.image = Gfx.loadImage(name + ".png");
        String[][] rows = Gfx.readTable(name + ".txt");
        int count = 0;
        for(int i = 0; i < rows.length; i++) count = Math.max(count, Integer.parseInt(rows[i][0]) + 1);
        this.frames = new Rect[count];
        for(int i = 0; i < rows.length; i++)
            this.frames[Integer.parseInt(rows[i][0])] = new Rect(Integer.parseInt(rows[i][1]), Integer.parseInt(rows[i][2]),
                    Integer.parseInt(rows[i][3]), Integer.parseInt(rows[i][4]));
    }
}
