/*
 * Moves the player four pixels per frame while a direction is held, and only onto walkable spots,
 * then reacts when the player enters a new 16-pixel tile. On such a tile an enemy sends the game
 * to state 14, a flagged door to the state its id names, and any other door loads the map of that
 * id. Rendering scrolls a 176 by 208 view over the tiles, draws sprites and then specials, and
 * overlays the map's texts and the selected item's name. The star and hash keys step the selection
 * through the map's item list.
 */
import java.util.Vector;

/**
 * The play: the player, the map's first special sprite, walks the current map; a door leads to
 * another map or to an ending, and an enemy ends the game.
 */
public final class GameplayScreen implements Screen {
    private GameCore manager;
    private GameData gameData;
    GameMap map;

    private Vector sprites = new Vector();
    private Vector specials = new Vector();
    Sprite player;

    // The direction held, and the tile the player stands on
    private int dx;
    private int dy;
    private int tileX;
    private int tileY;

    boolean showText;
    Item selected;

    public GameplayScreen(GameCore manager, GameData gameData) {
        this.manager = manager;
        this.gameData = gameData;
        map = new GameMap(gameData);
        selected = map.items;
    }

    public final void clearSprites() {
        sprites.removeAllElements();
        specials.removeAllElements();
    }

    public final void addSprite(Sprite sprite) {
        sprites.addElement(sprite);
    }

    public final void addSpecial(Sprite sprite) {
        specials.addElement(sprite);
    }

    /**
     * Only mode 0 loads the map; in any other mode the game is returning to this same screen, so
     * the map and the player's position stay as they were.
     */
    public final void setup() {
        if (gameData.getMode() == 0) {
            enter(gameData.getMapId());
        }
        playStateSound();
    }

    private final void enter(byte id) {
        map.loadLevel(id, this, gameData);
        // The player must be the first special the load adds. Recording its tile here means the
        // spot it starts on does not count as entered.
        player = (Sprite) specials.elementAt(0);
        tileX = player.x / 16;
        tileY = player.y / 16;
        showText = true;
    }

    public final void release() {
        dx = dy = 0;
    }

    public final void update() {
        for (int i = 0; i < sprites.size(); i++) {
            ((Sprite) sprites.elementAt(i)).update();
        }
        for (int i = 0; i < specials.size(); i++) {
            ((Sprite) specials.elementAt(i)).update();
        }
        // Walkability is tested at the target point, so a step that would end in a wall is dropped
        // whole rather than shortened.
        if ((dx != 0 || dy != 0) && map.isWalkable(player.x + dx * 4, player.y + dy * 4)) {
            player.setPosition(player.x + dx * 4, player.y + dy * 4);
        }
        if (player.x / 16 != tileX || player.y / 16 != tileY) {
            tileX = player.x / 16;
            tileY = player.y / 16;
            Item door = itemAt(map.doors);
            // An enemy is checked before a door, so a tile holding both ends the game.
            if (itemAt(map.enemies) != null) {
                gameData.setMode((byte) 4);
                manager.setState((byte) 14);
            } else if (door != null && door.flag) {
                gameData.setMode((byte) 4);
                manager.setState(door.id);
            } else if (door != null) {
                enter(door.id);
            }
        }
    }

    /** The item of the list on the player's tile: column amount, row value. */
    private final Item itemAt(Item list) {
        while (list != null && (list.amount != tileX || list.value != tileY)) {
            list = list.next;
        }
        return list;
    }

    public final void render(Painter painter) {
        // The view follows the player and stays on the map
        int left = Math.max(0, Math.min(player.x - 88, map.getWidth() * 16 - 176));
        int top = Math.max(0, Math.min(player.y - 104, map.getHeight() * 16 - 208));
        painter.setColor(0x000000);
        painter.fillRect(0, 0, 176, 208);
        for (int x = left / 16; x <= (left + 175) / 16; x++) {
            for (int y = top / 16; y <= (top + 207) / 16; y++) {
                int tile = map.getTile(x, y);
                if (tile > 0) {
                    // The offset (1 - tile) * 16 puts tile t's 16-pixel cell at column (t - 1) *
                    // 16 of image 3, so tile 13 reads from column 192. Tiles of 0 or less stay
                    // black.
                    painter.drawRegion(3, x * 16 - left, y * 16 - top, 16, 16, (1 - tile) * 16, 0);
                }
            }
        }
        for (int i = 0; i < sprites.size(); i++) {
            ((Sprite) sprites.elementAt(i)).render(painter, left, top);
        }
        for (int i = 0; i < specials.size(); i++) {
            ((Sprite) specials.elementAt(i)).render(painter, left, top);
        }
        TextRenderer text = gameData.textRenderer;
        if (showText) {
            String[] texts = map.getTexts();
            int width = map.getLabelWidth() + 6;
            gameData.drawPanel(painter, (176 - width) >> 1, 4, width, texts.length * (text.height() + 1) + 4,
                    (byte) 0, 0xffffcc, 0);
            for (int i = 0; i < texts.length; i++) {
                text.drawString(painter, ((176 - width) >> 1) + 3, 6 + i * (text.height() + 1), texts[i]);
            }
        }
        if (selected != null && selected.name != null) {
            gameData.drawPanel(painter, 48, 206 - text.height(), 80, text.height() + 2, (byte) 0, 0xffffcc, 0);
            text.drawStringAligned(painter, 88, 207 - text.height(), selected.name, (byte) 1);
        }
    }

    public final void onKey(int key) {
        switch (key) {
        case -1:
        case 50:
            dx = 0;
            dy = -1;
            break;

        case -2:
        case 56:
            dx = 0;
            dy = 1;
            break;

        case -3:
        case 52:
            dx = -1;
            dy = 0;
            player.init((byte) 0, true);
            break;

        case -4:
        case 54:
            dx = 1;
            dy = 0;
            player.init((byte) 0, false);
            break;

        case -5:
        case 53:
            showText = false;
            break;

        case 42:
            // Previous item
            for (Item item = map.items; item != null; item = item.next) {
                // Looks for the item just before selected; when selected is the first item, none
                // is found and the selection stays.
                if (item.next == selected) {
                    selected = item;
                    break;
                }
            }
            break;

        case 35:
            // Next item
            if (selected != null && selected.next != null) {
                selected = selected.next;
            }
            break;

        case -6:
            gameData.setMode((byte) 2);
            manager.setState((byte) 3);
            break;

        case -7:
            gameData.setMode((byte) 2);
            manager.setState((byte) 9);
            break;
        }
    }

    /**
     * Releasing any key stops the walk, not only the direction being held.
     */
    public final void resetKey(int key) {
        dx = dy = 0;
    }

    public final void stopSound() {
        SoundManager.stopAll();
    }

    public final void playStateSound() {
        SoundManager.play(GameMap.MAP_MUSIC[gameData.getMapId()], true);
    }
}
