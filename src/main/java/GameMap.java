/*
 * Keeps the map that is currently loaded. The item catalogue is read once at construction. Each
 * call to loadLevel copies the size, labels, tile, walkability and entity data of the selected map
 * out of the MapLoader. getTile and isWalkable index arrays that stay null until loadLevel has
 * run. isWalkable takes pixel coordinates and maps them onto 16-pixel tiles.
 */
import java.io.DataInputStream;

public final class GameMap {
    /**
     * When set, isWalkable accepts every position and skips both the bounds checks and the tile
     * checks.
     */
    public static boolean noClip;

    public MapLoader level;

    private String[] texts;

    private short width;
    private short height;
    private int labelWidth;

    private short[][] tiles;
    private boolean[][] walkable;
    public Item npcs;
    public Item enemies;
    public Item doors;
    public Item chests;
    public Item items;

    public GameMap(GameData gameData) {
        level = new MapLoader(gameData, 27);
        loadItems();
    }

    /**
     * Reads a short count, then that many Item records from /items, and appends each one in file
     * order to the singly linked list headed by items. Any read error ends loading silently and
     * keeps whatever entries were already linked.
     */
    public final void loadItems() {
        try {
            DataInputStream stream = Resources.open("/items");
            short entries = stream.readShort();
            Item last = items;
            for (int i = 0; i < entries; i++) {
                Item item = Item.read(stream);
                if (items == null) {
                    items = last = item;
                } else {
                    last = last.next = item;
                }
            }
            stream.close();
        } catch (Exception e) {
            // Do nothing
        }
    }

    // Music played for each map, indexed by map id
    public static final byte[] MAP_MUSIC = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

    /**
     * level.select must run first, because every getter below reads the selected map. Sprites are
     * cleared before the new entity set is added, and special sprites go to a separate list on the
     * screen.
     */
    public final void loadLevel(byte id, GameplayScreen screen, GameData gameData) {
        level.select(id);
        gameData.setMapId(id);
        SoundManager.play(MAP_MUSIC[id], true);

        width = level.getWidth();
        height = level.getHeight();
        texts = level.getLabels();
        labelWidth = level.getLabelWidth();
        tiles = level.getTiles();
        walkable = level.getWalkable();

        screen.clearSprites();
        Sprite[] set = level.getEntities();
        for (int i = 0; i < set.length; i++) {
            if (set[i] instanceof SpecialSprite) {
                screen.addSpecial(set[i]);
            } else {
                screen.addSprite(set[i]);
            }
        }

        npcs = level.getNpcs();
        enemies = level.getEnemies();
        doors = level.getDoors();
        chests = level.getChests();
    }

    public final short getWidth() {
        return width;
    }

    public final short getHeight() {
        return height;
    }

    public final String[] getTexts() {
        return texts;
    }

    public final int getLabelWidth() {
        return labelWidth;
    }

    /**
     * Returns -1 for any coordinate outside the map instead of indexing the array.
     */
    public final short getTile(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return -1;
        }
        return tiles[x][y];
    }

    /**
     * Treats (nx, ny) as pixels and tests four probe points, 4 pixels to the right, left, below
     * and above, against 16-pixel tiles. Example: nx=30, ny=20 checks tiles (2,1), (1,1), (1,1)
     * and (1,1), so a blocked tile in column 2 stops the move. The nx<4 and ny<4 tests keep the
     * minus-4 probes from indexing below zero.
     */
    public final boolean isWalkable(int nx, int ny) {
        if (noClip) {
            return true;
        } else if (((nx + 4) / 16) >= width) {
            return false;
        } else if (nx < 4) {
            return false;
        } else if (((ny + 4) / 16) >= height) {
            return false;
        } else if (ny < 4) {
            return false;
        } else if (!walkable[(nx + 4) / 16][ny / 16]) {
            return false;
        } else if (!walkable[(nx - 4) / 16][ny / 16]) {
            return false;
        } else if (!walkable[nx / 16][(ny + 4) / 16]) {
            return false;
        } else if (!walkable[nx / 16][(ny - 4) / 16]) {
            return false;
        }
        return true;
    }
}
