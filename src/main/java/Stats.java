import java.util.Vector;

/**
 * The hero's gold and items.
 */
public class Stats {
    private int gold;
    /** Each item slot: id, count, value 0, value 1. */
    public Vector items = new Vector();

    public int getGold() {
        return this.gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void addItem(int id, int count) {
        this.items.addElement(new int[]{id, count, 0, 0});
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void setItemValue(int slot, int which, int value) {
        ((int[]) this.items.elementAt(slot))[2 + which] = value;
    }
}
