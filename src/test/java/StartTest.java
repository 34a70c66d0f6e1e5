import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameTestCase {
    @Test
    public void promptLogoTitleThenTheMenuTurnsBothWays() {
        assertEquals(0, game.getState());
        press(LEFT_SOFT);
        assertEquals(1, game.getState());
        frames(31);
        assertEquals(2, game.getState());
        press(FIRE);
        frames(1);
        assertEquals(4, game.getState());
        // new game, load game, setting, instructions, about: two right is setting
        choose(2);
        assertEquals(5, game.getState());
        press(RIGHT_SOFT);
        frames(1);
        // one left from new game is about
        press(LEFT);
        press(FIRE);
        assertEquals(7, game.getState());
    }
}
