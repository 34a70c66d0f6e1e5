/**
 * An entity of a map: an image strip for each of its slots, drawn at its position, one frame after
 * another.
 */
public class Sprite {
    // Image, frame count and transform (0, or 8192 mirrored) of each kind MapLoader builds
    public static final short[] propImages = { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 };
    public static final byte[] propFrames = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1 };
    public static final int[] propStyles = new int[30];
    public static final short[] gateImages = { 11, 11, 11 };
    public static final byte[] gateFrames = { 1, 1, 1 };
    public static final short[] chestImages = { 12, 12, 12, 12 };
    public static final byte[] chestFrames = { 1, 1, 1, 1 };
    public static final int[] chestStyles = new int[4];
    public static final short[] actorImages = { 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13 };
    public static final byte[] actorFrames = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
    public static final int[] actorStyles = new int[16];
    // The group of each map kind: 0 prop, 1 gate, 2 chest, 3 actor, 4 special
    public static final byte[] kindsByType = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4,
            4, 4, 4, 4, 4 };

    public short type;
    public byte kind;
    public int x;
    public int y;
    public short id;
    public int drop;
    public int hp;

    private short[] images;
    private byte[] frames;
    private int[] styles;
    private byte slot;
    private byte frame;
    private boolean mirrored;

    public Sprite(short type, byte slots) {
        this.type = type;
        images = new short[slots];
        frames = new byte[slots];
        styles = new int[slots];
    }

    public final void setImage(int slot, int image, int frames, int style) {
        images[slot] = (short) image;
        this.frames[slot] = (byte) frames;
        styles[slot] = style;
    }

    /** Shows the slot from its first frame, mirrored or not. */
    public final void init(byte slot, boolean mirrored) {
        this.slot = slot;
        this.mirrored = mirrored;
        frame = 0;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setId(short id) {
        this.id = id;
    }

    public final void setDrop(int drop) {
        this.drop = drop;
    }

    public final void update() {
        frame = (byte) ((frame + 1) % frames[slot]);
    }

    /** Draws the current frame centred on the position, less the view's left and top. */
    public final void render(Painter painter, int left, int top) {
        int width = painter.imageWidth(images[slot]) / frames[slot];
        int height = painter.imageHeight(images[slot]);
        painter.drawRegionTransformed(images[slot], x - left - width / 2, y - top - height / 2, width, height,
                -frame * width, 0, mirrored ? styles[slot] ^ 8192 : styles[slot]);
    }
}
