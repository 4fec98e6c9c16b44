import engine.scene.ActorSet;

/**
 * Rules between actors: box overlap and actions.
 */
public class ActorUtil {
    /** The sets that getAction() reads, by id: 0 heroes, 1 enemies, 2 companions. */
    public static ActorSet[] sets = new ActorSet[3];

    /**
     * True when two live actors' boxes overlap. true picks the body box and false the attack box;
     * an empty box never overlaps.
     */
    public static boolean intersects(ActorSet a, int i, boolean aBody, ActorSet b, int j, boolean bBody) {
        if (!a.isLive(i) || !b.isLive(j)) {
            return false;
        }

        int[] p = a.boxes[i];
        int[] q = b.boxes[j];
        int m = aBody ? 0 : 4;
        int n = bBody ? 0 : 4;
        int ax = a.getX(i) + p[m];
        int ay = a.getY(i) + p[m + 1];
        int bx = b.getX(j) + q[n];
        int by = b.getY(j) + q[n + 1];
        return p[m + 2] > 0 && p[m + 3] > 0 && q[n + 2] > 0 && q[n + 3] > 0 && ax < bx + q[n + 2] && bx < ax + p[m + 2] && ay < by + q[n + 3] && by < ay + p[m + 3];
    }

    /**
     * Starts the action's animation only when it differs from the current one.
     */
    public static void setAction(ActorSet set, int setId, int i, byte action) {
        if (set.getAnimation(i) != action) {
            set.setAnimation(i, action, 0);
        }
    }

    /**
     * The current action of actor i of set setId, or fallback when no set has that id.
     */
    public static int getAction(int setId, int i, int fallback) {
        return sets[setId] == null ? fallback : sets[setId].getAnimation(i);
    }
}
