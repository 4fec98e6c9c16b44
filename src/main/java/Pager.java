import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to a width and cut into pages of a height, shown a page at a time.
 */
public class Pager {
    private final Font font;
    private Vector lines;
    private int linesPerPage;
    private int page;
    private int colour;

    public Pager(Font font) {
        this.font = font;
    }

    /**
     * Wraps the text at width (and at each '\n') and cuts it into pages of height. Every caller
     * passes false and 0 for the fourth and fifth arguments, which change nothing.
     */
    public void setText(String text, int width, int height, boolean unusedFlag, int unusedValue, int colour) {
        this.lines = new Vector();
        this.linesPerPage = Math.max(1, height / this.font.getHeight());
        this.page = 0;
        this.colour = colour;
        int start = 0;
        for (int i = 0; i <= text.length(); ++i) {
            if (i == text.length() || text.charAt(i) == '\n') {
                this.lines.addElement(text.substring(start, i));
                start = i + 1;
            } else if (i > start && this.font.substringWidth(text, start, i - start + 1) > width) {
                this.lines.addElement(text.substring(start, i));
                start = i;
            }
        }
    }

    public void paint(Graphics graphics, int x, int y) {
        graphics.setColor(this.colour);
        graphics.setFont(this.font);
        for (int i = 0; i < this.linesPerPage && this.page * this.linesPerPage + i < this.lines.size(); ++i) {
            graphics.drawString((String) this.lines.elementAt(this.page * this.linesPerPage + i), x, y + i * this.font.getHeight(), 20);
        }
    }

    /**
     * The current page, from 1.
     */
    public int getPage() {
        return this.page + 1;
    }

    public int getPageCount() {
        return (this.lines.size() + this.linesPerPage - 1) / this.linesPerPage;
    }

    public void nextPage() {
        if (this.page + 1 < this.getPageCount()) {
            ++this.page;
        }
    }

    public void previousPage() {
        if (this.page > 0) {
            --this.page;
        }
    }

    public void clear() {
        this.lines = null;
    }

    public boolean isEmpty() {
        return this.lines == null;
    }
}
