/*
 * Loads sprite blocks from jar resources or stored blocks, caches the bytes per id, and plays one
 * animation of a block at a time. load parses the header and image ids and may build a frame
 * table. setFrame picks an animation record, advanceFrame steps its frames on a 50 ms clock, and
 * drawFrame composes the current frame from image slices. Images are fetched lazily from
 * ImageBank.cache by slot id, and the slot setters rewrite those ids and null the image so the
 * next draw fetches again. dataCache and frameTables are static, so every sprite loaded with the
 * same id shares its bytes and frame table.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * AnimatedSprite: parses binary .dat sprite data and plays its frames back,
 * advancing at most every 50 ms and drawing ImageBank images with flip and
 * rotation transforms.
 */
public final class AnimatedSprite {
    /**
     * Block layout: byte 0 is the image count, bytes 1-2 the little-endian slice count, byte 3 the
     * group count, byte 4 the animation count and bytes 5-6 the animation table's offset from the
     * start of the groups; four-byte image ids follow from byte 7, then five-byte slices, then the
     * groups.
     */
    public byte[] data;
    public Image[] images;
    /**
     * Image id per slot; drawFrame fetches a null slot by this id, and 0 means nothing to fetch,
     * so that slot's parts are skipped.
     */
    public int[] imageIds;
    /**
     * Offset in data of the current animation record, taken from frameOffset.
     */
    public int currentOffset;
    /**
     * Frame within the current animation; setFrame and advanceFrame keep it below the record's
     * frame count.
     */
    public byte frameIndex;
    /**
     * Bit 1 means playing, bit 2 draws mirrored and bit 8 stops advanceFrame.
     */
    public byte flags;
    /**
     * Thousands hold a loop limit, 999 meaning no limit, and the remainder counts finished loops.
     */
    public int frameCounter = 0;
    private long lastTickTime = 0L;
    public Cache frameTable;
    /**
     * -1 until setFrame picks an animation.
     */
    public int currentIndex = -1;
    /**
     * Frame tables per id string, shared by every sprite loaded with that id.
     */
    public static Hashtable frameTables;
    /**
     * Raw block bytes per id string, filled on the first load of each id.
     */
    public static Hashtable dataCache;
    
    private int readUnsignedByte(int pos) {
        // Reads data[pos] as 0..255, so byte -1 gives 255.
        return data[pos] < 0 ? data[pos] + 256 : data[pos];
    }
    
    private int readWord() {
        // Little-endian slice count from bytes 1 and 2; bytes 0x03, 0x01 give 259.
        return readUnsignedByte(1) | (readUnsignedByte(2) << 8);
    }
    
    /**
     * Returns the start of animation record requestedIndex, clamped to the last record: with 3
     * records, index 5 gives record 2, and a negative index gives record 0 since the walk does not
     * run. Each record is a frame-count byte, a four-byte key and two bytes per frame, so a
     * 3-frame record spans 11 bytes.
     */
    public final int frameOffset(int requestedIndex) {
        int index = requestedIndex >= readUnsignedByte(4) ? readUnsignedByte(4) - 1 : requestedIndex;
        int baseOffset = 7 + (readUnsignedByte(0) << 2) + readWord() * 5;
        int offset = baseOffset + (readUnsignedByte(5) | (readUnsignedByte(6) << 8));
        for (int i = index; i > 0; i--) {
            offset += 1 + (StringUtil.unsigned(data[offset]) << 1) + 4;
        }
        return offset;
    }
    
    public final void setFlag(int flag, boolean enabled) {
        if (enabled) flags |= flag;
        else flags &= ~flag;
    }
    
    public final boolean isPlaying() {
        return (flags & 1) != 0;
    }
    
    /**
     * Moves to the next frame at most once per 50 ms and not at all while bit 8 is set; it does
     * not look at bit 1, so it steps a stopped sprite too.
     */
    public final void advanceFrame() {
        if ((flags & 8) != 0) return;
        if (System.currentTimeMillis() - lastTickTime < 50L) return;
        lastTickTime = System.currentTimeMillis();
        int frameCount = StringUtil.unsigned(data[currentOffset]);
        frameIndex++;
        if (frameIndex >= frameCount) {
            frameIndex = 0;
            frameCounter++;
            // Clears the playing bit once the loop limit is reached: from 2000, wraps give 2001
            // then 2002, and at 2002 the remainder 2 reaches the limit 2; from 0 the first wrap
            // stops it, and from 999000 it never stops.
            if (frameCounter / 1000 != 999 && frameCounter % 1000 >= frameCounter / 1000) {
                flags &= -2;
            }
        }
    }
    
    /**
     * Maps each record's four-byte key, read just past its count byte, to the record index as a
     * decimal string, which applySelection parses back.
     */
    private Cache buildFrameTable() {
        Cache table = new Cache();
        int count = readUnsignedByte(4);
        for (int i = 0; i < count; i++) {
            table.put(StringUtil.readInt(data, frameOffset(i) + 1), Integer.toString(i));
        }
        return table;
    }
    
    /**
     * Selects animation index (clamped by frameOffset) and starts at frame offset, falling back to
     * frame 0 when offset is past the record's frame count.
     */
    public final void setFrame(int index, int offset) {
        currentIndex = index;
        currentOffset = frameOffset(index);
        frameIndex = (byte) offset;
        if (frameIndex >= StringUtil.unsigned(data[currentOffset])) {
            frameIndex = 0;
        }
    }
    
    public final void drawFrame(int x, int y, Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // The frame's group index is the first of its two bytes, which sit after the count byte
        // and the four-byte key.
        int groupIndex = StringUtil.unsigned(data[currentOffset + 1 + 2 * frameIndex + 4]);
        // Clamped to the last group, as frameOffset clamps records.
        int group = groupIndex >= readUnsignedByte(3) ? readUnsignedByte(3) - 1 : groupIndex;
        int pos = 7 + (readUnsignedByte(0) << 2) + 5 * readWord();
        // Skips earlier groups: each is a part-count byte plus four bytes per part.
        for (int i = group; i > 0; i--) {
            pos += (StringUtil.unsigned(data[pos]) << 2) + 1;
        }
        int count = StringUtil.unsigned(data[pos]);
        pos++;
        
        while (count > 0) {
            // Each part is a word whose low 12 bits pick the slice and high 4 bits the transform,
            // then signed dx and dy; word 0x5003 gives slice 3 with transform 5.
            int word = StringUtil.unsigned(data[pos++]) | (StringUtil.unsigned(data[pos++]) << 8);
            int slice = word & 0xFFF;
            int flip = word >> 12;
            byte dx = data[pos++];
            byte dy = data[pos++];
            // The slice's first byte names the image slot.
            int slot = StringUtil.unsigned(data[7 + (readUnsignedByte(0) << 2) + slice * 5]);
            
            if (slot >= images.length) {
                count--; continue;
            }
            
            // Slots are filled on first use from ImageBank.cache by imageIds.
            if (images[slot] == null) {
                if (imageIds[slot] != 0) {
                    images[slot] = (Image) ImageBank.cache.get(imageIds[slot]);
                    if (images[slot] == null) {
                        // When the bank has no image yet, the id is queued in missingImages and
                        // the part is skipped this frame.
                        GameCore.getInstance().missingImages.put(imageIds[slot], new Integer(imageIds[slot]));
                    }
                }
                // Still empty because the id is 0 or the bank lacks it, so the part is skipped.
                if (images[slot] == null) {
                    count--; continue;
                }
            }
            
            int base = 7 + (readUnsignedByte(0) << 2) + slice * 5;
            int srcX = StringUtil.unsigned(data[base + 1]);
            int srcY = StringUtil.unsigned(data[base + 2]);
            int w = StringUtil.unsigned(data[base + 3]);
            int h = StringUtil.unsigned(data[base + 4]);
            int drawX = x + dx;
            int drawY = y + dy;
            int transform = flip;
            // Mirrored drawing swaps each transform for its mirrored one and reflects the part
            // about x; transform codes 8 and up become 0.
            if ((flags & 2) != 0) {
                transform = flip < transformMap.length ? transformMap[flip] : 0;
                int drawnWidth = flip != 5 && flip != 6 && flip != 7 && flip != 4 ? w : h;
                // With dx 10 and an unrotated width 16 the part lands at x-26..x-10 instead of
                // x+10..x+26.
                drawX = x - dx - drawnWidth;
                drawY = y + dy;
            }
            
            // Transforms 4..7 draw the part h wide and w high.
            boolean swap = flip >= 4 && flip <= 7;
            // Culls parts wholly outside the clip; parts that only touch its edge count as
            // visible.
            boolean inView = (clipY + clipH >= drawY && clipY <= drawY + (swap ? w : h) && clipX + clipW >= drawX && clipX <= drawX + (swap ? h : w));
            if (inView) {
                try {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so drawX, drawY is the part's
                    // top-left corner.
                    drawImageRegion(g, images[slot], srcX, srcY, w, h, transform, drawX, drawY, 20);
                } catch (Exception e) {
                    // Nulling the slot makes the next draw fetch it by id again.
                    images[slot] = null;
                    e.printStackTrace();
                }
            }
            count--;
        }
    }
    
    // Mirrored counterpart of each drawRegion transform
    private static final int[] transformMap = {2, 3, 0, 1, 5, 4, 7, 6};
    
    public static void drawImageRegion(Graphics g, Image img, int srcX, int srcY, int w, int h, int transform, int dx, int dy, int anchor) {
        g.drawRegion(img, srcX, srcY, w, h, transform, dx, dy, anchor);
    }
    
    /**
     * Maps a behaviour code to an image slot and stores assetId there. Codes 13 and 16 use
     * sourceIndex 1..8, 13 through the table below and 16 as sourceIndex+17, so sourceIndex 3
     * gives slot 14 or 20. Codes 33-35 do nothing, and an unlisted code, or a case whose condition
     * fails, targets slot 0.
     */
    public final void setSlot(int sourceIndex, int assetId, int behavior) {
        int targetIndex = 0;
        switch (behavior) {
            case 1: targetIndex = 4; break;
            case 2: targetIndex = 0; break;
            case 3: targetIndex = 2; break;
            case 4: targetIndex = 8; break;
            case 5: targetIndex = 5; break;
            case 7: targetIndex = 9; break;
            case 8: targetIndex = 3; break;
            case 9: targetIndex = 1; break;
            case 10: targetIndex = 7; break;
            case 13:
                int[] mapData = {6, 10, 14, 11, 13, 12, 15, 16};
                if (sourceIndex > 0 && sourceIndex < 9) targetIndex = mapData[sourceIndex - 1];
                break;
            case 16:
                if (sourceIndex > 0 && sourceIndex < 9) targetIndex = sourceIndex + 17;
                break;
            case 17:
                if (assetId != 0) targetIndex = 27;
                break;
            case 31:
            case 32:
                // images.length fails the bound check below, so a nonzero id changes nothing; id 0
                // falls to slot 0.
                if (assetId != 0) targetIndex = images.length;
                break;
            case 33:
            case 34:
            case 35:
                return;
            case 40:
                targetIndex = 28;
                break;
            case 41:
                targetIndex = 29;
                break;
            default:
                targetIndex = 0;
                break;
        }
        // Slots at or past images.length are left alone; an id of 0 or less is stored as 0, which
        // empties the slot.
        if (targetIndex < images.length) {
            if (assetId > 0) imageIds[targetIndex] = assetId;
            else imageIds[targetIndex] = 0;
            images[targetIndex] = null;
        }
    }
    
    /**
     * Asset 3 gives id 103000000 in slot 14; assets outside 1..8 clear slot 0.
     */
    public final void setPrimary(int assetId) {
        int imageId = 0;
        if (assetId > 0 && assetId < 9) imageId = 100000000 + assetId * 1000000;
        setSlot(assetId, imageId, 13);
    }
    
    /**
     * Asset 2 gives id 102030000 in slots 10 and 19; outside 1..8 both calls clear slot 0.
     */
    public final void setPrimaryWithExtra(int assetId) {
        int imageId = 0;
        if (assetId > 0 && assetId < 9) imageId = 100000000 + assetId * 1000000 + 30000;
        setSlot(assetId, imageId, 13);
        setSlot(assetId, imageId, 16);
    }
    
    /**
     * With clear set, empties every slot first; then, for two or more images, writes assetId to
     * the second-to-last slot, slot 3 for five images.
     */
    public static void setSlotLimited(AnimatedSprite sprite, int assetId, boolean clear) {
        int count = sprite.readUnsignedByte(0);
        if (clear) {
            for (int i = 0; i < count; i++) {
                sprite.images[i] = null;
                sprite.imageIds[i] = 0;
            }
        }
        switch (count) {
            case 0: case 1: break;
            default:
                sprite.imageIds[count - 2] = assetId;
                sprite.images[count - 2] = null;
                break;
        }
    }
    
    /**
     * Empties every slot, so drawFrame skips all parts until ids are set again.
     */
    public static void clearAll(AnimatedSprite sprite) {
        int count = sprite.readUnsignedByte(0);
        for (int i = 0; i < count; i++) {
            sprite.images[i] = null;
            sprite.imageIds[i] = 0;
        }
    }
    
    /**
     * The slot's image is nulled so the next draw fetches assetId.
     */
    public static void setImageAt(AnimatedSprite sprite, int assetId, int index) {
        sprite.imageIds[index] = assetId;
        sprite.images[index] = null;
    }
    
    /**
     * Preset 2 writes fixed ids into slots 1, 2, 3, 5 and 7; any preset then clears slots 0, 6,
     * 9-16 and 18 on, leaving 4, 8 and 17 as they were.
     */
    public static void applyPreset(AnimatedSprite sprite, int preset) {
        int count = sprite.readUnsignedByte(0);
        for (int i = 0; i < count; i++) {
            if (preset == 2) {
                if (i == 1) { sprite.imageIds[i] = 120000000; sprite.images[i] = null; }
                else if (i == 2) { sprite.images[i] = null; sprite.imageIds[i] = 112000000; }
                else if (i == 3) { sprite.images[i] = null; sprite.imageIds[i] = 118000000; }
                else if (i == 5) { sprite.images[i] = null; sprite.imageIds[i] = 114000000; }
                else if (i == 7) { sprite.images[i] = null; sprite.imageIds[i] = 116000000; }
            }
            if (i == 0 || i == 6 || i > 8 && i < 17 || i > 17) {
                sprite.imageIds[i] = 0;
                sprite.images[i] = null;
            }
        }
    }
    
    /**
     * Drops the stored blocks taken into BattleScreen during a mode 2 load, and resets the version
     * code.
     */
    public static void resetCaches() {
        ScreenManager.versionCode = 0;
        BattleScreen.savedSlots = null;
        BattleScreen.savedItems = null;
        BattleScreen.savedStats = null;
    }
    
    /** Loads sprite id into an existing sprite, so that those who hold it draw the new one. */
    public static void reload(AnimatedSprite sprite, int id, int mode) {
        // The load runs even when sprite is null; if it fails, sprite keeps its content. Flags,
        // frameCounter and the tick time stay as they were.
        AnimatedSprite loaded = load(Integer.toString(id), GameStrings.urlPaths[3], mode);
        if (sprite == null || loaded == null) return;
        sprite.data = loaded.data;
        sprite.images = loaded.images;
        sprite.imageIds = loaded.imageIds;
        sprite.frameTable = loaded.frameTable;
        sprite.currentIndex = loaded.currentIndex;
        sprite.currentOffset = loaded.currentOffset;
        sprite.frameIndex = loaded.frameIndex;
    }
    
    /**
     * Mode 0 keeps only image ids for lazy fetch; mode 1 also builds the frame table; mode 2
     * prefers stored blocks, loads images at once with ids 0 and builds the frame table. Returns
     * null on any failure.
     */
    public static AnimatedSprite load(String id, String path, int mode) {
        InputStream is = null;
        try {
            AnimatedSprite sprite = new AnimatedSprite();
            if (dataCache == null) {
                dataCache = new Hashtable(2);
                frameTables = new Hashtable(2);
            }
            
            // A cached id reuses the parsed bytes and frame table but still builds new image
            // arrays for each sprite.
            if (dataCache.containsKey(id)) {
                sprite.data = (byte[]) dataCache.get(id);
                sprite.frameTable = (Cache) frameTables.get(id);
                // An id first loaded with mode 0 has no frame table yet; modes 1 and 2 build it.
                if (sprite.frameTable == null && mode != 0) {
                    sprite.frameTable = sprite.buildFrameTable();
                    frameTables.put(id, sprite.frameTable);
                }
                int count = sprite.readUnsignedByte(0);
                sprite.images = new Image[count];
                sprite.imageIds = new int[count];
                
                for (int i = 0; i < count; i++) {
                    if (mode == 2) {
                        BattleScreen.savedSlots = FileLoader.load("png" + id);
                        BattleScreen.savedStats = FileLoader.load("img" + id);
                        sprite.imageIds[i] = 0;
                        sprite.images[i] = ImageBank.loadImage(StringUtil.readInt(sprite.data, 7 + (i << 2)), true);
                    } else {
                        sprite.images[i] = null;
                        sprite.imageIds[i] = StringUtil.readInt(sprite.data, 7 + (i << 2));
                    }
                }
                if (mode == 2) resetCaches();
                return sprite;
            }
            
            byte[] raw = null;
            
            if (mode == 2) {
                BattleScreen.savedSlots = FileLoader.load("png" + id);
                BattleScreen.savedItems = FileLoader.load("dat" + id);
                BattleScreen.savedStats = FileLoader.load("img" + id);
            }
            if (mode == 2 && BattleScreen.savedItems != null) {
                DataBlock db = new DataBlock(BattleScreen.savedItems);
                // Skips the two leading bytes of the stored data, as the resource path skips its
                // two length bytes.
                raw = new byte[db.getData().length - 2];
                System.arraycopy(db.getData(), 2, raw, 0, db.getData().length - 2);
            }
            if (mode != 2 || BattleScreen.savedItems == null) {
                is = AnimatedSprite.class.getResourceAsStream(path + id + ".dat");
                if (is == null) {
                    is = AnimatedSprite.class.getResourceAsStream(path + "1000000" + ".dat");
                }
                // Two-byte little-endian length L, then L+1 block bytes: header bytes 0x10, 0x02
                // give 528 and a 529-byte array.
                int len = is.read() | (is.read() << 8);
                raw = new byte[len + 1];
                // One read may return fewer bytes than asked, so reading goes on until raw is full
                // or the stream ends.
                int done = 0;
                int got;
                while (done < raw.length && (got = is.read(raw, done, raw.length - done)) > 0) {
                    done += got;
                }
            }
            
            sprite.data = raw;
            // Cached before the image ids are read, so a later load of this id takes the cached
            // branch even if this one fails below.
            dataCache.put(id, raw);
            int imageCount = sprite.readUnsignedByte(0);
            Image[] loaded = new Image[imageCount];
            sprite.imageIds = new int[imageCount];
            
            for (int i = 0; i < imageCount; i++) {
                if (mode == 2) {
                    loaded[i] = ImageBank.loadImage(StringUtil.readInt(sprite.data, 7 + (i << 2)), true);
                    sprite.imageIds[i] = 0;
                } else {
                    sprite.imageIds[i] = StringUtil.readInt(sprite.data, 7 + (i << 2));
                }
            }
            
            sprite.images = loaded;
            if (mode == 1 || mode == 2) {
                sprite.frameTable = sprite.buildFrameTable();
                frameTables.put(id, sprite.frameTable);
            }
            
            // In mode 2 the stream is open only when the stored block was missing.
            if (is != null) is.close();
            if (mode == 2) resetCaches();
            return sprite;
        } catch (Exception e) {
            resetCaches();
            e.printStackTrace();
            try {
                if (is != null) is.close();
            } catch (Exception closeError) {
            }
            return null;
        }
    }
}
