/**
 * Fixed-point arithmetic with 16 fraction bits.
 */
public class Fixed {

    /**
     * x/y as a fixed-point fraction: 252/356 gives 46386, about 0.708.
     */
    public static int div(int x, int y) {
        return (int) (((long) x << 16) / y);
    }

    /**
     * n times the fixed-point fraction q, rounded back to an int: 252 times 252/356 gives 178.
     */
    public static int mul(int n, int q) {
        return (int) ((long) n * q + 0x8000 >> 16);
    }
}
