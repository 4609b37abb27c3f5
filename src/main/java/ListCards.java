/*
 * Lets the player move a hand cursor over a board of up to seven card slots, larger than the 240
 * by 293 view, and reports which card lies under it. load fixes the slot grid from the card-back
 * size, and updateKeys stores a key pair that the next update turns into cursor motion. update
 * then eases the view toward the cursor and works out the selection, which draw uses to pick the
 * cursor graphic. nextCard and openCard raise cardCount, which splits the slots into opened faces
 * and backs, and update and draw do nothing until load has run.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListCards  extends Screen {

    private Rect bounds;
    private int[]         cardIds;
    private Image[]       cardImages;
    private Image         backImage;
    private int           cardCount;
    private int           cardWidth;
    private int           cardHeight;
    /**
     * Seven top-left corners as x,y pairs: slot i sits at entries 2i and 2i+1, so ids, images and
     * slots share the index i.
     */
    private int[]         cardSlots;
    private int           cursorX;
    private int           cursorY;
    private int           anchorX;
    private int           anchorY;
    private int           selectedCard;
    private int           clampX;
    private int           clampY;
    private int           areaW;
    private int           areaH;
    /**
     * Non-zero while a direction key keeps the cursor in motion; only the matching release clears
     * it.
     */
    private byte          moving;
    /**
     * 1 decreases y, 2 increases y, 3 decreases x and 4 increases x, set by the key that began the
     * move.
     */
    private int           moveMode;
    private int           moveStart;
    private int           speedDen;
    private int           speedNum;
    private int           posStartX;
    private int           posStartY;
    /**
     * targetX/targetY are the current eased scroll offsets; velX/velY are signed divisors for
     * scaledDelta with 0 meaning at rest, and posStart/dragTime hold the position and time the
     * current speed began from.
     */
    private int           targetX;
    private int           targetY;
    private int           velX;
    private int           velY;
    /**
     * 0 for straight moves; 1 adds upward and 2 downward y motion to the left or right move begun
     * by keys 1, 3, 7 and 9.
     */
    private byte          phase;
    private long          dragTimeX;
    private long          dragTimeY;

    private boolean       loaded;
    private int 		  pressed;
    private int 		  released;
    private int           time;
    private int           extra;


    public ListCards (int[] cardIds) {
        // Fixed capacity of seven images and seven slot pairs, so at most seven ids fit.
        this.cardImages     = new Image[7];
        this.cardSlots      = new int[14];
        this.cardCount      = 0;
        this.selectedCard   = -1;
        this.extra          = 0;

        this.cardIds        = new int[cardIds.length];
        // The caller's array is copied, so later changes to it have no effect here.
        System.arraycopy(cardIds, 0, this.cardIds, 0, cardIds.length);
    }

    public final void load() {
        for (int i = 0; i < this.cardIds.length; i++) {
            this.cardImages[i] = Gfx.loadImage("/cards/" + this.cardIds[i] + ".png");
        }

        this.backImage      = Gfx.loadImage("/cards/back.png");
        this.cardWidth      = this.backImage.getWidth();
        this.cardHeight     = this.backImage.getHeight();

        // Columns sit at x 15, w+30 and 2w+45 and rows at y 15, h+30, 2h+45 and 3h+60, with
        // 15-pixel gaps. Slot 0 is top middle, slots 1 to 3 run down the left column and 4 to 6 up
        // the right one. For a 60 by 80 back this gives (90,15), (15,110), (15,205), (15,300),
        // (135,300), (135,205), (135,110).
        this.cardSlots[0]   = this.cardWidth + 30;
        this.cardSlots[1]   = 15;
        this.cardSlots[2]   = 15;
        this.cardSlots[3]   = this.cardHeight + 30;
        this.cardSlots[4]   = 15;
        this.cardSlots[5]   = 2 * this.cardHeight + 45;
        this.cardSlots[6]   = 15;
        this.cardSlots[7]   = 3 * this.cardHeight + 60;
        this.cardSlots[8]   = 2 * this.cardWidth  + 45;
        this.cardSlots[9]   = 3 * this.cardHeight + 60;
        this.cardSlots[10]  = 2 * this.cardWidth  + 45;
        this.cardSlots[11]  = 2 * this.cardHeight + 45;
        this.cardSlots[12]  = 2 * this.cardWidth  + 45;
        this.cardSlots[13]  = this.cardHeight + 30;

        this.bounds         = new Rect(0, 0, 240, 293);
        this.anchorX        = this.cursorX = (this.cardSlots[0] + (this.cardWidth >> 1));
        this.anchorY        = this.cursorY = (this.cardSlots[1] + (this.cardHeight >> 1));
        // Three columns and four rows plus 15-pixel margins: 240 by 395 for a 60 by 80 back, so in
        // that case only the vertical offset can be non-zero.
        this.areaW          = 3 * this.cardWidth  + 4 * 15;
        this.areaH          = 4 * this.cardHeight + 5 * 15;
        Animation.load("hand.anm3");
        this.loaded         = true;
    }

    public final void unload() {
        this.cardIds        = null;
        this.cardImages     = null;
        this.backImage      = null;
        this.bounds         = null;
        this.cardSlots      = null;
        Animation.unload("hand.anm3");
    }


    public final void update(int now) {
        if(!this.loaded) return;

        this.time = now;
        // A held key moves the cursor by the time elapsed since moveStart, not by a fixed step per
        // frame.
        if(this.moving > 0)moveCursor(this.time, this.areaW, this.areaH, true);

        // scroll the view so that the cursor stays centred
        int viewX = (this.cursorX - (this.bounds.width >> 1));
        int viewY = (this.cursorY - (this.bounds.height >> 1));
        // The view may range from 0 to board size minus view size; cursor y 350 with view height
        // 293 gives 203, clamped to 395 - 293 = 102.
        viewX = Util.clamp(viewX, 0, this.areaW - this.bounds.width);
        viewY = Util.clamp(viewY, 0, this.areaH - this.bounds.height);
        if(this.velX != 0) {
            // Advances along the current ramp, posStartX + elapsed ms * 100 / velX: velX 600
            // covers 100 pixels in 600 ms, and a negative velX moves left. Passing the goal snaps
            // to it instead of overshooting.
            this.targetX = scaledDelta(this.time, this.dragTimeX, this.posStartX, this.velX, 100);
            if((this.posStartX < viewX && this.targetX > viewX) || (this.posStartX > viewX && this.targetX < viewX))this.targetX = viewX;
        }
        if(this.targetX != viewX) {
            int oldVX = this.velX;
            // A new speed restarts the ramp from the current position and time, so the offset
            // carries on from where it is rather than jumping.
            this.velX = stepFor(this.targetX, viewX, true);
            if(oldVX != this.velX) {
                this.dragTimeX    = this.time;
                this.posStartX  = this.targetX;
            }
        } else {
            this.velX = 0;
        }
        if(this.velY != 0) {
            this.targetY = scaledDelta(this.time, this.dragTimeY, this.posStartY, this.velY, 100);
            if((this.posStartY < viewY && this.targetY > viewY) || (this.posStartY > viewY && this.targetY < viewY))this.targetY = viewY;
        }
        if(this.targetY != viewY) {
            int oldVY = this.velY;
            this.velY = stepFor(this.targetY, viewY, false);
            if(oldVY != this.velY) {
                this.dragTimeY    = this.time;
                this.posStartY  = this.targetY;
            }
        } else {
            this.velY = 0;
        }

        // These are the offsets draw subtracts from slot positions.
        this.clampX = Util.clamp(this.targetX, 0, this.areaW - this.bounds.width);
        this.clampY = Util.clamp(this.targetY, 0, this.areaH - this.bounds.height);
        // Only opened cards are checked here, and the first whose rectangle holds the cursor wins.
        this.selectedCard = -1;
        for(int i = 0, j = 0; i < this.cardCount; i++, j += 2) {
            if(Util.contains(this.cardSlots[j], this.cardSlots[j + 1], this.cardWidth, this.cardHeight, this.cursorX, this.cursorY)) {
                this.selectedCard = this.cardIds[i];
                break;
            }
        }

        // The next unopened slot can also be selected. The cardCount < cardIds.length bound keeps
        // slot+1 within the 14 entries and the id within cardIds.
        if(this.selectedCard == -1 && this.cardCount < this.cardIds.length) {
            int slot   = this.cardCount << 1;
            if(Util.contains(this.cardSlots[slot], this.cardSlots[slot + 1], this.cardWidth, this.cardHeight, this.cursorX, this.cursorY))
                this.selectedCard = (this.cardIds[this.cardCount]);
        }

        if(pressed == Canvas.KEY_NUM1) {
            // Keys 1 and 3 start a left or right move and set phase afterwards, because
            // moveStartFor resets it to 0; keys 7 and 9 do the same with downward motion.
            moveStartFor(this.time, 3, 1000, 100);
            this.phase = 1;
        }
        if(pressed == Canvas.KEY_NUM3) {
            moveStartFor(this.time, 4, 1000, 100);
            this.phase = 1;
        }
        if(pressed == Canvas.KEY_NUM7) {
            moveStartFor(this.time, 3, 1000, 100);
            this.phase = 2;
        }
        if(pressed == Canvas.KEY_NUM9) {
            moveStartFor(this.time, 4, 1000, 100);
            this.phase = 2;
        }
        if(pressed == Canvas.KEY_NUM4) moveStartFor(this.time, 3, 1000, 100);
        if(pressed == Canvas.KEY_NUM6) moveStartFor(this.time, 4, 1000, 100);
        if(pressed == Canvas.KEY_NUM2) moveStartFor(this.time, 1, 1000, 100);
        if(pressed == Canvas.KEY_NUM8) moveStartFor(this.time, 2, 1000, 100);

        // At the press frame moveStart equals time, so the elapsed distance is 0 and the cursor
        // stays on its anchor.
        if((pressed == Canvas.KEY_NUM2 || pressed == Canvas.KEY_NUM4 || pressed == Canvas.KEY_NUM6
                || pressed == Canvas.KEY_NUM8 || pressed == Canvas.KEY_NUM1 || pressed == Canvas.KEY_NUM3
                || pressed == Canvas.KEY_NUM7 || pressed == Canvas.KEY_NUM9) && this.moving > 0)
            moveCursor(this.time, this.areaW, this.areaH, true);
        // Only the release of the key that started the current move stops it: mode and phase must
        // both match, so releasing 4 during a move begun by 1 is ignored. The cursor position
        // becomes the new anchor.
        if((released == Canvas.KEY_NUM2 && this.moveMode == 1 && this.phase == 0)
                || (released == Canvas.KEY_NUM4 && this.moveMode == 3 && this.phase == 0)
                || (released == Canvas.KEY_NUM6 && this.moveMode == 4 && this.phase == 0)
                || (released == Canvas.KEY_NUM8 && this.moveMode == 2 && this.phase == 0)
                || (released == Canvas.KEY_NUM1 && this.moveMode == 3 && this.phase == 1)
                || (released == Canvas.KEY_NUM3 && this.moveMode == 4 && this.phase == 1)
                || (released == Canvas.KEY_NUM7 && this.moveMode == 3 && this.phase == 2)
                || (released == Canvas.KEY_NUM9 && this.moveMode == 4 && this.phase == 2)) {
            this.anchorX 	   = this.cursorX;
            this.anchorY 	   = this.cursorY;
            this.moving  = 0;
            this.phase   = 0;
        }
        // sentinel meaning "no key pending"
        released = (pressed = 0x7ffffffa);
    }

    public final void draw(Graphics g) {
        if(!this.loaded) return;

        // Slots are placed at the view origin minus the scroll offset.
        int cx = this.bounds.x - this.clampX;
        int cy = this.bounds.y - this.clampY;
        for(int i = 0, j = 0; i < this.cardIds.length; i++, j += 2) {
            int x = cx + this.cardSlots[j];
            int y = cy + this.cardSlots[j + 1];
            // The device clip is saved, narrowed to the view for the card image, then restored,
            // and Gfx's own clip is handled the same way for the overlay sprite.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            g.setClip(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
            // Slot coordinates are top-left corners.
            if(i < this.cardCount)g.drawImage(this.cardImages[i], x, y, Graphics.TOP | Graphics.LEFT);
            else g.drawImage(this.backImage, x, y, Graphics.TOP | Graphics.LEFT);
            g.setClip(clipX, clipY, clipW, clipH);
            Rect oldClip = Gfx.getClip();
            Gfx.setClip(this.bounds);
            if(i < this.cardCount) {
                // Opened cards get sprite i+301 in their top-right corner, 7 pixels in; the next
                // card to open gets i+101 and later ones i+201, centred on the back.
                int sprite = i + 300 + 1;
                Gfx.drawSprite(g, this.sheet, sprite, false, x + this.cardWidth - 7 - this.sheet.frames[sprite].width, y + 7);
            } else {
                int sprite;
                if(i == this.cardCount)
                    sprite = i + 100 + 1;
                else
                    sprite = i + 200 + 1;

                // Subtraction binds tighter than the shift, so this adds half the size difference
                // between card and sprite.
                x += (this.cardWidth  - this.sheet.frames[sprite].width >> 1);
                y += (this.cardHeight - this.sheet.frames[sprite].height >> 1);
                Gfx.drawSprite(g, this.sheet, sprite, false, x, y);
            }
            Gfx.setClip(oldClip);
        }

        // The cursor is drawn at its board position shifted into view coordinates.
        cx += this.cursorX;
        cy += this.cursorY;
        Rect oldClip = Gfx.getClip();
        Gfx.setClip(this.bounds);
        // Sprite 9 is drawn when no card is under the cursor; otherwise the "active" animation of
        // hand.anm3 is drawn, if it exists.
        if(this.selectedCard == -1) {
            Gfx.drawSprite(g, this.sheet, 9, false, cx, cy);
        } else {
            Animation hand = Animation.get("hand.anm3", "active");
            if(hand != null) {
                Animation.draw(g, hand, false, cx, cy, this.time, -1L, true, false);
            }
        }
        Gfx.setClip(oldClip);

        // Sprite 8 shows while cards remain to open; sprites 4 and 5 show while the view is not at
        // the top or bottom of the board.
        if(this.cardCount < this.cardIds.length) {
            Gfx.drawSprite(g, this.sheet, 8, false, 4, 318 - this.sheet.frames[8].height);
        }
        if(this.clampY != 0) {
            Gfx.drawSprite(g, this.sheet, 4, false, 114, 306 - this.sheet.frames[4].height);
        }
        if(this.clampY + this.bounds.height != this.areaH) {
            Gfx.drawSprite(g, this.sheet, 5, false, 114, 317 - this.sheet.frames[5].height);
        }
    }

    public final int getSelectedCardId() {
        return this.selectedCard;
    }


    public final void nextCard() {
        if(this.cardCount + 1 <= this.cardIds.length) {
            // The cursor moves onto the slot being opened before it is counted. Past the last id
            // nothing changes.
            this.cursorX = (this.cardSlots[this.cardCount << 1] + (this.cardWidth >> 1));
            this.cursorY = (this.cardSlots[(this.cardCount << 1) + 1] + (this.cardHeight >> 1));
            this.cardCount++;
        }
    }

    public final boolean cardOpened(int cardId) {
        // Opened ids are the first cardCount entries, so the scan stops there.
        for(int i = 0; i < this.cardCount; i++) {
            if(this.cardIds[i] == cardId)return true;
        }
        return false;
    }

    public final void openCard(int cardId) {
        // Counts one more card as opened without moving the cursor, unlike nextCard; the count
        // never passes the number of ids.
        if(this.cardCount + 1 <= this.cardIds.length) this.cardCount++;
    }

    public final void updateKeys(int pressed, int released) {
        // Held until the next update, which acts on the pair and then resets it.
        this.pressed = pressed;
        this.released = released;
    }


    private static int scaledDelta(long time, long anchor, int start, int scale, int s) {
        // Returns start + elapsed * s / scale; scale is the divisor, so larger values mean slower
        // motion.
        return (int) (start + (time - anchor) * s / scale);
    }

    private static int ratio(long time, long start, int den, int num) {
        // Elapsed time scaled by num/den: with the 100/1000 set in moveStartFor, 500 ms gives 50
        // pixels.
        return (int) ((time - start) * num / den);
    }

    /**
     * Returns the signed divisor for the next scroll ramp: 0 inside the dead zone, 600 (the
     * fastest) when more than half a view away, otherwise 1800 minus a Fixed-computed share of
     * 1200 that grows with distance, so motion slows near the goal. The dead zone drops from 2 to
     * 1 pixel near either end of the range.
     */
    private final int stepFor(int cur, int target, boolean horizontal) {
        int sign = cur > target ? -1 : 1;
        int dist = Math.abs(target - cur);
        int deadZone = 2;
        if(horizontal && (target < 2 || target > this.areaW - this.bounds.width - 2))deadZone = 1;
        if(!horizontal && (target < deadZone || target > this.areaH - this.bounds.height - deadZone))deadZone = 1;
        int half = horizontal ? this.bounds.width >> 1 : this.bounds.height >> 1;
        int val = 0;
        if(dist < deadZone)val = 0;
        else if(dist > half)val = 600;
        else val = 1800 - Fixed.mul(1200, Fixed.div(dist, half));
        return val * sign;
    }

    private final void moveStartFor(int time, int dir, int den, int num) {
        // Anchors the move at the current cursor and time; speed is set to 100 pixels per 1000 ms.
        this.moveMode = dir;
        this.anchorX = this.cursorX;
        this.anchorY = this.cursorY;
        this.moveStart     = time;
        this.speedDen       = 1000;
        this.speedNum       = 100;
        this.moving         = 1;
        this.phase            = 0;
    }

    private final void moveCursor(int time, int areaW, int areaH, boolean clamp) {
        // x changes only for modes 3 and 4, and y for modes 1 and 2 or when a phase is set, so a
        // diagonal moves both. Positions stay between 0 and board size minus 20.
        if(this.moveMode == 3 || this.moveMode == 4) {
            int d = ratio(time, this.moveStart, this.speedDen, this.speedNum);
            this.cursorX = (this.anchorX + (this.moveMode == 3 ? -d : d));
            this.cursorX = Util.clamp(this.cursorX, 0, areaW - 20);
        }
        if(this.moveMode == 1 || this.moveMode == 2 || this.phase == 1 || this.phase == 2) {
            int d = ratio(time, this.moveStart, this.speedDen, this.speedNum);
            this.cursorY = (this.anchorY + (this.moveMode == 1 || this.phase == 1 ? -d : d));
            this.cursorY = Util.clamp(this.cursorY, 0, areaH - 20);
        }
    }
}
