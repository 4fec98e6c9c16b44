import engine.scene.ActorSet;

/**
 * The hero's companions, slots 0 to 5: each trails the one before it (slot 0 trails the hero),
 * passing through walls, and strikes when the hero does.
 */
public class Companions extends ActorSet {
    private static final int GAP = 18;
    private game game;

    public Companions(game game) {
        super(true);
        this.game = game;
    }

    /**
     * True while the companion stands in a solid tile.
     */
    public boolean isBlocked(int slot) {
        return this.inSolid(slot, 0, 0);
    }

    public void onUpdate(int slot) {
        ActorSet leader = slot == 0 ? this.game.heroes : this;
        int next = slot == 0 ? 0 : slot - 1;
        int dx = leader.getX(next) - this.getX(slot);
        int dy = leader.getY(next) - this.getY(slot);
        if (dx * dx + dy * dy > GAP * GAP) {
            this.setPosition(slot, this.getX(slot) + 3 * sign(dx), this.getY(slot) + 3 * sign(dy));
        }

        this.flipped[slot] = leader.isFlipped(next);
        this.strike(slot, this.game.heroes.boxes[0][6] != 0);
        this.animate(slot);
    }

    public void onAnimationEnd(int slot) {
    }

    private static int sign(int value) {
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }
}
