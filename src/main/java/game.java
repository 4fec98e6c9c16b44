import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full screen and its frame loop. It shows the menu, or the world while playing, and hands
 * them the keys.
 */
public class game extends Canvas implements Runnable {
    public int screenWidth;
    public int screenHeight;
    public Font font = Font.getDefaultFont();
    public Pager pager = new Pager(this.font);
    public World world;
    public Heroes heroes;
    public Enemies enemies;
    public Companions companions;
    public Effects effects;
    public boolean soundEnabled;
    /** The more-games entry shows only when the JAD gives its URL. */
    public boolean moreGamesEnabled;
    public String moreGamesUrl;
    public String aboutText = "\u4e00\u6b3e\u52a8\u4f5c\u89d2\u8272\u626e\u6f14\u6e38\u620f\u3002\n\n\u52c7\u8005\u4e0e\u4f19\u4f34\u4e00\u540c\n\u7a7f\u8d8a\u5173\u5361\uff0c\n\u62fe\u53d6\u91d1\u5e01\u3001\u5b9d\u77f3\n\u4e0e\u79ef\u5206\uff0c\n\u6253\u788e\u77f3\u5757\u5f00\u8f9f\u9053\u8def\uff0c\n\u89e6\u53d1\u673a\u5173\uff0c\n\u907f\u5f00\u6765\u56de\u5de1\u903b\u7684\u654c\u4eba\u3002\n\n2/8\u952e\u6216\u4e0a\u4e0b\u952e\u7ffb\u9875\uff0c\n\u53f3\u8f6f\u952e\u8fd4\u56de\u3002";
    public int splashRed = 0;
    public int splashGreen = 64;
    public int splashBlue = 128;
    public Image splashImage = Tools.loadImage("img/splash");
    /** The game action of the key held down in play, and of the last press, kept for one frame. */
    public int heldAction;
    public int pressedAction;
    public boolean running = true;
    /** The menu, or null while playing. */
    MenuScreen menu;
    private CMidlet midlet;
    /** Soft-key labels: 1 back, 2 yes, 3 no. */
    private static final String[] SOFT_KEYS = {"", "\u8fd4\u56de", "\u662f", "\u5426"};

    public game(CMidlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.moreGamesUrl = midlet.getAppProperty("MoreGamesUrl");
        this.moreGamesEnabled = this.moreGamesUrl != null;
        this.world = new World(this);
        this.changeState((byte) 0);
    }

    /**
     * 3 starts play; any other state opens the menu.
     */
    public void changeState(byte state) {
        if (state == 3) {
            this.menu.unload();
            this.menu = null;
            this.world.start();
        } else {
            this.menu = new MenuScreen();
            this.menu.load(this, this.midlet);
        }
    }

    /**
     * Draws the soft-key labels in the bottom corners; -1 draws none.
     */
    public void drawSoftKeys(Graphics graphics, byte left, byte right, int colour) {
        graphics.setColor(colour);
        if (left > 0) {
            graphics.drawString(SOFT_KEYS[left], 2, this.screenHeight - 2, 36);
        }

        if (right > 0) {
            graphics.drawString(SOFT_KEYS[right], this.screenWidth - 2, this.screenHeight - 2, 40);
        }
    }

    public void run() {
        while (this.running) {
            this.tick();
            this.repaint();
            this.serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    synchronized void tick() {
        if (this.menu == null) {
            this.world.update();
        }
    }

    protected synchronized void paint(Graphics graphics) {
        graphics.setFont(this.font);
        if (this.menu != null) {
            this.menu.draw(graphics);
        } else {
            this.world.draw(graphics);
        }
    }

    /**
     * Digits and soft keys pass as key codes, other keys as game actions. In play the right soft
     * key saves and returns to the menu.
     */
    private int translate(int keyCode) {
        return (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || keyCode == -6 || keyCode == -7 ? keyCode : this.getGameAction(keyCode);
    }

    protected synchronized void keyPressed(int keyCode) {
        int key = this.translate(keyCode);
        if (this.menu != null) {
            this.menu.handleKey(key);
        } else if (key == -7) {
            this.world.leave();
        } else {
            this.heldAction = key;
            this.pressedAction = key;
        }
    }

    protected synchronized void keyRepeated(int keyCode) {
        if (this.menu != null) {
            this.menu.onKeyRepeat(this.translate(keyCode));
        }
    }

    protected synchronized void keyReleased(int keyCode) {
        this.heldAction = 0;
    }

    protected synchronized void hideNotify() {
        if (this.menu == null) {
            this.world.pause();
        }
    }
}
