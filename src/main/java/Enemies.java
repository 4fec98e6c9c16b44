import engine.scene.ActorSet;

/**
 * Enemies walk to and fro, turning at solid tiles. A hit status marks an enemy as busy until its
 * current animation ends.
 */
public class Enemies extends ActorSet {
    private byte[] status = new byte[CAPACITY];

    public Enemies() {
        super(true);
    }

    public boolean isBusy(int setId, int index) {
        return this.status[index] != 0;
    }

    public void setStatus(int setId, int index, int status) {
        this.status[index] = (byte) status;
    }

    /**
     * When enemy index touches the other set's actor, that actor starts animation 23 unless it is
     * already in it or past it.
     */
    public void interact(ActorSet other, int index, int otherIndex) {
        if (other.getAnimation(otherIndex) < 23 && ActorUtil.intersects(this, index, true, other, otherIndex, true)) {
            other.setAnimation(otherIndex, 23, 0);
        }
    }

    public void onUpdate(int index) {
        int step = this.isFlipped(index) ? -1 : 1;
        if (this.inSolid(index, step, 0)) {
            this.flipped[index] = !this.flipped[index];
        } else {
            this.setPosition(index, this.getX(index) + step, this.getY(index));
        }

        this.animate(index);
    }

    public void onAnimationEnd(int index) {
        this.status[index] = 0;
    }
}
