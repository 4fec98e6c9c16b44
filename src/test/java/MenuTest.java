/*
 * Drives the menu of a new game on the emulator by key presses and checks the menu's state number,
 * its cursor and the game's fields after each step. Every test builds its own game through
 * Emulator.newGame, so no save or sound setting carries over. The helpers turn a key code or a
 * game action into a press, a release and one frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/**
 * The menu jobs, through MenuScreen as game joins it, driven by keys.
 */
public class MenuTest {
    private game game;

    private void press(int keyCode) {
        Emulator.press(this.game, keyCode);
    }

    private void pressAction(int action) {
        Emulator.press(this.game, Emulator.key(this.game, action));
    }

    private int state() throws Exception {
        return Emulator.menuState(this.game);
    }

    /** From the main menu's first entry, moves right and chooses. */
    private void choose(int entry) {
        // Entry n takes n presses of RIGHT from the cursor's current place, so the index only
        // matches when the cursor starts on entry 0.
        for (int i = 0; i < entry; ++i) {
            this.pressAction(Canvas.RIGHT);
        }
        this.pressAction(Canvas.FIRE);
    }

    private void saveGame() {
        SaveStore.save((byte) 1, 1, new int[]{1, 100, 80, 7, 0, 0, 0});
    }

    @Test
    public void startUpShowsSplashThenLogoThenMusicChoice() throws Exception {
        this.game = Emulator.newGame(true);
        Emulator.frames(this.game, 1);
        // The first frame of a first run fills the screen with the splash colour: splashRed 0,
        // splashGreen 64 and splashBlue 128 packed as 0x004080.
        assertEquals(0x004080, Emulator.pixel(0, 0));
        // After 24 frames in all the menu is still in state 0 with a new picture; by 47 frames it
        // has reached state 1.
        Emulator.frames(this.game, 23);
        assertEquals(0xe08020, Emulator.pixel(this.game.screenWidth / 2, this.game.screenHeight / 2));
        assertEquals(0, this.state());
        Emulator.frames(this.game, 23);
        assertEquals(1, this.state());
    }

    @Test
    public void musicChoiceSetsSoundThenTitleOpensMenu() throws Exception {
        // F2 is -7 and F1 is -6, so the loop runs twice: the right soft key leaves sound off, the
        // left one turns it on.
        for (int key = Emulator.F2; key <= Emulator.F1; ++key) {
            this.game = Emulator.newGame(true);
            Emulator.frames(this.game, 47);
            this.press(key);
            assertEquals(key == Emulator.F1, this.game.soundEnabled);
            assertEquals(2, this.state());
            if (key == Emulator.F1) {
                // The save is written only in the sound-on pass, before the title gives way, so
                // only that pass finds a save on the main menu.
                this.saveGame();
            }
            this.press(Canvas.KEY_NUM5);
            assertEquals(3, this.state());
            // the cursor starts on continue only when a save exists
            assertEquals(key == Emulator.F1 ? 1 : 0, this.game.menu.menuIndex);
        }
    }

    @Test
    public void menuMovesWithWrap() throws Exception {
        this.game = Emulator.newGame(false);
        // From entry 0, LEFT wraps to the last of six entries, 5, and KEY_NUM6 wraps forward to 0;
        // KEY_NUM4 then RIGHT ends where it began.
        this.pressAction(Canvas.LEFT);
        assertEquals(5, this.game.menu.menuIndex);
        this.press(Canvas.KEY_NUM6);
        assertEquals(0, this.game.menu.menuIndex);
        this.press(Canvas.KEY_NUM4);
        this.pressAction(Canvas.RIGHT);
        assertEquals(0, this.game.menu.menuIndex);
    }

    @Test
    public void newGameStartsPlayAndAsksFirstOverASave() throws Exception {
        this.game = Emulator.newGame(false);
        this.choose(0);
        assertNull(this.game.menu);
        assertEquals(40, this.game.heroes.getX(0));
        this.game.heroes.setPosition(0, 100, 80);
        // In play the right soft key leaves for the main menu and saves, so entry 0 then asks
        // first (state 10); F2 cancels and F1 starts afresh with the hero back at x 40.
        this.press(Emulator.F2);
        assertEquals(3, this.state());
        this.choose(0);
        assertEquals(10, this.state());
        this.press(Emulator.F2);
        assertEquals(3, this.state());
        this.choose(0);
        this.press(Emulator.F1);
        assertNull(this.game.menu);
        assertEquals(40, this.game.heroes.getX(0));
    }

    @Test
    public void continueWithoutSaveShowsNoSaveMessage() throws Exception {
        this.game = Emulator.newGame(false);
        this.choose(1);
        assertEquals(9, this.state());
        this.press(Emulator.F2);
        assertEquals(3, this.state());
    }

    @Test
    public void moreGamesShowsOnlyWithUrlAndOpensItThenExits() throws Exception {
        this.game = Emulator.newGame(false);
        // Without a URL the third entry is settings (state 4); rebuilding the menu with
        // changeState(0) after setting both fields puts more games (state 7) there.
        this.choose(2);
        assertEquals(4, this.state());
        this.game.moreGamesEnabled = true;
        this.game.moreGamesUrl = "http://localhost/more";
        this.game.changeState((byte) 0);
        this.choose(2);
        assertEquals(7, this.state());
        this.press(Emulator.F2);
        assertEquals(3, this.state());
        this.pressAction(Canvas.FIRE);
        this.press(Emulator.F1);
        assertEquals("http://localhost/more", Emulator.openedUrl);
        assertTrue(Emulator.exited);
    }

    @Test
    public void settingsToggleSound() throws Exception {
        this.game = Emulator.newGame(false);
        this.choose(2);
        assertEquals(4, this.state());
        this.press(Emulator.F1);
        assertTrue(this.game.soundEnabled);
        this.press(Emulator.F1);
        assertFalse(this.game.soundEnabled);
        this.press(Emulator.F2);
        assertEquals(3, this.state());
    }

    @Test
    public void helpAndAboutArePagedAndStopAtTheEnds() throws Exception {
        // Entries 3 and 4 open states 5 and 6, paged by game.pager from page 1; KEY_NUM2 on the
        // first page and a KEY_NUM8 past the last leave the page unchanged.
        for (int entry = 3; entry <= 4; ++entry) {
            this.game = Emulator.newGame(false);
            this.choose(entry);
            assertEquals(entry + 2, this.state());
            int pages = this.game.pager.getPageCount();
            assertTrue(pages > 1);
            this.press(Canvas.KEY_NUM2);
            assertEquals(1, this.game.pager.getPage());
            for (int i = 0; i < pages; ++i) {
                this.press(Canvas.KEY_NUM8);
            }
            assertEquals(pages, this.game.pager.getPage());
            this.pressAction(Canvas.UP);
            assertEquals(pages - 1, this.game.pager.getPage());
            this.pressAction(Canvas.DOWN);
            this.press(Emulator.F2);
            this.pressAction(Canvas.FIRE);
            assertEquals(1, this.game.pager.getPage());
        }
    }

    @Test
    public void quitAsksThenExits() throws Exception {
        this.game = Emulator.newGame(false);
        // Entry 5 asks first (state 11); F2 cancels without exiting, and FIRE on the same entry
        // then F1 exits.
        this.choose(5);
        assertEquals(11, this.state());
        this.press(Emulator.F2);
        assertEquals(3, this.state());
        assertFalse(Emulator.exited);
        this.pressAction(Canvas.FIRE);
        this.press(Emulator.F1);
        assertTrue(Emulator.exited);
    }
}
