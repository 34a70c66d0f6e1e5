/** A map's special entities, kinds 1 to 9; the first on a map is the player. */
public final class SpecialSprite extends Sprite {
    private SpecialSprite(short kind) {
        super((short) (19 + kind), (byte) 1);
        setImage(0, 14, 2, 0);
    }

    public static final SpecialSprite create(short kind) {
        return new SpecialSprite(kind);
    }
}
