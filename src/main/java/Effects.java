import engine.scene.ActorSet;
import engine.scene.TileMap;
import javax.microedition.lcdui.Graphics;

/**
 * Short-lived effects, each removed when its animation ends: 208 is a spark at a map point, 207 a
 * box at the top of the screen showing a trigger's value.
 */
public class Effects extends ActorSet {

    public Effects() {
        super(true);
    }

    /**
     * Every caller passes 0 for extra1, extra2, extra3 and extra4 and "null" for text; they change
     * nothing. variant 0 and 1 are the two halves of a spark.
     */
    public void spawn(int x, int y, short kind, byte extra1, byte extra2, boolean flipped, String text, byte extra3, byte value, byte variant, short extra4) {
        this.add(kind, x, y, 4 + 4 * variant, 4 + 4 * variant, 0, 0, value, variant, flipped);
    }

    public void onUpdate(int index) {
        this.animate(index);
    }

    /**
     * The end of a 207 box lets triggers fire again.
     */
    public void onAnimationEnd(int index) {
        if (this.getType(index) == 207) {
            GameState.selectedActor = -1;
        }

        this.setRemoved(index, true);
    }

    public void draw(Graphics graphics, game game) {
        for (int i = 0; i < CAPACITY; ++i) {
            if (!this.isLive(i)) {
                continue;
            }

            if (this.getType(i) == 207) {
                graphics.setColor(0x0000c0);
                graphics.fillRect(game.screenWidth / 2 - 30, 20, 60, game.font.getHeight() + 4);
                graphics.setColor(16777215);
                graphics.drawRect(game.screenWidth / 2 - 30, 20, 60, game.font.getHeight() + 4);
                graphics.drawString(String.valueOf(this.getValue(i)), game.screenWidth / 2, 22, 17);
            } else {
                graphics.setColor(this.getParam(i) == 0 ? 0xffff00 : 16777215);
                graphics.drawRect(this.getX(i) - TileMap.getCameraX() + this.getBoxX(i), this.getY(i) - TileMap.getCameraY() + this.getBoxY(i), this.getBoxWidth(i), this.getBoxHeight(i));
            }
        }
    }
}
