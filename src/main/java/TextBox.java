/*
 * Provides a scrolling list of text rows for subclasses, drawn in a 252-pixel-high area starting
 * at y 38, along with a ticker line, arrow sprites and a scroll bar. A subclass fills items and
 * calls layout, which sizes the visible window and resets all scroll state. Each frame it calls
 * updateScroll and then onKey, and draws with drawItems from firstVisible. Keys 2 and 8 start a
 * hold that steps one row per 100 ms until released, and each step recomputes the row alignment
 * and bar position.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class TextBox extends Screen {

    /**
     * maxVisible counts rows that fit whole; visibleCount adds one when a partial row also shows.
     */
    private int maxVisible, visibleCount;

    protected	     int          		now;
    protected	     long          		startTime = -1L;
    protected	     boolean        	ready;
    protected 		 int				pendingPressed;
    protected 		 int				pendingReleased;

    private			 int			    keyMode;
    /**
     * -1 marks no hold or no release; holdStart of -1 makes updateScroll return at once.
     */
    private 		 long			 	holdStart = -1L, releaseTime = -1L;
    private 		 int				scrollDir;
    private 		 long			 	lastStep = -1L;
    /**
     * scrollPos is the row index each step moves; firstVisible is the top row drawn.
     */
    private 		 int				scrollPos;
    protected 		 int				firstVisible;
    /**
     * Pixel adjustments whose signs pick top or bottom alignment in drawItems.
     */
    private 		 int 				overhang, shortfall;
    private 		 int				textX;

    private 		 int				barTop;
    private 		 int				barHeight;

    private 		 int				rowOffset;
    private 		 int				arrowUp, arrowDown;
    protected 	     String[]  			items;
    private 		 String 			text;
    private 		 int    			textOffsetX;

    protected final void drawText(Graphics g) {
        if(text != null)
            Gfx.drawTicker(g, this.text, 1, (int)(this.now - this.startTime), 20, true, false, 28 + this.textOffsetX, 8, 184, Gfx.rowHeight(1));
    }
    protected final void drawArrows(Graphics g) {
        if(arrowUp != 0) Gfx.drawSprite(g, this.sheet, arrowUp, false, 16, 312 - this.sheet.frames[arrowUp].height);
        if(arrowDown != 0) Gfx.drawSprite(g, this.sheet, arrowDown, false, 226 - this.sheet.frames[arrowDown].width, 314 - this.sheet.frames[arrowDown].height);
    }
    protected final void drawScrollBar(Graphics g) {
        g.setColor(10523271); g.fillRect(237, 38 + this.barTop, 2, this.barHeight);
    }
    protected final void setArrows(int arrowUp, int arrowDown) {
        this.arrowUp = arrowUp;
        this.arrowDown = arrowDown;
    }
    protected final void setText(String text) {
        if(text == null) text = "";
        this.text = text;
        this.textOffsetX = 0;
        int textWidth = Gfx.textWidth(this.text, 1);
        // Text that fits in 184 pixels is centred, so a width of 100 gives offset 42; wider text
        // starts at 0.
        if(184 >= textWidth) this.textOffsetX = 184 - textWidth >> 1;
    }

    // measures the list and prepares scrolling when it is taller than the 252-pixel view
    protected final void layout(int width, int height, int cellHeight, int cellGap) {
        // Gaps fall only between rows: 12 rows of 20 with gap 4 take 284.
        int actualHeight = items.length * cellHeight + cellGap * (items.length - 1);
        this.maxVisible = this.visibleCount = items.length;
        this.barTop 		= 0;
        this.scrollDir       	= 0;
        this.firstVisible = this.scrollPos = 0;
        this.shortfall = this.overhang  		= 0;
        this.textX        	= 0;
        this.rowOffset       = 0;
        this.lastStep = this.holdStart = this.releaseTime = this.startTime = -1L;

        if(actualHeight > 252) {
            // Adding one gap lets the last full row count without a trailing gap: with height 20
            // and gap 4, 256 / 24 gives 10 full rows and remainder 16, which is more than a gap,
            // so an 11th partial row is drawn.
            this.maxVisible = cellGap + 252;
            int mod;
            if((mod = this.maxVisible % (cellHeight + cellGap)) > 0 && mod > cellGap) {
                this.maxVisible /= (cellHeight + cellGap);
                this.visibleCount = this.maxVisible + 1;
            } else {
                this.maxVisible /= (cellHeight + cellGap);
                this.visibleCount = this.maxVisible;
            }

            // The overhang of visibleCount rows past 252: 11 rows take 260, so 8 is stored as -8,
            // which cuts the bottom row. A shortfall is kept in shortfall instead.
            this.overhang = this.visibleCount * cellHeight + cellGap * (this.visibleCount - 1) - 252;
            if(this.overhang > 0)
                this.overhang = -this.overhang;
            else if(this.overhang < 0) {
                this.shortfall = this.overhang;
                this.overhang = 0;
            }

            // Bar length is 252 scaled by 252 over the full list height, computed with Fixed.
            this.barHeight = Fixed.mul(252, Fixed.div(252, actualHeight));
        } else {
            // Short lists are centred vertically, and a single line horizontally as well.
            this.rowOffset = 252 - actualHeight >> 1;
            this.barHeight = 252;
            if(this.items.length == 1) this.textX = 228 - Gfx.textWidth(this.items[0], 0) >> 1;
        }
    }

    protected final void updateScroll() {
        if(this.holdStart == -1L) return;
        int singleStep = 0;
        // After a release, a hold under 100 ms still gives one step, while a longer hold has
        // already stepped and just stops. Press at 1000 and release at 1050 gives one row; held to
        // 1350 it steps near 1100, 1200 and 1300.
        if(this.releaseTime != -1L) {
            if(this.releaseTime - this.holdStart < 100L)
                singleStep = 1;
            else {
                this.scrollDir = 0;
                this.holdStart = -1L;
                return;
            }
        } else {
            // While held, steps come at least 100 ms apart; the press sets lastStep, so the first
            // repeat waits 100 ms.
            if(now - this.lastStep < 100L)return;
            this.lastStep = now;
        }

        if(this.scrollDir > 0) {
            // Scrolling down stops once scrollPos + maxVisible reaches the item count. Positive
            // overhang and shortfall then align the last row to the bottom, and the bar top
            // follows the pixel offset of firstVisible.
            if(this.scrollPos + this.maxVisible < this.items.length) {
                if(this.scrollPos + this.maxVisible >= this.firstVisible + this.maxVisible) {
                    this.firstVisible = this.scrollPos + this.maxVisible - this.visibleCount + 1;
                    this.overhang = Math.abs(this.overhang);
                    this.shortfall = Math.abs(this.shortfall);
                    int cellHeight = Gfx.rowHeight(0);
                    byte cellGap = Gfx.rowGap[0];
                    int listHeight = this.items.length * cellHeight + cellGap * (this.items.length - 1);
                    if(this.shortfall == 0)this.setBarTop(Fixed.mul(252, Fixed.div(this.firstVisible * (cellHeight + cellGap) + this.overhang, listHeight)));
                    else this.setBarTop(Fixed.mul(252, Fixed.div(this.firstVisible * (cellHeight + cellGap) - this.shortfall, listHeight)));
                }
                this.scrollPos++;
            }
        } else if(this.scrollDir < 0) {
            // Scrolling up makes overhang negative, so rows align to the top and the bottom row is
            // cut.
            if(this.scrollPos - 1 >= 0) {
                if(this.scrollPos - 1 < this.firstVisible + 1) {
                    int cellHeight = Gfx.rowHeight(0);
                    byte cellGap = Gfx.rowGap[0];
                    int listHeight = this.items.length * cellHeight + cellGap * (this.items.length - 1);
                    if(this.scrollPos - 1 != this.firstVisible) {
                        this.shortfall = -Math.abs(this.shortfall);
                        this.setBarTop(Fixed.mul(252, Fixed.div((this.scrollPos - 1) * (cellHeight + cellGap), listHeight)));
                    }
                    this.firstVisible = this.scrollPos - 1;
                    this.overhang = -Math.abs(this.overhang);
                    if(this.shortfall == 0) this.setBarTop(Fixed.mul(252, Fixed.div(this.firstVisible * (cellHeight + cellGap), listHeight)));
                }
                this.scrollPos--;
            }
        }

        // A quick tap ends the hold after its single step.
        if(singleStep != 0) {
            this.scrollDir = 0;
            this.holdStart = -1L;
        }
    }

    protected final void drawItems(Graphics g, int x, int y, int width, int height, int top) {
        int cellHeight = Gfx.rowHeight(0);
        byte cellGap = Gfx.rowGap[0];
        // This branch covers scrolling lists; rows stop at y 290, the bottom of the 252-pixel
        // area.
        if(this.rowOffset == 0) {
            int rowY = 38;
            for(int i = top; i < this.items.length && rowY < 290; i++, rowY += cellHeight + cellGap)
                if((this.overhang > 0 && i == top) || (this.overhang < 0 && rowY + cellHeight > 290)) {
                    if(this.overhang > 0) {
                        int drawY = rowY - this.overhang;
                        Gfx.drawString(g, 6 + this.textX, drawY, this.items[i], 0, 6, rowY, 228, cellHeight - this.overhang);
                    } else if(this.overhang < 0) {
                        Gfx.drawString(g, 6 + this.textX, rowY, this.items[i], 0, 6, rowY, 228, cellHeight + this.overhang);
                    }
                } else {
                    int drawY;
                    if(this.shortfall > 0)
                        drawY = rowY + this.shortfall;
                    else if(this.shortfall == 0 && this.overhang > 0)
                        drawY = rowY - this.overhang;
                    else
                        drawY = rowY;
                    Gfx.drawString(g, 6 + this.textX, drawY, this.items[i], 0, 6, drawY, 228, cellHeight);
                }
        } else
            for(int i = top, rowY = 38 + this.rowOffset; i < this.items.length; i++, rowY += cellHeight + cellGap) {
                // A centred short list draws every row from its vertical offset.
                Gfx.drawString(g, 6 + this.textX, rowY, this.items[i], 0, 6, rowY, 228, cellHeight);
            }
    }

    private final void setBarTop(int top) {
        // Keeps the bar inside the 252 pixels: a top of 200 with height 70 becomes 182.
        if(top + this.barHeight > 252)this.barTop = top - (top + this.barHeight - 252);
        else this.barTop = top;
    }

    protected final void setPending(int pressed, int released) {
        // The pair is kept for the subclass to pass to onKey on its next update.
        this.pendingPressed = pressed;
        this.pendingReleased = released;
    }
    protected final void onKey(int pressed, int released) {
        // Key 2 scrolls up and 8 scrolls down. keyMode records which one started the hold, so
        // only that key's release ends it.
        switch(pressed) {
        case Canvas.KEY_NUM2:
            this.keyMode = 1;
            this.releaseTime = -1L;
            this.holdStart = this.now;
            this.lastStep = this.now;
            this.scrollDir = -1;
            break;
        case Canvas.KEY_NUM8:
            this.keyMode = 2;
            this.releaseTime = -1L;
            this.holdStart = this.now;
            this.lastStep = this.now;
            this.scrollDir = 1;
            break;
        }

        if((released == Canvas.KEY_NUM2 && this.keyMode == 1) || (released == Canvas.KEY_NUM8 && this.keyMode == 2))
            this.releaseTime = this.now;
    }


    protected static final String[] splitLines(String text, int font, int width) {
        // Tabs become two spaces before the text is wrapped at 228 pixels in font 0.
        return Gfx.wrap(Util.replace(text, '\t', "  "), 0, 228);
    }
}
