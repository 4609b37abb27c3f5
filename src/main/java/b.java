import javax.microedition.lcdui.Image;

/**
 * A sprite sheet: one image and a_3, the frame of each sprite in it by sprite number. It is read
 * from name.png and the frame table name.txt, a line a sprite: "number x y width height".
 */
public class b {

    public Image image;
    public f[] a_3;

    public b(String name) {
        this.image = h.a_4(name + ".png");
        String[] lines = a.split(h.readText(name + ".txt"), '\n');
        int[][] rows = new int[lines.length][];
        int count = 0;
        for(int i = 0; i < lines.length; i++) {
            if(lines[i].length() == 0 || lines[i].charAt(0) == '#') continue;
            String[] words = a.split(lines[i], ' ');
            rows[i] = new int[5];
            for(int j = 0; j < 5; j++) rows[i][j] = Integer.parseInt(words[j]);
            count = Math.max(count, rows[i][0] + 1);
        }
        this.a_3 = new f[count];
        for(int i = 0; i < rows.length; i++)
            if(rows[i] != null) this.a_3[rows[i][0]] = new f(rows[i][1], rows[i][2], rows[i][3], rows[i][4]);
    }
}
