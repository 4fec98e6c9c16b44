/*
 * Runs a level of play: loadLevel() builds fresh actor sets and the tile grid from a text
 * resource, update() steps every set once a frame, and draw() paints them back to front under the
 * counters and a timed pickup label. start() and leave() read and write the same layout in save
 * slot 1, record 1: level, hero x and y, gold, gems, points, item count, then four numbers an
 * item. It also draws the settings and help screens, which share the game's pager and soft keys.
 */
import engine.scene.ActorSet;
import engine.scene.TileMap;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Play: the level, its actors and the counters, plus the settings and help screens of the menu.
 */
public class World {
    /** Set by the menu before play starts: true resumes the saved game. */
    public boolean loadSave;
    public Stats stats = new Stats();
    private game game;
    MapActionHandler mapActors;
    /**
     * Label state written by showPickup() and read by draw(); the label shows only while
     * pickupTimer, counted down by update(), is above 0.
     */
    private int pickupKind;
    private int pickupX;
    private int pickupY;
    private int pickupValue;
    private int pickupTimer;
    /** Label colours of the pickup kinds: item, gold, gem, points. */
    private static final int[] PICKUP_COLOURS = {16777215, 0xffcc00, 0x00ffff, 0xff80ff};

    public World(game game) {
        this.game = game;
    }

    /**
     * Starts a new game on level 1, or resumes the saved one when loadSave is set.
     */
    public void start() {
        // A save of {-1} means nothing is saved, so every field below falls back to a new game on
        // level 1 with no gems or points.
        int[] save = this.loadSave ? SaveStore.load((byte) 1, 1) : new int[]{-1};
        this.stats = new Stats();
        GameState.selectedActor = -1;
        GameState.currentLevel = save[0] == -1 ? 1 : save[0];
        GameState.gems = save[0] == -1 ? 0 : save[4];
        GameState.points = save[0] == -1 ? 0 : save[5];
        // Must come before the hero and stats are restored: loadLevel() replaces the Heroes set,
        // so a position set earlier would be lost.
        this.loadLevel(GameState.currentLevel);
        if (save[0] != -1) {
            this.game.heroes.setPosition(0, save[1], save[2]);
            this.stats.setGold(save[3]);
            // Each item takes four numbers from index 7: id, count, value 0, value 1; item 1, for
            // example, reads indexes 11 to 14.
            for (int slot = 0; slot < save[6]; ++slot) {
                this.stats.addItem(save[7 + slot * 4], save[8 + slot * 4]);
                this.stats.setItemValue(slot, 0, save[9 + slot * 4]);
                this.stats.setItemValue(slot, 1, save[10 + slot * 4]);
            }
        }

        // Runs last so it reaches the map-object set that this level's loadLevel() created.
        this.mapActors.onStart();
    }

    /**
     * Reads /level<n>.txt: rows of tiles ('#' solid, '.' open), then one line an actor: set letter
     * (H hero, C companion, E enemy, M map object), type, x, y, width, height, animation, delay,
     * value, param, flipped (1 or 0).
     */
    private void loadLevel(int level) {
        this.game.heroes = new Heroes(this.game);
        this.game.companions = new Companions(this.game);
        this.game.enemies = new Enemies();
        this.game.effects = new Effects();
        this.mapActors = new MapActionHandler(true, this.game);
        // Rebuilt with the new sets so ActorUtil.getAction() reads this level's actors, keeping
        // the order 0 heroes, 1 enemies, 2 companions.
        ActorUtil.sets = new ActorSet[]{this.game.heroes, this.game.enemies, this.game.companions};
        GameState.enemyCount = 0;
        Vector rows = new Vector();
        String data = read("/level" + level + ".txt");
        int start = 0;
        while (start < data.length()) {
            int end = data.indexOf('\n', start);
            end = end < 0 ? data.length() : end;
            // trim() drops a carriage return from CRLF line ends and any indent before the first
            // character is tested.
            String line = data.substring(start, end).trim();
            start = end + 1;
            if (line.startsWith("#") || line.startsWith(".")) {
                byte[] row = new byte[line.length()];
                for (int column = 0; column < row.length; ++column) {
                    // Any character other than '#' after the first makes an open tile; rows may
                    // differ in length, and TileMap.isSolid() treats a point past a row's end as
                    // solid.
                    row[column] = (byte) (line.charAt(column) == '#' ? 1 : 0);
                }
                rows.addElement(row);
            } else if (line.length() > 0) {
                char set = line.charAt(0);
                ActorSet actors = set == 'H' ? this.game.heroes : (set == 'C' ? this.game.companions : (set == 'E' ? (ActorSet) this.game.enemies : this.mapActors));
                int[] f = numbers(line.substring(1));
                actors.add(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9] != 0);
                // Type 204 counts in whichever set it is placed. Example: E 3 40 64 12 16 0 0 0 0
                // 1 adds a flipped 12 by 16 enemy of type 3 whose body box has its bottom centre
                // at (40, 64), and raises enemyCount by 1.
                if (set == 'E' || f[0] == 204) {
                    ++GameState.enemyCount;
                }
            }
        }

        TileMap.tiles = new byte[rows.size()][];
        rows.copyInto(TileMap.tiles);
    }

    private static String read(String name) {
        InputStream in = World.class.getResourceAsStream(name);
        StringBuffer text = new StringBuffer();
        try {
            // Each byte becomes one char, so the file is read as single-byte text.
            for (int c = in.read(); c != -1; c = in.read()) {
                text.append((char) c);
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException(name + ": " + e);
        }
        return text.toString();
    }

    /**
     * The whole numbers of a line, split at spaces.
     */
    private static int[] numbers(String line) {
        // Ten slots, one for each actor field; numbers a line leaves out stay 0.
        int[] out = new int[10];
        int count = 0;
        int start = 0;
        // The appended space ends the last number so the loop parses it; the i > start test skips
        // runs of spaces. Example: " 3  40" gives {3, 40, 0, ...}.
        line = line.trim() + " ";
        for (int i = 0; i < line.length(); ++i) {
            if (line.charAt(i) == ' ') {
                if (i > start) {
                    out[count++] = Integer.parseInt(line.substring(start, i));
                }
                start = i + 1;
            }
        }
        return out;
    }

    /**
     * One frame of play.
     */
    public void update() {
        // Heroes update before companions so a companion sees the hero's position and attack box
        // from this frame and strikes with it.
        this.game.heroes.update();
        this.game.companions.update();
        this.mapActors.update();
        this.game.enemies.update();
        this.game.effects.update();
        // Cleared only after every set has run, so a key press acts for one frame.
        this.game.pressedAction = 0;
        // The camera follows the hero after it has moved, so this frame is drawn centred on its
        // new spot.
        TileMap.follow(this.game.heroes.getX(0), this.game.heroes.getY(0), this.game.screenWidth, this.game.screenHeight);
        if (this.pickupTimer > 0) {
            --this.pickupTimer;
        }
    }

    /**
     * Saves the game and goes back to the menu.
     */
    public void leave() {
        // Runs before the snapshot; the array is sized 7 plus 4 per item, 15 numbers for two
        // items, matching the layout start() reads.
        this.mapActors.onStop();
        int[] save = new int[7 + 4 * this.stats.getItemCount()];
        save[0] = GameState.currentLevel;
        save[1] = this.game.heroes.getX(0);
        save[2] = this.game.heroes.getY(0);
        save[3] = this.stats.getGold();
        save[4] = GameState.gems;
        save[5] = GameState.points;
        save[6] = this.stats.getItemCount();
        for (int slot = 0; slot < save[6]; ++slot) {
            System.arraycopy((int[]) this.stats.items.elementAt(slot), 0, save, 7 + slot * 4, 4);
        }
        SaveStore.save((byte) 1, 1, save);
        this.game.changeState((byte) 0);
    }

    public void pause() {
        this.mapActors.onPause();
    }

    /**
     * Shows the collected value at a screen point for a second. kind: 0 item, 1 gold, 2 gem, 3
     * points.
     */
    public void showPickup(int kind, int x, int y, int value) {
        this.pickupKind = kind;
        this.pickupX = x;
        this.pickupY = y;
        this.pickupValue = value;
        this.pickupTimer = 20;
    }

    /**
     * A short tone, when sound is on.
     */
    public void playHitEffect() {
        if (this.game.soundEnabled) {
            try {
                // MIDI note 72 for 80 ms at volume 60 of 100; a device that cannot play it throws
                // MediaException, which leaves the game silent.
                Manager.playTone(72, 80, 60);
            } catch (MediaException e) {
            }
        }
    }

    public void draw(Graphics graphics) {
        // Painted back to front: background, solid tiles, map objects, enemies, companions, hero,
        // effects, then the pickup label and counters on top.
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
        TileMap.draw(graphics);
        this.mapActors.draw(graphics, 0xc08000);
        this.game.enemies.draw(graphics, 0xff0000);
        this.game.companions.draw(graphics, 0x00c0ff);
        this.game.heroes.draw(graphics, 0x00ff00);
        this.game.effects.draw(graphics, this.game);
        if (this.pickupTimer > 0) {
            // pickupKind indexes PICKUP_COLOURS, so only 0 to 3 are valid; anchor 36 puts the
            // label's bottom-left corner at the point.
            graphics.setColor(PICKUP_COLOURS[this.pickupKind]);
            graphics.drawString("+" + this.pickupValue, this.pickupX, this.pickupY, 36);
        }

        graphics.setColor(16777215);
        // gold, gems, points
        graphics.drawString("\u91d1" + this.stats.getGold() + " \u5b9d\u77f3" + GameState.gems + " \u79ef\u5206" + GameState.points, 2, 2, 20);
        this.game.drawSoftKeys(graphics, (byte) -1, (byte) 1, 16777215);
    }

    /**
     * Menu state 4: whether sound is on; the left soft key switches it.
     */
    public void drawSettings(Graphics graphics) {
        this.drawTitle(graphics, "\u8bbe\u7f6e");
        // Both lines anchor at the screen centre: 33 hangs the status above it and 17 puts the
        // hint below.
        graphics.drawString(this.game.soundEnabled ? "\u58f0\u97f3\uff1a\u5f00" : "\u58f0\u97f3\uff1a\u5173", this.game.screenWidth / 2, this.game.screenHeight / 2, 33);
        graphics.drawString("\u5de6\u8f6f\u952e\u5207\u6362", this.game.screenWidth / 2, this.game.screenHeight / 2, 17);
        this.game.drawSoftKeys(graphics, (byte) -1, (byte) 1, 16777215);
    }

    /**
     * Menu state 5: the play keys, paged as the about screen is.
     */
    public void drawHelp(Graphics graphics) {
        this.drawTitle(graphics, "\u5e2e\u52a9");
        // The text is set only while the pager is empty, so the page the player turned to survives
        // each redraw until the pager is cleared.
        if (this.game.pager.isEmpty()) {
            // Lines start at y = 30 with an 8-pixel margin each side and stop 30 pixels above the
            // bottom, leaving room for the page counter at screenHeight - 25.
            this.game.pager.setText(HELP_TEXT, this.game.screenWidth - 16, this.game.screenHeight - 60, false, 0, 16777215);
        }

        this.game.pager.paint(graphics, 8, 30);
        if (this.game.pager.getPageCount() > 1) {
            graphics.drawString(this.game.pager.getPage() + " / " + this.game.pager.getPageCount(), this.game.screenWidth / 2, this.game.screenHeight - 25, 17);
        }

        this.game.drawSoftKeys(graphics, (byte) -1, (byte) 1, 16777215);
    }

    /**
     * Clears the screen and writes a menu screen's title.
     */
    private void drawTitle(Graphics graphics, String title) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
        graphics.setColor(16777215);
        graphics.drawString(title, this.game.screenWidth / 2, 10, 17);
    }

    /** The play keys and what the map objects do. */
    private static final String HELP_TEXT = "\u64cd\u4f5c\u8bf4\u660e\n\u65b9\u5411\u952e\uff1a\u79fb\u52a8\u52c7\u8005\n\u786e\u5b9a\u952e\uff1a\u653b\u51fb\n\u53f3\u8f6f\u952e\uff1a\u4fdd\u5b58\u5e76\u8fd4\u56de\u83dc\u5355\n\n\u91d1\u5e01\u3001\u5b9d\u77f3\u3001\u79ef\u5206\u4e0e\u9053\u5177\uff1a\n\u8d70\u8fc7\u5373\u53ef\u62fe\u53d6\u3002\n\u77f3\u5757\uff1a\u653b\u51fb\u6570\u6b21\u540e\u6253\u788e\uff0c\n\u6253\u5f00\u901a\u8def\u3002\n\u673a\u5173\uff1a\u8d70\u4e0a\u53bb\u5373\u53ef\u89e6\u53d1\u3002\n\u4f19\u4f34\uff1a\u8ddf\u968f\u52c7\u8005\uff0c\n\u4e0e\u52c7\u8005\u4e00\u540c\u653b\u51fb\u3002\n\u654c\u4eba\uff1a\u5728\u623f\u95f4\u91cc\u6765\u56de\u8d70\u52a8\u3002";
}
