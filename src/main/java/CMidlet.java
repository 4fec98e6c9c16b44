import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start: shows the game screen and runs its frame loop.
 */
public class CMidlet extends MIDlet {
    private game game;

    protected void startApp() {
        if (this.game == null) {
            this.game = new game(this);
            new Thread(this.game).start();
        }

        Display.getDisplay(this).setCurrent(this.game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        this.game.running = false;
    }

    /**
     * Hands the URL to the device, which opens it.
     */
    public void openUrl(String url) {
        try {
            this.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
        }
    }

    public void exit() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
