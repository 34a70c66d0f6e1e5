/**
 * Drives each menu, splash and ending screen from the manager's state number. setup picks the
 * option text, soft-key labels and panel geometry for that state. onKey routes key presses to
 * scrolling, select or back, and update advances the timers and held-key repeat. render draws in
 * passes: background, then panel or picture, then body text, then soft keys. select and back
 * change state through manager.setState, which usually builds a fresh MenuScreen, so these fields
 * normally last only for one state. The gameData mode decides whether a menu sits over a game in
 * progress.
 */
public final class MenuScreen implements Screen {
    private GameCore manager;
    private GameData gameData;
    /**
     * Frame counter advanced by update. Direction keys reset it to zero, which restarts the delay
     * before held-key repeat.
     */
    private int tick = 0;

    private String[] options;
    private String title;
    /**
     * Set to -1 while up is held and -2 while down is held; otherwise 0. update repeats the move
     * while it is non-zero.
     */
    private int scrollDir;
    private String rightLabel;
    private String leftLabel;

    /**
     * Number of text rows shown at once. drawList uses it as the size of the scroll window.
     */
    private int visibleRows;
    /**
     * Index of the highlighted option. On long text screens it is instead the first row shown.
     */
    private int selected = 0;
    /**
     * Number of rows that fit in 146 pixels of height, allowing one pixel of spacing per text
     * line.
     */
    private int maxRows;
    private int menuY;
    private int menuHeight;
    /**
     * When false, the up/down and left/right handlers leave selected unchanged.
     */
    private boolean selectable;

    public MenuScreen(GameCore manager, GameData gameData) {
        this.manager = manager;
        this.gameData = gameData;
    }

    public final void stopSound() {
        SoundManager.stopAll();
    }

    /**
     * Restarts the looping track that belongs to the current state group. SoundManager.play
     * ignores the call if that looping track is already the current one.
     */
    public final void playStateSound() {
        switch (manager.getState()) {
        case 2:
        case 4:
            SoundManager.play(0, true);
            return;

        case 11:
        case 12:
            SoundManager.play(3, true);
            return;

        case 13:
        case 14:
            SoundManager.play(4, true);
            break;
        }
    }

    /**
     * Reads the manager's state, so it must run after the state is set. maxRows is computed first
     * because several cases size visibleRows from it. For example, a text height of 10 gives 146 /
     * 11 = 13 rows.
     */
    public final void setup() {
        maxRows = 146 / (gameData.textRenderer.height() + 1);
        switch (manager.getState()) {
        case 0:
            options = new String[] { "enable sound?" };
            leftLabel = "yes";
            rightLabel = "no";
            break;

        case 1:
            leftLabel = "";
            rightLabel = "";
            break;

        case 2:
            options = new String[] { "press any key" };
            leftLabel = "";
            rightLabel = "";
            SoundManager.play(0, true);
            break;

        case 4:
            // Entered this way, the main menu starts the title music and then shares the option
            // list with the silent variant below.
            SoundManager.play(0, true);
            // Fall through

        case 3:
            // Mode 2 adds a resume entry at the front. select matches options by their text, so
            // the shifted indexes do not change any action.
            if (gameData.getMode() == 2) {
                options = new String[] { "resume game", "new game", "load game", "setting", "instructions", "about" };
            } else {
                options = new String[] { "new game", "load game", "setting", "instructions", "about" };
            }
            selectable = true;
            leftLabel = "select";
            rightLabel = "exit";
            break;

        case 5:
            title = "setting";
            options = new String[] { "sound" };
            selectable = true;
            leftLabel = "select";
            rightLabel = "confirm";
            visibleRows = min(options.length, maxRows);
            break;

        case 6:
            title = "instructions";
            options = gameData.textRenderer
                    .wrap(("no venture, no gain. you need to investigate in paradoxical situations for your identity "
                            + "and for the truth of the planet.\n\n" + "key controls :\n" + "2/up : move up\n"
                            + "4/left : move left\n" + "6/right : move right\n" + "8/down : move down\n"
                            + "5/fire : action/ search/ confirm\n" + "* : previous item\n" + "# : next item\n"
                            + "0 : use selected item\n" + "left soft key : main menu\n" + "right soft key : pause menu\n\n"
                            + "the game will be saved automatically once you reach a new map.").toCharArray(), 144);
            selectable = true;
            leftLabel = "";
            rightLabel = "back";
            visibleRows = min(options.length, maxRows);
            break;

        case 7:
            title = "about";
            options = gameData.textRenderer.wrap(
                    "lumasoft\nx-factor\nv.1.0.1\n\nprogram by lumasoft.\n(c) lumasoft 2005.\nall rights reserved.".toCharArray(),
                    144);
            selectable = true;
            leftLabel = "";
            rightLabel = "back";
            visibleRows = min(options.length, maxRows);
            break;

        case 8:
            title = "new game";
            options = gameData.textRenderer.wrap(
                    "attention! your current save will be erased!\npress confirm to continue...".toCharArray(), 144);
            selectable = true;
            leftLabel = "confirm";
            rightLabel = "back";
            visibleRows = min(options.length, maxRows);
            break;

        case 9:
            title = "paused";
            options = new String[] { "resume game", "setting", "back to title" };
            selectable = true;
            leftLabel = "select";
            rightLabel = "back";
            visibleRows = min(options.length, maxRows);
            break;

        case 10:
            title = "load game";
            options = gameData.textRenderer.wrap("you do not have any save, a new game will be started.".toCharArray(),
                    144);
            selectable = true;
            leftLabel = "confirm";
            rightLabel = "back";
            visibleRows = min(options.length, maxRows);
            break;

        case 11:
            title = "the end";
            options = gameData.textRenderer
                    .wrap(("alati announced the death of the queen and asked the people to stay there. "
                            + "alai found dr. ng had secretly gone to the spaceship. "
                            + "alati was shocked to discover dr. ng to have a ring. " + "dr. ng said "
                            + "\"that's not my dream ending...\"").toCharArray(), 144);
            selectable = true;
            leftLabel = "skip";
            rightLabel = "";
            SoundManager.play(3, true);
            // Ending screens show only the rows that fit in the 40 pixels of text space inside the
            // 44-pixel bottom panel that render draws at y 147. A text height of 10 gives 3 rows.
            visibleRows = 40 / (gameData.textRenderer.height() + 1);
            break;

        case 12:
            title = "the end";
            options = gameData.textRenderer
                    .wrap(("alati and dr. ng reached the spaceship on time. "
                            + "suddenly, alati was shocked to discover dr. ng to have a ring. "
                            + "dr. ng said to alati, \"back to the earth. there will be more...\"").toCharArray(), 144);
            selectable = true;
            leftLabel = "skip";
            rightLabel = "";
            SoundManager.play(3, true);
            visibleRows = 40 / (gameData.textRenderer.height() + 1);
            break;

        case 13:
            title = "the end";
            options = gameData.textRenderer
                    .wrap(("alati rushed to the spaceship. the exhausted queen seized alati and she made the world get sucked into the black hole. everybody "
                            + "died").toCharArray(), 144);
            selectable = true;
            leftLabel = "skip";
            rightLabel = "";
            SoundManager.play(4, true);
            visibleRows = 40 / (gameData.textRenderer.height() + 1);
            break;

        case 14:
            title = "game over";
            options = gameData.textRenderer.wrap("alati fails to librate the place from aliens.".toCharArray(), 144);
            selectable = false;
            leftLabel = "";
            rightLabel = "";
            SoundManager.play(4, true);
            visibleRows = min(options.length, maxRows);
            break;
        }
        // Panel height adds 2 pixels of padding above and below the rows, and menuY centres the
        // panel on the 208-pixel screen. Example: 5 rows of 10-pixel text give a panel 5 * 11 + 4
        // = 59 high at y = (208 - 59) >> 1 = 74. States that never set visibleRows keep 0 and get
        // a 4-pixel panel.
        menuHeight = visibleRows * (gameData.textRenderer.height() + 1) + 4;
        menuY = (208 - menuHeight) >> 1;
    }

    public final void release() {
    }

    /**
     * Called once per frame. Only the splash timer, the blinking prompt and held-key scrolling
     * depend on it.
     */
    public final void update() {
        tick++;
        switch (manager.getState()) {
        case 1:
            // The splash advances by itself after more than 30 updates. A key press in onKey
            // advances it sooner.
            if (tick > 30) {
                manager.setState((byte) 2);
            }
            break;

        case 2:
            // Keeps tick in 0..29. render shows the prompt while tick is 20 or less and hides it
            // for the rest, which makes it blink.
            tick %= 30;
            break;

        case 9:
            // Do nothing
            break;

        default:
            // Keep scrolling while a direction key is held
            if (tick > 1) {
                if (scrollDir == -1) {
                    if (selected > 0)
                        selected--;
                } else if (scrollDir == -2
                        && selected < options.length - 1)
                    selected++;
                // Resetting the counter here means a held key moves the selection once every two
                // updates.
                tick = 0;
            }
            break;
        }
    }

    /**
     * Any key release stops held-key repeat; the key value is not checked.
     */
    public final void resetKey(int key) {
        scrollDir = 0;
    }

    /**
     * Handles keys per state group. List and dialog states use vertical movement, and the main
     * menu strip cycles horizontally. The splash, title-prompt and game-over states treat any key
     * as a step forward.
     */
    public final void onKey(int key) {
        switch (manager.getState()) {
        case 0:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            switch (key) {
            case -7:
                back();
                break;

            case -6:
            case -5:
            case 53:
                select();
                break;

            case -2:
            case 56:
                /*
                 * Down
                 */
                if (selectable) {
                    scrollDir = -2;
                    // Up and down stop at the ends of the list instead of wrapping. The main menu
                    // strip handled below does wrap.
                    if (selected < options.length - 1)
                        selected++;
                    tick = 0;
                }
                break;

            case -1:
            case 50:
                /*
                 * Up
                 */
                if (selectable) {
                    scrollDir = -1;
                    if (selected > 0)
                        selected--;
                    tick = 0;
                }
                break;
            }
            break;

        case 1:
            manager.setState((byte) 2);
            break;

        case 2:
            manager.setState((byte) 3);
            break;

        // The title state is left at once by render, so its keys have nothing to act on.
        case 3:
            break;

        case 4:
            switch (key) {
            case -7:
                back();
                break;

            case -6:
            case -5:
            case 53:
                select();
                break;

            // Right and left wrap around. With 5 options, right from index 4 gives (4 + 1) % 5 =
            // 0, and left from 0 gives (0 + 5 - 1) % 5 = 4.
            case -4:
            case 54:
                /*
                 * Right
                 */
                if (selectable)
                    selected = (selected + 1) % options.length;
                break;

            case -3:
            case 52:
                /*
                 * Left
                 */
                if (selectable)
                    selected = (selected + options.length - 1) % options.length;
                break;
            }
            break;

        case 14:
            // Any key on the game-over screen sets mode 4 and goes back to the title state.
            gameData.setMode((byte) 4);
            manager.setState((byte) 3);
            break;
        }
    }

    /**
     * Works in a fixed order: background, then panel or picture, then the state's text. Last, the
     * clip is restored to the whole 176 by 208 screen and the soft keys are drawn.
     */
    public final void render(Painter painter) {
        switch (manager.getState()) {
        case 0:
        case 11:
        case 12:
        case 13:
        case 14:
            painter.setColor(0x000000);
            painter.fillRect(0, 0, 176, 208);
            break;

        case 1:
            painter.setColor(0xffffff);
            painter.fillRect(0, 0, 176, 208);
            painter.drawImage(1, (176 - painter.imageWidth(1)) >> 1,
                    (208 - painter.imageHeight(1)) >> 1);
            break;

        case 4:
            // Limits drawing to the bottom menu strip, so the background image drawn below paints
            // only that strip.
            painter.clipRect(0, 156, 176, 169);
            // Fall through

        case 5:
            // Mode 8 is set when settings are opened from the pause menu. In that case the
            // background image is not drawn.
            if (gameData.getMode() == 8) {
                break;
            }
            // Fall through

        default:
            painter.drawImage(2, 0, 0);
            break;

        // The pause menu draws no background, so its panel is drawn over whatever the screen
        // already holds.
        case 9:
            break;
        }
        switch (manager.getState()) {
        case 3:
            // The title state never draws. Its first render switches to state 4, and that new
            // screen's setup builds the same menu and starts the music.
            manager.setState((byte) 4);
            return;

        case 4:
            gameData.drawPanel(painter, 50, 156, 75, 13, (byte) 0, 0xffffcc, 0);
            // The two arrows sit just outside the 75-pixel option panel at x 50, one drawn plainly
            // on the left and one with transform 8192 on the right. Each is centred vertically in
            // the 13-pixel strip.
            painter.drawRegion(8, 47 - ((tick * 2 / 30) % 2) - GameData.frameWidths[1],
                    156 + ((13 - GameData.frameHeights[1]) >> 1),
                    GameData.frameWidths[1], GameData.frameHeights[1],
                    -GameData.frameOffsets[1], 0);
            painter.drawRegionTransformed(8, 128 + ((tick * 2 / 30) % 2),
                    156 + ((13 - GameData.frameHeights[1]) >> 1),
                    GameData.frameWidths[1], GameData.frameHeights[1],
                    -GameData.frameOffsets[1], 0, 8192);
            break;

        case 5:
        case 6:
        case 7:
        case 8:
        case 10:
            gameData.drawTitledPanel(painter, 13, menuY, 150, menuHeight, (byte) 0, title);
            break;

        case 9:
            gameData.drawTitledPanel(painter, 43, 88, 90, 32, (byte) 0, title);
            break;

        case 11:
            painter.drawImage(22, 23, 17);
            break;

        case 12:
            painter.drawImage(23, 23, 17);
            break;

        case 13:
            painter.drawImage(24, 23, 17);
            break;

        case 14:
            painter.drawImage(25, 23, 17);
            break;
        }

        switch (manager.getState()) {
        case 0:
            gameData.textRenderer.drawStringAligned(painter, 88, (208 - gameData.textRenderer.height()) >> 1,
                    options[0], (byte) 1);
            break;

        case 2:
            if (tick <= 20) {
                gameData.textRenderer.drawStringAligned(painter, 88, 163,
                        options[0], (byte) 1);
            }
            break;

        case 4:
            gameData.textRenderer.drawStringAligned(painter, 88, 156 + ((13 - gameData.textRenderer.height()) >> 1),
                    options[selected], (byte) 1);
            break;

        case 5:
            // effect holds a right-hand value column that runs parallel to options. Only the sound
            // row has a value, and it shows the current sound setting.
            String[] effect = new String[options.length];
            effect[0] = SoundManager.isSoundOn() ? "on" : "off";
            for (int i = 0; i < options.length; i++) {
                gameData.textRenderer.drawString(painter, 23, menuY + 2 + i * (gameData.textRenderer.height() + 1),
                        options[i]);
                gameData.textRenderer.drawStringAligned(painter, 156, menuY + 2 + i * (gameData.textRenderer.height() + 1),
                        effect[i], (byte) 2);
            }
            // The cursor sprite is drawn at x 16 beside the selected row, one pixel below the top
            // of the row.
            painter.drawRegionTransformed(8, 16, menuY + 2 + selected * (gameData.textRenderer.height() + 1) + 1,
                    GameData.frameWidths[0], GameData.frameHeights[0],
                    -GameData.frameOffsets[0], 0, 8192);
            break;

        case 6:
        case 7:
        case 8:
        case 10:
            // Long text screens scroll through drawList, which also clamps selected.
            drawList(painter, gameData.textRenderer, 13, menuY, 150, menuHeight);
            break;

        case 9:
            for (int i = 0; i < options.length; i++) {
                gameData.textRenderer.drawString(painter, 53, 92 + i * (gameData.textRenderer.height() + 1),
                        options[i]);
            }
            painter.drawRegionTransformed(8, 46, 92 + selected * (gameData.textRenderer.height() + 1) + 1,
                    GameData.frameWidths[0], GameData.frameHeights[0],
                    -GameData.frameOffsets[0], 0, 8192);
            break;

        case 11:
        case 12:
        case 13:
        case 14:
            // Draw bottom
            gameData.drawTitledPanel(painter, 13, 147, 150, 44, (byte) 0, title);
            drawList(painter, gameData.textRenderer, 13, 147, 150, 44);
            break;
        }
        painter.clipRect(0, 0, 176, 208);
        drawSoftKeys(painter);
    }

    /**
     * Uses selected as the first visible row. When every option fits, selected is forced to 0 and
     * no scroll bar is drawn. Otherwise selected is clamped to options.length - visibleRows, and a
     * thumb is drawn in an 8-pixel track on the panel's right edge.
     */
    private final void drawList(Painter painter, TextRenderer text, int x, int y, int width, int height) {

        if (options.length <= visibleRows)
            selected = 0;
        else {
            int maxSelectable = options.length - visibleRows;
            if (selected > maxSelectable)
                selected = maxSelectable;
            int scrollX = x + width - 1 - 7;
            // The thumb position is proportional to selected. With height 59 and 20 options in 5
            // rows, maxSelectable is 15, and selected 15 puts the thumb at y + 1 + 15 * 59 / 16 =
            // y + 56.
            int scrollY = y + 1 + selected * height / (maxSelectable + 1);
            int scrollW = 0;
            int scrollH;
            // The thumb height divides the track into maxSelectable + 1 steps. For example, 59 /
            // 16 - 1 = 2 is raised to the 3-pixel minimum. A thumb that would then cross the
            // bottom of the menu panel is moved up to one pixel above that point.
            if ((scrollH = height / (maxSelectable + 1) - 1) < 3) {
                /*
                 * Min scroll size = 3
                 */
                scrollH = 3;
                /*
                 * Adjust position
                 */
                if (scrollY >= menuY + menuHeight - 3)
                    scrollY = menuY + menuHeight - 4;
            }
            gameData.drawPanel(painter, scrollX, scrollY, 8, scrollH, (byte) 0, 0xffffcc, 0x8fd48c);
            painter.setColor(0xffffcc);
            // Divider between the text area and the scroll track.
            painter.drawLine(x + width - 1 - 7, y, x + width - 1 - 7, y + height - 1);
        }
        // The i < options.length test matters when the list is shorter than the window, since
        // selected is then 0 and the loop would otherwise run past the array.
        for (int i = selected; i < selected + visibleRows; i++) {
            if (i < options.length)
                text.drawString(painter, x + 2, y + 2 + (i - selected) * (text.height() + 1),
                        options[i]);
        }
    }

    /**
     * For each label with a non-zero measured width, draws a 46 by 11 panel in that bottom corner.
     * The left label is centred in its panel. The right label's x is mirrored from the screen's
     * right edge and drawn with alignment 2, as for the right-hand setting values. Example: a
     * right label 20 pixels wide is anchored at 176 - 13 = 163.
     */
    private final void drawSoftKeys(Painter painter) {
        final int panelWidth = 46;
        final int panelHeight = 11;

        int left = gameData.textRenderer.textWidth(leftLabel);
        int right = gameData.textRenderer.textWidth(rightLabel);
        if (left != 0) {
            gameData.drawPanel(painter, 0, 208 - panelHeight, panelWidth,
                    panelHeight, (byte) 0, 0xffffcc, 0);
            gameData.textRenderer.drawStringAligned(painter, ((panelWidth - left) >> 1) - 1, 199, leftLabel,
                    (byte) 0);
        }

        if (right != 0) {
            gameData.drawPanel(painter, 176 - panelWidth, 208 - panelHeight, panelWidth, panelHeight,
                    (byte) 1, 0xffffcc, 0);
            gameData.textRenderer.drawStringAligned(painter, 176 - ((panelWidth - right) >> 1),
                    199, rightLabel, (byte) 2);
        }
    }

    /**
     * Acts on the confirm key for each state. Every state except the first prompt plays the click
     * sound; that prompt is where sound is switched on or off.
     */
    public final void select() {
        if (manager.getState() != 0){
            SoundManager.play(2, false);
        }
        switch (manager.getState()) {
        case 0:
            // Answering yes stores sound as on and moves on to the splash state.
            SoundManager.setSoundOn(true);
            manager.setState((byte) 1);
            break;

        case 1:
        case 3:
            break;

        case 4:
            // Resume sets mode 3. Under mode 3, setState builds no new screen and sets up the
            // gameplay screen already stored.
            if (options[selected].equals("resume game")) {
                gameData.setMode((byte) 3);
                manager.setState((byte) 16);
            } else if (options[selected].equals("new game")) {
                // If a save exists, the erase warning state comes first. Without one, a new game
                // starts at once.
                if (gameData.hasSave) {
                    manager.setState((byte) 8);
                } else {
                    gameData.newGame();
                    gameData.setMode((byte) 0);
                    manager.setState((byte) 16);
                }
            } else if (options[selected].equals("load game")) {
                if (gameData.hasSave) {
                    gameData.loadGame();
                    gameData.setMode((byte) 0);
                    manager.setState((byte) 16);
                } else {
                    // Without a save, the load option shows a notice state whose confirm starts a
                    // new game.
                    manager.setState((byte) 10);
                }
            } else if (options[selected].equals("setting")) {
                manager.setState((byte) 5);
            } else if (options[selected].equals("instructions")) {
                manager.setState((byte) 6);
            } else if (options[selected].equals("about")) {
                manager.setState((byte) 7);
            }
            break;

        case 5:
            switch (selected) {
            case 0:
                // Flips the sound flag and stores it. Turning sound off also stops the current
                // track.
                SoundManager.setSoundOn(!SoundManager.isSoundOn());
                break;
            }
            break;

        case 6:
            break;

        case 7:
            break;

        case 8:
        case 10:
            gameData.newGame();
            gameData.setMode((byte) 0);
            manager.setState((byte) 16);
            break;

        case 9:
            if (options[selected].equals("resume game")) {
                gameData.setMode((byte) 3);
                manager.setState((byte) 16);
            } else if (options[selected].equals("setting")) {
                // Mode 8 marks settings opened from pause, so back from settings returns to
                // gameplay with mode 2 instead of going to the title.
                gameData.setMode((byte) 8);
                manager.setState((byte) 5);
            } else if (options[selected].equals("back to title")) {
                manager.setState((byte) 3);
            }
            break;

        case 11:
        case 12:
        case 13:
            manager.setState((byte) 3);
            break;
        }
    }

    /**
     * Handles the back soft key. Most states return to the title state, while the pause menu and
     * settings opened from pause go back to gameplay.
     */
    public final void back() {
        if (manager.getState() != 0)
            SoundManager.play(2, false);

        switch (manager.getState()) {
        case 0:
            // Answering no stores sound as off and continues to the splash state.
            SoundManager.setSoundOn(false);
            manager.setState((byte) 1);
            break;

        case 1:
        case 3:
            break;

        case 4:
            manager.showMainMenu();
            break;

        case 5:
            if (gameData.getMode() == 8) {
                gameData.setMode((byte) 2);
                manager.setState((byte) 16);
            } else {
                manager.setState((byte) 3);
            }
            break;

        case 6:
        case 7:
            manager.setState((byte) 3);
            break;

        case 8:
        case 10:
            manager.setState((byte) 3);
            break;

        case 9:
            // Leaves pause along the same mode 3 path as the pause menu's resume entry.
            gameData.setMode((byte) 3);
            manager.setState((byte) 16);
            break;
        }
    }

    private final int min(int a, int b) {
        return (a < b) ? a : b;
    }
}
