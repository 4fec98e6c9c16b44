import engine.scene.ActorSet;
import javax.microedition.lcdui.Canvas;

/**
 * The player's hero, index 0: the arrows move it a step unless a solid tile is in the way, and
 * fire sets its attack box in front of it for one frame.
 */
public class Heroes extends ActorSet {
    private static final int STEP = 4;
    private game game;

    public Heroes(game game) {
        super(true);
        this.game = game;
    }

    public void onUpdate(int index) {
        int action = this.game.pressedAction != 0 ? this.game.pressedAction : this.game.heldAction;
        int dx = action == Canvas.LEFT ? -STEP : (action == Canvas.RIGHT ? STEP : 0);
        int dy = action == Canvas.UP ? -STEP : (action == Canvas.DOWN ? STEP : 0);
        if (dx != 0) {
            this.flipped[index] = dx < 0;
        }

        if ((dx != 0 || dy != 0) && !this.inSolid(index, dx, dy)) {
            this.setPosition(index, this.getX(index) + dx, this.getY(index) + dy);
        }

        this.strike(index, this.game.pressedAction == Canvas.FIRE);
        this.animate(index);
    }

    public void onAnimationEnd(int index) {
    }
}
