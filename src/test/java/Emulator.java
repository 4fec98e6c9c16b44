import java.lang.reflect.Field;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Starts MicroEmulator's headless device once, and makes games on it as CMidlet does, with a
 * CMidlet that records the URL it opens and its exit instead of leaving.
 */
class Emulator {
    static final int F1 = -6;
    static final int F2 = -7;
    static String openedUrl;
    static boolean exited;
    static Image screen;

    /**
     * A game with no save. firstRun: the menu starts on the splash, as in a new process.
     */
    static game newGame(boolean firstRun) throws Exception {
        if (screen == null) {
            org.microemu.app.Headless.main(new String[]{"--rms", "memory"});
        }
        try {
            RecordStore.deleteRecordStore("save1");
        } catch (Exception noSave) {
        }
        field("firstRun").setBoolean(null, firstRun);
        openedUrl = null;
        exited = false;
        game game = new game(new CMidlet() {
            public void openUrl(String url) {
                openedUrl = url;
            }

            public void exit() {
                exited = true;
            }
        });
        screen = Image.createImage(game.screenWidth, game.screenHeight);
        return game;
    }

    /** Runs n frames: an update and a paint each. */
    static void frames(game game, int n) {
        for (int i = 0; i < n; ++i) {
            game.tick();
            game.paint(screen.getGraphics());
        }
    }

    /** Presses and releases a key, as a key code, then runs a frame. */
    static void press(game game, int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
        frames(game, 1);
    }

    /** The game action's key code on this device. */
    static int key(game game, int action) {
        return game.getKeyCode(action);
    }

    static int menuState(game game) throws Exception {
        return field("state").getByte(game.menu);
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    private static Field field(String name) throws Exception {
        Field field = MenuScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
