/*
 * Drives the sound prompt, the title and pause menus, the instructions and the confirmation
 * screens by key presses. It checks the states reached, the sound setting after a restart and what
 * screens draw. The wrap test uses a text renderer on its own, without the game.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class MenuTest extends GameTestCase {
    @Test
    public void soundAnswerAndSettingAreKeptAfterRestart() {
        // The right soft key answers the sound prompt with no.
        press(RIGHT_SOFT);
        assertFalse(SoundManager.isSoundOn());
        start();
        assertFalse(SoundManager.isSoundOn());
        press(RIGHT_SOFT);
        frames(31);
        press(FIRE);
        frames(1);
        // The title menu's third entry opens a screen where FIRE turns sound on, as the next
        // assertion checks.
        choose(2);
        press(FIRE);
        assertTrue(SoundManager.isSoundOn());
        start();
        assertTrue(SoundManager.isSoundOn());
    }

    @Test
    public void instructionsScrollAndBothGoBack() {
        toTitleMenu();
        choose(3);
        int[] top = pixels();
        press(DOWN);
        // Comparing whole renders shows that DOWN moved the text and UP brought it back exactly.
        assertFalse(Arrays.equals(top, pixels()));
        press(UP);
        assertArrayEquals(top, pixels());
        press(RIGHT_SOFT);
        frames(1);
        choose(4);
        assertEquals(7, game.getState());
        press(RIGHT_SOFT);
        frames(1);
        assertEquals(4, game.getState());
    }

    @Test
    public void loadGameWithoutSaveStartsNewGame() {
        toTitleMenu();
        choose(1);
        assertEquals(10, game.getState());
        press(FIRE);
        assertEquals(16, game.getState());
        assertEquals(0, savedMap());
    }

    @Test
    public void newGameOverSaveAsksFirst() {
        toTitleMenu();
        choose(0);
        GameplayScreen first = play();
        press(LEFT_SOFT);
        frames(1);
        // resume game, new game, ...
        choose(1);
        assertEquals(8, game.getState());
        press(FIRE);
        assertEquals(16, game.getState());
        // Confirming builds a fresh play screen rather than returning to the one left.
        assertNotSame(first, play());
    }

    @Test
    public void pauseMenuResumesSettingReturnsAndTitleOffersResume() {
        toTitleMenu();
        choose(0);
        GameplayScreen play = play();
        press(RIGHT_SOFT);
        assertEquals(9, game.getState());
        press(FIRE);
        assertSame(play, game.screens[game.getState()]);
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        assertEquals(5, game.getState());
        press(RIGHT_SOFT);
        assertSame(play, game.screens[game.getState()]);
        press(RIGHT_SOFT);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(4, game.getState());
        press(FIRE);
        assertSame(play, game.screens[game.getState()]);
    }

    @Test
    public void wrapBreaksAtNewlinesAndBetweenWordsToFitTheWidth() {
        TextRenderer text = new TextRenderer(Font.getDefaultFont());
        // The width fits "one two" but not "one two three", so the break falls at the second
        // space; the blank line between the two newlines stays as "".
        String[] lines = text.wrap("one two three\n\nfour".toCharArray(), text.textWidth("one two"));
        assertArrayEquals(new String[] { "one two", "three", "", "four" }, lines);
    }
}
