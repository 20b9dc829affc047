package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image strip cut into equal frames, plus the static image cache.
 *
 * An id names the image and its frame size: image number * 10000 + frame width * 100 + frame
 * height, so 5521515 is image 552 cut into 15x15 frames. A frame size of 0x0 means the whole image
 * is the one frame (5700000). The image is the resource "/<image number>.png"; frames run left to
 * right and go on in the next row when a strip is wider than one row.
 */
public final class ImageBank {

    // Loaded images by id (AnimatedSprite looks its part images up here).
    public static Cache cache = new Cache();
    // Static building images: BuildingView draws building id 5xxxxx with entry id % 100000 / 10
    // and frame id % 10. Entry i is the whole image 600 + i.
    public static ImageBank[] buildingImages = new ImageBank[10];

    static {
        for (int i = 0; i < buildingImages.length; i++) {
            // Frame size 0x0, so each entry is a whole image; entry 3 is id 6030000, the file
            // "/603.png".
            buildingImages[i] = new ImageBank((600 + i) * 10000);
        }
    }

    public int id;
    public Image image;
    // Frame size (the whole image for 0x0 ids; 0 while the image is missing).
    public int width;
    public int height;
    // The frame this reference stands for (a cell of a strip, e.g. one emoticon).
    public int frame;

    public ImageBank(int id) {
        this(id, 0);
    }

    public ImageBank(int id, int frame) {
        this.id = id;
        this.frame = frame;
        // The image is loaded before the size is set, so a 0x0 id can take the image's own size.
        // When the image is missing, such an id keeps a size of 0x0.
        this.image = getImage(id);
        // For 5521515: 5521515 / 100 = 55215, and 55215 % 100 = 15. The height is 5521515 % 100 =
        // 15.
        this.width = id / 100 % 100;
        this.height = id % 100;
        if ((this.width == 0 || this.height == 0) && this.image != null) {
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
        }
    }

    public final int getFrameWidth() {
        return this.width;
    }

    public final int getFrameHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * Frame number frame at (x, y). Frame 0 draws the whole image: a caller that clips for itself
     * shifts a strip under its clip (Counter's digits). Other frames are cut out of the strip.
     */
    public final void draw(Graphics g, int x, int y, int frame) {
        if (this.image == null) {
            return;
        }
        if (frame == 0) {
            g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        draw(g, x, y, frame, 0);
    }

    // Exactly frame number frame at (x, y), with a Sprite transform (0 none, 2 mirrored).
    public final void draw(Graphics g, int x, int y, int frame, int transform) {
        if (this.image == null) {
            return;
        }
        int iw = this.image.getWidth();
        int ih = this.image.getHeight();
        // A frame as large as the image draws all of it. This also covers a frame wider than the
        // strip, which would otherwise give 0 columns.
        if (this.width >= iw && this.height >= ih) {
            g.drawRegion(this.image, 0, 0, iw, ih, transform, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // A 60x30 strip of 15x15 frames has 4 columns, so frame 5 is cut at (15, 15).
        int columns = iw / this.width;
        int fx = frame % columns * this.width;
        int fy = frame / columns * this.height;
        g.drawRegion(this.image, fx, fy, this.width, this.height, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // The image of id from the cache, loaded and kept there on first use.
    public static Image getImage(int id) {
        return loadImage(id, true);
    }

    /**
     * The image of id ("/<id / 10000>.png"): from the cache, or loaded, and then kept in the cache
     * when keep is set. Null when there is no such image.
     */
    public static Image loadImage(int id, boolean keep) {
        // The cache is keyed by the full id, so one file with two frame sizes is loaded and kept
        // twice.
        Image img = (Image) cache.get(id);
        if (img != null) {
            return img;
        }
        try {
            img = Image.createImage("/" + id / 10000 + ".png");
        } catch (Exception e) {
            // Not shipped: one downloaded before (GameCore.imageLoaded), or none.
            byte[] png = FileLoader.load("png" + id);
            if (png == null) {
                return null;
            }
            // Bytes that are not an image make this throw out of loadImage rather than return
            // null.
            img = Image.createImage(png, 0, png.length);
        }
        // With keep off, the image is returned but loaded again on the next call.
        if (keep) {
            cache.put(id, img);
        }
        return img;
    }

    public static void clearCache() {
        cache.clear();
    }

    // Frame width that id names; 0 for a whole image.
    public static int getImageWidth(int id) {
        // Same rule as the constructor, without its fall-back to the image's width.
        return id / 100 % 100;
    }
}
