/*
 * Renders an integer as a row of bitmap glyphs cut from one of five shared image strips, aligned
 * inside the widget box. setValue caches the decimal text and its pixel width, and paint walks
 * that text, clipping each glyph in turn through drawDigit and advancing the pen. The strip is
 * picked by colorIndex, so the constructor needs it in 0 to 4.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Counter extends Widget {

private String text;
private int value;
private int textWidth;
private int digitHeight;
private int digitWidth;
private int minHeight;
private int colorIndex;
public int offset;
public long lastTick;
/**
 * Shared by all counters and filled by the first constructor call; each strip holds its glyph
 * frames side by side.
 */
private static ImageBank[] digitImages = null;

public Counter(int x, int y, int colorIndex, int width, int height) {
	super(x, y, width, height);
	this.colorIndex = colorIndex;
	if (digitImages == null) {
		digitImages = new ImageBank[5];
		digitImages[0] = new ImageBank(5542329);
		digitImages[1] = new ImageBank(5570708);
		digitImages[2] = new ImageBank(5560507);
		digitImages[3] = new ImageBank(5910909);
		digitImages[4] = new ImageBank(5971214);
	}
	this.setValue(0);
	this.digitHeight = digitImages[this.colorIndex].getFrameHeight();
	this.digitWidth = Counter.getDigitWidth(((byte)this.colorIndex));
	this.minHeight = digitImages[((byte)this.colorIndex)].getFrameHeight();
}

public final void setValue(int value) {
	// Zero is never skipped, so the constructor's setValue(0), made while value already starts at
	// 0, still fills text and textWidth.
	if ((value != 0) && (this.value == value)) {
		return;
	}
	this.value = value;
	this.text = Integer.toString(value);
	int length = this.text.length();
	int width = 0;
	int index;
	for (index = 0; index < length; index++) {
		char ch = this.text.charAt(index);
		// A comma (char 44) counts 3 pixels, the same advance paint gives it; every other
		// character counts one frame width.
		if (ch == 44) {
			width += 3;
		} else {
			width += Counter.getDigitWidth(((byte)this.colorIndex));
		}
	}
	this.textWidth = width;
}

private static int getDigitWidth(byte colorIndex) {
	return Counter.digitImages[colorIndex].getFrameWidth();
}

@Override
public final void paint(Graphics graphics, boolean selected) {
	int length;
	super.paint(graphics, false);
	if (Widget.isOffscreen((this.y - this.scrollOffset(this.scrollIndex)), this.height)) {
		return;
	}
	int left = this.x;
	// Centres vertically: height 20 with digitHeight 12 puts top at y + 4. Flag bit 67108864 then
	// centres horizontally, bit 16777216 right-aligns, otherwise the text starts at x.
	int top = this.y + ((this.height - this.digitHeight) >> 1);
	if ((this.flags & 67108864) != 0) {
		left = this.x + ((this.width - this.textWidth) >> 1);
	} else if ((this.flags & 16777216) != 0) {
		left = (this.x + this.width) - this.textWidth;
	}
	if (this.text != null) {
		length = this.text.length();
		int index;
		for (index = 0; index < length; index++) {
			char ch = this.text.charAt(index);
			// '+', '-', '/' and '%' map to frames 10 to 13 and '0' to '9' to frames 0 to 9; any
			// other character draws nothing and does not move the pen.
			if (ch == 43) {
				left = this.drawDigit(graphics, left, top, 10);
				continue;
			}

			if (ch == 45) {
				left = this.drawDigit(graphics, left, top, 11);
			} else if (ch == 47) {
				left = this.drawDigit(graphics, left, top, 12);
			} else if (ch == 37) {
				left = this.drawDigit(graphics, left, top, 13);
			} else if (ch == 44) {
				StringUtil.resetClip(graphics);
				graphics.setColor(this.color);
				graphics.setFont(GameStrings.smallFont);
				graphics.drawString(",", left, top - 3, 0);
				left += 3;
			} else if (ch >= 48 && ch <= 57) {
				left = this.drawDigit(graphics, left, top, ch - 48);
			}
		}
	}

	StringUtil.resetClip(graphics);
}

/**
 * Shifts the strip left by digit frames so only that frame falls inside the clip: with digitWidth
 * 7 and digit 3 the strip starts at left - 21. Returns the next pen position.
 */
private int drawDigit(Graphics graphics, int left, int top, int digit) {
	// Grows the widget to the glyph height so the clip never cuts a glyph.
	if (this.height < this.minHeight) {
		this.height = this.minHeight;
	}
	graphics.setClip(left, top, this.digitWidth, this.height);
	Counter.digitImages[((byte)this.colorIndex)].draw(graphics, left - (this.digitWidth * digit), top, 0);
	return left + this.digitWidth;
}
}
