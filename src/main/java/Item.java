import java.io.DataInputStream;
import java.io.IOException;

/** An item of a list: /items, or a map's npcs (type 0), enemies (1), doors (2) and chests (3). */
public final class Item {
    public byte type;
    public byte id;
    public String name;
    public byte amount;
    public byte value;
    public boolean flag;
    public Item next;

    /** Reads one record, as /items lays it out: the name only when id is not -1. */
    static final Item read(DataInputStream stream) throws IOException {
        Item item = new Item();
        item.type = stream.readByte();
        item.id = stream.readByte();
        if (item.id != -1)
            item.name = stream.readUTF();
        item.amount = stream.readByte();
        item.value = stream.readByte();
        item.flag = stream.readBoolean();
        return item;
    }

    /** Reads count items and appends each to the current map's list of its type. */
    public static final void load(MapLoader loader, short count, DataInputStream stream) throws IOException {
        Item[][] lists = { loader.npcs, loader.enemies, loader.doors, loader.chests };
        for (int i = 0; i < count; i++) {
            Item item = read(stream);
            Item[] list = lists[item.type];
            if (list[loader.current] == null) {
                list[loader.current] = item;
            } else {
                Item last = list[loader.current];
                while (last.next != null) {
                    last = last.next;
                }
                last.next = item;
            }
        }
    }
}
