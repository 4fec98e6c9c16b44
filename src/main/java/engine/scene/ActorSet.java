package engine.scene;

import javax.microedition.lcdui.Graphics;

/**
 * Actors of one kind in fixed-capacity arrays. An index is one actor for the whole level: indexes
 * never shift, and an index that no actor uses reads as an empty, inactive actor.
 */
public abstract class ActorSet {
    /** Actors one set holds. */
    public static final int CAPACITY = 32;
    /** Frames in every animation. */
    public static final int FRAMES = 16;
    private final boolean enabled;
    private short[] type = new short[CAPACITY];
    private int[] x = new int[CAPACITY];
    private int[] y = new int[CAPACITY];
    /** Per actor: body box x, y, width, height, then attack box x, y, width, height, relative to x and y. */
    public int[][] boxes = new int[CAPACITY][8];
    private byte[] animation = new byte[CAPACITY];
    private byte[] frame = new byte[CAPACITY];
    private int[] delay = new int[CAPACITY];
    private int[] value = new int[CAPACITY];
    private int[] param = new int[CAPACITY];
    private byte[] active = new byte[CAPACITY];
    private byte[] visible = new byte[CAPACITY];
    public boolean[] flipped = new boolean[CAPACITY];
    private boolean[] removed = new boolean[CAPACITY];

    /**
     * A set that is not enabled is never updated.
     */
    public ActorSet(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Places a new actor in the first free slot and returns its index, or -1 when the set is full.
     * (x, y) is the bottom centre of the body box, and the attack box starts as the body box.
     */
    public int add(int type, int x, int y, int width, int height, int animation, int delay, int value, int param, boolean flipped) {
        int i = 0;
        while (i < CAPACITY && this.active[i] != 0 && !this.removed[i]) {
            ++i;
        }
        if (i == CAPACITY) {
            return -1;
        }

        this.type[i] = (short) type;
        this.setPosition(i, x, y);
        this.boxes[i] = new int[]{-width / 2, -height, width, height, -width / 2, -height, width, height};
        this.setAnimation(i, animation, 0);
        this.delay[i] = delay;
        this.value[i] = value;
        this.param[i] = param;
        this.active[i] = 1;
        this.visible[i] = 1;
        this.flipped[i] = flipped;
        this.removed[i] = false;
        return i;
    }

    public int getType(int i) {
        return this.type[i];
    }

    public int getX(int i) {
        return this.x[i];
    }

    public int getY(int i) {
        return this.y[i];
    }

    public void setPosition(int i, int x, int y) {
        this.x[i] = x;
        this.y[i] = y;
    }

    public int getBoxX(int i) {
        return this.boxes[i][0];
    }

    public int getBoxY(int i) {
        return this.boxes[i][1];
    }

    public int getBoxWidth(int i) {
        return this.boxes[i][2];
    }

    public int getBoxHeight(int i) {
        return this.boxes[i][3];
    }

    public int getAnimation(int i) {
        return this.animation[i];
    }

    public void setAnimation(int i, int animation, int frame) {
        this.animation[i] = (byte) animation;
        this.frame[i] = (byte) frame;
    }

    public int getDelay(int i) {
        return this.delay[i];
    }

    public int getValue(int i) {
        return this.value[i];
    }

    public int getParam(int i) {
        return this.param[i];
    }

    public void setParam(int i, int param) {
        this.param[i] = param;
    }

    public int getActive(int i) {
        return this.active[i];
    }

    public int getVisible(int i) {
        return this.visible[i];
    }

    public boolean isFlipped(int i) {
        return this.flipped[i];
    }

    /**
     * A removed actor is no longer updated or drawn, and its index stays its own.
     */
    public void setRemoved(int i, boolean removed) {
        this.removed[i] = removed;
    }

    /**
     * True for an actor that is placed and not removed.
     */
    public boolean isLive(int i) {
        return this.active[i] != 0 && !this.removed[i];
    }

    /**
     * While the delay is above 0 it counts down. Else the frame advances, and at the end of the
     * animation the frame goes back to 0 and onAnimationEnd() chooses what follows.
     */
    public void animate(int i) {
        if (this.delay[i] > 0) {
            --this.delay[i];
        } else if (++this.frame[i] >= FRAMES) {
            this.frame[i] = 0;
            this.onAnimationEnd(i);
        }
    }

    /**
     * Sets the attack box in front of the actor, one body width wide, or empties it.
     */
    public void strike(int i, boolean on) {
        int[] box = this.boxes[i];
        box[4] = this.flipped[i] ? box[0] - box[2] : box[0] + box[2];
        box[5] = box[1];
        box[6] = on ? box[2] : 0;
        box[7] = on ? box[3] : 0;
    }

    /**
     * True when the body box, moved by dx and dy, overlaps a solid tile.
     */
    public boolean inSolid(int i, int dx, int dy) {
        int left = this.x[i] + this.getBoxX(i) + dx;
        int top = this.y[i] + this.getBoxY(i) + dy;
        int right = left + this.getBoxWidth(i) - 1;
        int bottom = top + this.getBoxHeight(i) - 1;
        return TileMap.isSolid(left, top) || TileMap.isSolid(right, top) || TileMap.isSolid(left, bottom) || TileMap.isSolid(right, bottom);
    }

    /**
     * One frame: onUpdate() for each live actor.
     */
    public void update() {
        for (int i = 0; this.enabled && i < CAPACITY; ++i) {
            if (this.isLive(i)) {
                this.onUpdate(i);
            }
        }
    }

    /**
     * Draws each live, visible actor as a plain box, and its attack box as an outline while it
     * strikes.
     */
    public void draw(Graphics graphics, int colour) {
        graphics.setColor(colour);
        for (int i = 0; i < CAPACITY; ++i) {
            if (this.isLive(i) && this.visible[i] != 0) {
                int[] box = this.boxes[i];
                int left = this.x[i] - TileMap.getCameraX();
                int top = this.y[i] - TileMap.getCameraY();
                graphics.fillRect(left + box[0], top + box[1], box[2], box[3]);
                if (box[6] != 0 && box[4] != box[0]) {
                    graphics.drawRect(left + box[4], top + box[5], box[6], box[7]);
                }
            }
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    /**
     * Called once a frame for each live actor.
     */
    public abstract void onUpdate(int i);

    /**
     * Called when an actor's animation ends.
     */
    public abstract void onAnimationEnd(int i);
}
