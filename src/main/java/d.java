/**
 * Base of the screens: a_2 is the interface sprite sheet, loaded once from /ui.png and /ui.txt and
 * shared by every screen.
 */
public abstract class d {

    protected static final b a_2 = new b("/ui");
}
