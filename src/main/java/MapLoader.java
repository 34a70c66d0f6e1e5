import java.io.DataInputStream;

/**
 * Caches per-map data in parallel arrays, one slot per map index; select loads a map the first
 * time it is chosen, and every getter reads the slot of the current map.
 */
public final class MapLoader {
    /**
     * Supplies the text renderer, the stored entity positions and the drop lookup used while a map
     * loads.
     */
    GameData game;

    /**
     * Index read by every getter; it is set by select and starts at 0, so getters return null for
     * map 0's slots until that map has been loaded.
     */
    public int current;

    /**
     * Set to true once loadMap returns, even when its read ended early in the catch, so a map
     * index is read from the stream at most once.
     */
    private boolean[] loaded;

    private Sprite[][] entities;

    /**
     * These four Item arrays are never assigned in this class; Item.load receives this loader
     * along with the stream.
     */
    public Item[] npcs;

    public Item[] enemies;

    public Item[] doors;

    public Item[] chests;

    private String[][] labels;

    private int[] labelWidths;

    /**
     * Indexed as [map][x][y], and walkable below has the same shape.
     */
    private short[][][] tiles;

    private boolean[][][] walkable;

    private short[] width;

    private short[] height;

    /**
     * Indexed by tile value minus one, so only tile values 1 to 155 can be looked up; 155 is five
     * masks of 31 bits.
     */
    private boolean[] walkableFlags;

    /**
     * Size is the number of map slots, and every index passed to select must be below it.
     */
    public MapLoader(GameData game, int size) {
        this.game = game;
        this.loaded = new boolean[size];
        this.entities = new Sprite[size][];
        this.npcs = new Item[size];
        this.enemies = new Item[size];
        this.doors = new Item[size];
        this.chests = new Item[size];
        this.labels = new String[size][];
        this.labelWidths = new int[size];
        this.tiles = new short[size][][];
        this.walkable = new boolean[size][][];
        this.width = new short[size];
        this.height = new short[size];
        this.walkableFlags = new boolean[155];
        // Each mask packs 31 tile flags; a clear bit sets the flag
        int[] masks = {2146988032, 2147448831, 1610612795, 1337987056, 536840184};
        for (int i = 0; i < masks.length; i++) {
            // Bits are read lowest first while the index counts down, so a mask's lowest bit lands
            // at index i*31+30 and its bit 30 at i*31.
            for (int bit = 30; bit >= 0; bit--) {
                this.walkableFlags[(i * 31) + bit] = masks[i] % 2 == 0;
                masks[i] >>= 1;
            }
        }
    }

    public final void select(int mapIndex) {
        // Current is set before loading, so the getters refer to the new map even when it is
        // already cached.
        this.current = mapIndex;
        if (!this.loaded[mapIndex]) {
            loadMap(mapIndex);
            this.loaded[mapIndex] = true;
        }
    }

    private final void loadMap(int index) {
        try {
            // Stream layout: an int count, count+1 int offsets, then map records; each offset is
            // skipped from the end of that table.
            DataInputStream in = Resources.open("/maps");
            int[] offsets = new int[(in.readInt() + 1)];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = in.readInt();
            }
            in.skip(offsets[index]);
            // Each record header holds the item count, entity count, width and height as shorts,
            // then a UTF label.
            short itemCount = in.readShort();
            short entityCount = in.readShort();
            this.width[index] = in.readShort();
            this.height[index] = in.readShort();
            // Labels are wrapped to 166 pixels, and the next loop keeps the widest wrapped line's
            // width, or 0 when there are no lines.
            this.labels[index] = this.game.textRenderer.wrap(in.readUTF().toCharArray(), 166);
            this.labelWidths[index] = 0;
            for (int i = 0; i < this.labels[index].length; i++) {
                this.labelWidths[index] = max(this.labelWidths[index], this.game.textRenderer.textWidth(this.labels[index][i]));
            }
            this.tiles[index] = new short[this.width[index]][this.height[index]];
            this.walkable[index] = new boolean[this.width[index]][this.height[index]];
            // Tiles are stored x-major, a full column of height shorts for each x.
            for (int x = 0; x < this.width[index]; x++) {
                for (int y = 0; y < this.height[index]; y++) {
                    this.tiles[index][x][y] = in.readShort();
                    // Tile 0 is never walkable; for example, tile 1 reads walkableFlags[0].
                    if (this.tiles[index][x][y] == 0) {
                        this.walkable[index][x][y] = false;
                    } else {
                        this.walkable[index][x][y] = this.walkableFlags[this.tiles[index][x][y] - 1];
                    }
                }
            }
            this.entities[index] = new Sprite[entityCount];
            // Each entity record is four shorts: x, y, kind and id.
            for (int i3 = 0; i3 < entityCount; i3++) {
                short x = in.readShort();
                short y = in.readShort();
                short kind = in.readShort();
                short id = in.readShort();
                // Kind picks the sprite type and image table: up to 16 gives type 10, 17–29 type
                // 11, 30–32 type 12–14, 33–35 type 15, 36 type 16, 37–38 type 17, 39–40 type 18,
                // 41–52 type 19.
                if (kind <= 16) {
                    this.entities[index][i3] = new Sprite((short) 10, (byte) 1);
                    this.entities[index][i3].setImage(0, Sprite.propImages[kind], Sprite.propFrames[kind], Sprite.propStyles[kind]);
                } else if (kind <= 29) {
                    this.entities[index][i3] = new Sprite((short) 11, (byte) 1);
                    this.entities[index][i3].setImage(0, Sprite.propImages[kind], Sprite.propFrames[kind], Sprite.propStyles[kind]);
                } else if (kind <= 32) {
                    // For example, kind 31 gives type 13 and gateImages[1].
                    this.entities[index][i3] = new Sprite((short) (kind - 18), (byte) 1);
                    this.entities[index][i3].setImage(0, Sprite.gateImages[kind - 30], Sprite.gateFrames[kind - 30], 0);
                } else if (kind <= 35) {
                    this.entities[index][i3] = new Sprite((short) 15, (byte) 1);
                    this.entities[index][i3].setImage(0, Sprite.chestImages[kind - 33], Sprite.chestFrames[kind - 33], Sprite.chestStyles[kind - 33]);
                } else if (kind <= 36) {
                    this.entities[index][i3] = new Sprite((short) 16, (byte) 1);
                    this.entities[index][i3].setImage(0, Sprite.chestImages[kind - 33], Sprite.chestFrames[kind - 33], Sprite.chestStyles[kind - 33]);
                } else if (kind <= 38) {
                    this.entities[index][i3] = new Sprite((short) 17, (byte) 1);
                    this.entities[index][i3].setImage(0, Sprite.actorImages[kind - 37], Sprite.actorFrames[kind - 37], Sprite.actorStyles[kind - 37]);
                } else if (kind <= 40) {
                    this.entities[index][i3] = new Sprite((short) 18, (byte) 1);
                    this.entities[index][i3].setImage(0, Sprite.actorImages[kind - 37], Sprite.actorFrames[kind - 37], Sprite.actorStyles[kind - 37]);
                    if (40 == kind) {
                        this.entities[index][i3].hp = 10;
                    }
                } else if (kind <= 52) {
                    this.entities[index][i3] = new Sprite((short) 19, (byte) 1);
                    this.entities[index][i3].setImage(0, Sprite.actorImages[kind - 37], Sprite.actorFrames[kind - 37], Sprite.actorStyles[kind - 37]);
                    if (49 <= kind && kind <= 52) {
                        this.entities[index][i3].hp = 10;
                    }
                } else if (kind <= 61) {
                    // Special sprites are drawn 8 units higher and use indexes 1 to 9, from kind
                    // 53 to 61.
                    y = (short) (y - 8);
                    this.entities[index][i3] = SpecialSprite.create((short) (kind - 52));
                }
                // A kind above 61 leaves this slot null, so this call throws and the catch ends
                // the load.
                this.entities[index][i3].init((byte) 0, false);
                // kindsByType is indexed by the raw kind, not by the sprite type.
                this.entities[index][i3].setKind(Sprite.kindsByType[kind]);
                this.entities[index][i3].setPosition(x, y);
                this.entities[index][i3].setId(id);
                // Maps 21 and 25 may move entities to stored positions
                if (index == 21 || index == 25) {
                    for (int j = 0; j < this.game.entityPositions.length; j++) {
                        // Rows are [map, id, x, y], and -1 in either coordinate means no stored
                        // position; the loop does not stop at a match, so the last matching row
                        // wins.
                        if (index == this.game.entityPositions[j][0] && id == this.game.entityPositions[j][1] && this.game.entityPositions[j][2] != -1 && this.game.entityPositions[j][3] != -1) {
                            this.entities[index][i3].setPosition(this.game.entityPositions[j][2], this.game.entityPositions[j][3]);
                        }
                    }
                }
                this.entities[index][i3].setDrop(this.game.getDrop(index, id));
            }
            // Item.load reads itemCount item records from where the entity records end, so it must
            // run after the entity loop.
            Item.load(this, itemCount, in);
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * These getters hand back the cached arrays themselves, so callers that change them change the
     * stored map.
     */
    public final Sprite[] getEntities() {
        return this.entities[this.current];
    }

    public final Item getNpcs() {
        return this.npcs[this.current];
    }

    public final Item getEnemies() {
        return this.enemies[this.current];
    }

    public final Item getDoors() {
        return this.doors[this.current];
    }

    public final Item getChests() {
        return this.chests[this.current];
    }

    public final String[] getLabels() {
        return this.labels[this.current];
    }

    public final int getLabelWidth() {
        return this.labelWidths[this.current];
    }

    public final short[][] getTiles() {
        return this.tiles[this.current];
    }

    public final boolean[][] getWalkable() {
        return this.walkable[this.current];
    }

    public final short getWidth() {
        return this.width[this.current];
    }

    public final short getHeight() {
        return this.height[this.current];
    }

    private final int max(int x, int y) {
        if (x > y) {
            // On a tie y is returned, which equals x anyway.
            return x;
        }
        return y;
    }
}
