/**
 * A rectangle: a and b are the x and y of its top-left corner, c and d its width and height.
 */
public class f {

    public int a, b, c, d;

    public f(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
