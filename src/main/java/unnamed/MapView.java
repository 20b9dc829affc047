/*
 * Draws and navigates a 64-column map of 10-pixel tiles, keeping a selected grid cell that moves
 * between walkable tiles. loadMap collects walkable cells from tileOverlay and loads the tile
 * sheet; paint scrolls to centre the selection and draws the visible tiles, a BattleManager label
 * and a blinking frame. Key moves and pointer taps go through moveAlong and findNearestTile to
 * setPosition, which either shows a marker's message or sends a request for the new cell through
 * Inventory.send. Methods needing map data first check isNotLoaded.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapView {

/**
 * Selected cell as {column, row}; pixelX and pixelY hold the same cell times 10.
 */
public int[] position = null;
private int pixelX;
private int pixelY;
public Vector markers = null;
public Vector walkableTiles = null;
public Image tileImage = null;
public byte[] tileIds = null;
public byte[] tileOverlay = null;
/**
 * One tile more than fits, so a partly visible row or column is still drawn: a 208-pixel-high
 * screen gives 21 rows.
 */
private final int visibleRows = Display.height / 10 + 1;
private final int visibleCols = Display.width / 10 + 1;
private int scrollX;
private int scrollY = 0;
private byte animFrame = (byte)0;
public static MapView instance;

private MapView() {
}

public static MapView getInstance() {
	if ((instance == null)) {
		instance = new MapView();
	}
	return instance;
}

public final void loadMap(GameScreen screen) {
	if (this.tileOverlay == null) {
		return;
	}
	this.markers = new Vector();
	this.walkableTiles = new Vector();
	BattleManager.getInstance().setState(0);
	// Cell i of the flat array is column i % 64, row i / 64, so i = 130 is column 2, row 2.
	for (int i = 0; i < this.tileOverlay.length; i++) {
		if ((this.tileOverlay[i] == 8) || (this.tileOverlay[i] == 59)) {
			this.walkableTiles.addElement(new int[] {i % 64, i / 64});
		}
	}
	// On a first load tileImage is still null here, so the interact inside setPosition finds the
	// view not loaded and sends nothing.
	if ((this.position == null) && (this.walkableTiles.size() > 0)) {
		this.moveToTile(screen, (int[])this.walkableTiles.elementAt(0));
	}
	try {
		this.tileImage = Image.createImage(new StringBuffer().append(GameStrings.urlPaths[0]).append("1.png").toString());
	} catch (Exception e) {
		System.out.println(new StringBuffer().append("load worldMapTileImage error:").append(e).toString());
	}
}

public final void paint(Graphics graphics) {
	if (this.isNotLoaded()) {
		return;
	}
	graphics.setColor(0);
	graphics.fillRect(0, 0, Display.width, Display.height);
	int[] scroll = this.computeScroll();
	this.scrollX = scroll[0];
	this.scrollY = scroll[1];
	int firstRow = Math.max(this.scrollY / 10, 0);
	int firstCol = Math.max(this.scrollX / 10, 0);
	// The loop spans whole rows from the first visible cell to the last, and the test inside skips
	// columns outside the window.
	int start = (firstRow * 64) + firstCol;
	int end = (firstRow + this.visibleRows) * 64;
	end = Math.min(end + firstCol + this.visibleCols, this.tileIds.length);
	int index;
	for (index = start; index < end; ++index) {
		int row = index / 64;
		int col = index % 64;
		if ((row < firstRow) || (row > firstRow + this.visibleRows) || (col < firstCol) || (col > firstCol + this.visibleCols)) {
		} else {
			int tileX = (col * 10) - this.scrollX;
			int tileY = (row * 10) - this.scrollY;
			graphics.setClip(tileX, tileY, 10, 10);
			// The sheet is a strip of 10-pixel frames and id n is frame (n - 1) % 65, so id 12
			// shifts the sheet 110 pixels left under the clip. An overlay value of 0 draws nothing
			// on top.
			graphics.drawImage(this.tileImage, tileX - (((this.tileIds[index] - 1) % 65) * 10), tileY, 0);
			if (this.tileOverlay[index] != 0) {
				graphics.drawImage(this.tileImage, tileX - (((this.tileOverlay[index] - 1) % 65) * 10), tileY, 0);
			}
		}
	}
	graphics.setClip(0, 0, Display.width, Display.height);
	// Centres the label horizontally under the selected cell, 12 pixels below its top edge.
	BattleManager.getInstance().setLabelPosition((this.pixelX - this.scrollX) - (BattleManager.getInstance().label.width >> 1), (this.pixelY - this.scrollY) + 12, -16);
	BattleManager.getInstance().paint(graphics, 210, true);
	// Steps one palette colour per paint, so the 14-pixel frame around the cell blinks.
	this.animFrame = ((byte)(++this.animFrame % GameStrings.colorPalette.length));
	graphics.setColor(GameStrings.colorPalette[this.animFrame]);
	graphics.setClip((this.pixelX - this.scrollX) - 5, (this.pixelY - this.scrollY) - 5, 20, 20);
	graphics.drawRect((this.pixelX - this.scrollX) - 2, (this.pixelY - this.scrollY) - 2, 14, 14);
}

public final void walkTowards(GameScreen screen, int x, int y) {
	// dx and dy are measured from the selection's screen position. Integer division makes |dx /
	// dy| non-zero only when |dx| >= |dy|: dx 15, dy 10 goes sideways, dx 5, dy 10 vertically.
	int dx = x - (this.pixelX - this.scrollX);
	int dy = y - (this.pixelY - this.scrollY);
	// Horizontal when the point is at least as far off sideways as vertically
	if (dy == 0 || Math.abs(dx / dy) != 0) {
		if (dx > 0) {
			this.moveAlong(screen, GameStrings.keyCodes[3], x, y);
		} else {
			this.moveAlong(screen, GameStrings.keyCodes[2], x, y);
		}
	} else if (dy > 0) {
		this.moveAlong(screen, GameStrings.keyCodes[5], x, y);
	} else {
		this.moveAlong(screen, GameStrings.keyCodes[4], x, y);
	}
}

public final void moveAlong(GameScreen screen, int direction, int x, int y) {
	if (this.isNotLoaded()) {
		return;
	}
	// sign is -1 for a negative odd direction, 3 for a positive odd one and 1 for an even one;
	// only its sign matters below. crossAxis is |(direction + 1) / 2|, so direction must lie in -4
	// to 2 to index the pair: -1 gives crossAxis 0 and mainAxis 1, 2 gives crossAxis 1 and
	// mainAxis 0.
	int sign = (direction % 2 * 2) + 1;
	int crossAxis = Math.abs((direction + 1) / 2);
	int mainAxis = (crossAxis + 1) % 2;
	Vector nearby = new Vector();
	Vector distant = new Vector();
	int index;
	for (index = 0; index < this.walkableTiles.size(); index++) {
		int[] tile = (int[])this.walkableTiles.elementAt(index);
		// Keeps only tiles strictly ahead along the main axis; those at most 9 cells off sideways
		// are tried before the rest.
		if ((tile[mainAxis] - this.position[mainAxis]) * sign <= 0) {
			continue;
		}
		if (10 > Math.abs(tile[crossAxis] - this.position[crossAxis])) {
			if (!this.position.equals(tile)) {
				nearby.addElement(tile);
			}
			continue;
		}
		distant.addElement(tile);
	}
	// A pointed location searches all walkable tiles
	if ((x != -1) || (y != -1)) {
		nearby = this.walkableTiles;
	}
	// Falls back to the distant tiles only when no nearby tile was found.
	if (this.findNearestTile(screen, nearby, x, y) == -1) {
		this.findNearestTile(screen, distant, x, y);
	}
}

/**
 * Picks the smallest Manhattan distance from the selection, or from the tapped cell (scrollX 100
 * and x 35 give column 13) when x or y is set; ties go to the smaller |distX - distY|, a full tie
 * to the later tile, and distances above 999 are never picked. Moves there and returns the index,
 * or -1.
 */
private int findNearestTile(GameScreen screen, Vector tiles, int x, int y) {
	int index;
	int best = -1;
	int bestDistance = 999;
	int bestSkew = 999;
	for (index = 0; index < tiles.size(); index++) {
		int[] tile = ((int[])tiles.elementAt(index));
		int distX;
		int distY;
		if ((x == -1) && (y == -1)) {
			distX = Math.abs(tile[0] - this.position[0]);
			distY = Math.abs(tile[1] - this.position[1]);
		} else {
			int[] target = null;
			if ((x != -1 || y != -1)) {
				target = new int[] { (this.scrollX + x) / 10, (this.scrollY + y) / 10 };
			}
			distX = Math.abs(tile[0] - target[0]);
			distY = Math.abs(tile[1] - target[1]);
		}
		int distance = distX + distY;
		if (distance > bestDistance || ((distance == bestDistance) && Math.abs(distX - distY) > bestSkew)) {
			continue;
		}
		bestSkew = Math.abs(distX - distY);
		best = index;
		bestDistance = distance;
	}
	if (best != -1) {
		this.moveToTile(screen, ((int[])tiles.elementAt(best)));
	}
	return best;
}

private int[] computeScroll() {
	int mapHeight = 10 * (this.tileIds.length / 64);
	// Centres the camera on the selection and clamps it to the map, whose width is fixed at 640
	// pixels: pixelX 600 on a 240-pixel screen gives 480, clamped to 400.
	int x = Math.min(Math.max(this.pixelX - (Display.width / 2), 0), Math.max(640 - Display.width, 0));
	int y = Math.min(Math.max(this.pixelY - (Display.height / 2), 0), Math.max(mapHeight - Display.height, 0));
	return new int[] {x, y};
}

public void interact() {
	if (this.isNotLoaded()) {
		return;
	}
	// A marker on the cell shows its text, split on '@' into lines, and sets state 1210; otherwise
	// the current cell is sent with opcode 1608.
	String marker = this.findMarker(this.position[0], this.position[1]);
	if (marker != null) {
		String[] lines = StringUtil.split(marker, "@");
		BattleManager.getInstance().showMessage(0, 0, lines);
		BattleManager.getInstance().setState(1210);
		return;
	}
	BattleManager.getInstance().setState(0);
	Inventory.getInstance();
	Inventory.send(1608, new ShortField(((short)2)), new IntField(210001), new IntField(2), new IntField(this.position[0]), new IntField(this.position[1]));
}

/**
 * Markers are strings of the form col_row_text; entries that fail to parse or have too few parts
 * are skipped, and the first match returns its third part.
 */
private String findMarker(int col, int row) {
	int index;
	for (index = 0; index < this.markers.size(); index++) {
		String marker = ((String)this.markers.elementAt(index));
		String[] parts = StringUtil.split(marker, "_");
		try {
			if (Integer.parseInt(parts[0]) == col) {
				if (Integer.parseInt(parts[1]) != row) {
					continue;
				}
				return parts[2];
			}

			continue;
		} catch (Exception e) { }
	}
	return null;
}

private void moveToTile(GameScreen screen, int[] tile) {
	this.setPosition(screen, tile[0], tile[1]);
}

/**
 * Choosing the current cell again with a screen given opens the menu instead of moving; a null
 * screen always re-applies the cell. interact runs before the pixel position changes, which is
 * fine because it reads only the grid position.
 */
public final void setPosition(GameScreen screen, int col, int row) {
	if (this.position == null) {
		this.position = new int[2];
	} else if ((screen != null) && (this.position[0] == col) && (this.position[1] == row)) {
		MapView.getInstance().showMenu(screen);
		return;
	}
	this.position[0] = col;
	this.position[1] = row;
	this.interact();
	this.pixelX = this.position[0] * 10;
	this.pixelY = this.position[1] * 10;
}

/**
 * Opens a two-choice popup 10 pixels right of and below the selected cell, using the same scroll
 * as paint.
 */
public final void showMenu(GameScreen screen) {
	int[] scroll = this.computeScroll();
	this.scrollX = scroll[0];
	this.scrollY = scroll[1];
	GameController.getInstance();
	GameController.showTextPopup((this.pixelX - scroll[0]) + 10, (this.pixelY - scroll[1]) + 10, 50, 0, new String[] {GameStrings.networkMessages[13], GameStrings.networkMessages[14]}, 67108864, screen);
}

/**
 * Sends the same request as interact, but with the value read from the popup in place of 2.
 */
public final void sendSpawnRequest() {
	GameController.getInstance();
	int value = GameController.readPopupValue(10);
	Inventory.getInstance();
	Inventory.send(1608, new ShortField(((short)2)), new IntField(210001), new IntField(value), new IntField(this.position[0]), new IntField(this.position[1]));
}

/**
 * True when any map data or the position is missing, or no tile is walkable.
 */
private boolean isNotLoaded() {
	if ((this.walkableTiles == null || this.walkableTiles.size() == 0 || this.tileIds == null) || ((this.tileOverlay == null || this.tileImage == null) || this.markers == null || this.position == null)) {
		return true;
	}
	return false;
}
}
