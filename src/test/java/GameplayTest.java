/*
 * Plays through the maps by holding keys for counted frames, then checks the saved map, the state
 * reached and the map data. The player moves 4 pixels per frame held, so frame counts set
 * distances: 40 frames right cover 160 pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameplayTest extends GameTestCase {
    private void newGame() {
        toTitleMenu();
        choose(0);
    }

    /** Map 0's door at column 12 leads to map 1, whose door at column 12 leads to map 2. */
    private void toLastMap() {
        // 68 frames at 4 pixels is 272 pixels, far enough to pass both doors.
        hold(RIGHT, 68);
        assertEquals(2, savedMap());
    }

    @Test
    public void newGameShowsMapZeroWithItsTextUntilFire() {
        newGame();
        assertEquals(16, game.getState());
        assertEquals(0, savedMap());
        assertTrue(play().showText);
        press(FIRE);
        assertFalse(play().showText);
    }

    @Test
    public void playerWalksWhileHeldAndStopsAtWalls() {
        newGame();
        Sprite player = play().player;
        int x = player.x;
        hold(RIGHT, 3);
        frames(3);
        // hold keeps the key down for 3 frames, which is 12 pixels; the 3 frames after release add
        // nothing, because release stops the walk.
        assertEquals(x + 12, player.x);
        hold(UP, 30);
        // the wall of row 0 ends at 16, and the player reaches 4 either side
        assertEquals(20, player.y);
    }

    @Test
    public void doorLeadsToTheNextMapAndBack() {
        newGame();
        hold(RIGHT, 40);
        assertEquals(1, savedMap());
        hold(LEFT, 20);
        assertEquals(0, savedMap());
    }

    @Test
    public void loadGameAfterRestartReturnsToTheLastMapReached() {
        newGame();
        hold(RIGHT, 40);
        start();
        toTitleMenu();
        choose(1);
        assertEquals(16, game.getState());
        assertEquals(1, savedMap());
    }

    @Test
    public void enemyEndsTheGameAndTheTitleOffersNoResume() {
        newGame();
        toLastMap();
        hold(DOWN, 8);
        hold(RIGHT, 10);
        // State 14 is where an enemy tile sends the game.
        assertEquals(14, game.getState());
        press(FIRE);
        frames(1);
        // new game comes first again, and asks before it erases the save
        choose(0);
        // State 8 is where new game goes while a save exists.
        assertEquals(8, game.getState());
    }

    @Test
    public void eachEndingDoorShowsItsEndingThenTheTitle() {
        newGame();
        toLastMap();
        int[][] routes = { { UP, 11 }, { RIGHT, 12 }, { DOWN, 13 } };
        for (int i = 0; i < routes.length; i++) {
            // Each route moves 12 frames, or 48 pixels, onto the row of one ending door, then
            // walks right into it; the door's id is the state asserted.
            hold(routes[i][0], 12);
            hold(RIGHT, 40);
            assertEquals(routes[i][1], game.getState());
            press(FIRE);
            frames(1);
            assertEquals(4, game.getState());
            // load game returns to the last map
            choose(1);
        }
    }

    @Test
    public void starAndHashChooseThePreviousAndNextItem() {
        newGame();
        Item first = play().selected;
        // At the first item, star finds no item before it, so the selection stays.
        press('*');
        assertSame(first, play().selected);
        press('#');
        assertSame(first.next, play().selected);
        press('#');
        press('#');
        assertSame(first.next.next, play().selected);
        press('*');
        assertSame(first.next, play().selected);
    }

    @Test
    public void mapRulesTileFlagsEntityKindsAndEdges() {
        newGame();
        MapLoader level = play().map.level;
        // tile 1, the border, has no flag; tile 13, the floor, has one
        assertEquals(1, level.getTiles()[0][0]);
        assertFalse(level.getWalkable()[0][0]);
        assertEquals(13, level.getTiles()[3][6]);
        assertTrue(level.getWalkable()[3][6]);
        // map 0 holds kinds 53 (special), 0 (prop), 33 (chest) and 30 (gate)
        Sprite[] entities = level.getEntities();
        // SpecialSprite adds its kind to 19, so type 20 is a special of kind 1.
        short[] types = { 20, 10, 15, 12 };
        // Each expected kind is the value of Sprite.kindsByType at the map kind named above.
        byte[] kinds = { 4, 0, 2, 1 };
        for (int i = 0; i < entities.length; i++) {
            assertEquals(types[i], entities[i].type);
            assertEquals(kinds[i], entities[i].kind);
        }
        assertTrue(entities[0] instanceof SpecialSprite);
        assertSame(entities[0], play().player);
        // a special is stored 8 below its tile's centre
        assertEquals(6 * 16 + 8, entities[0].y);
        GameMap map = play().map;
        // x 3 and 220 fall in columns 0 and 13, and y 3 and 188 fall in rows 0 and 11; (56, 104)
        // is tile (3, 6), the floor tile checked above.
        assertFalse(map.isWalkable(3, 104));
        assertFalse(map.isWalkable(14 * 16 - 4, 104));
        assertFalse(map.isWalkable(56, 3));
        assertFalse(map.isWalkable(56, 12 * 16 - 4));
        assertTrue(map.isWalkable(56, 104));
    }
}
