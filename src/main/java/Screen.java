/**
 * Base of the screens: sheet is the interface sprite sheet, loaded once from /ui.png and /ui.txt and
 * shared by every screen.
 */
public abstract class Screen {

    protected static final SpriteSheet sheet = new SpriteSheet("/ui");
}
