package engine.scene;

import javax.microedition.lcdui.Graphics;

/**
 * The level's grid of 16-pixel tiles, and the camera over it. A non-zero tile is solid.
 */
public class TileMap {
    public static final int SIZE = 16;
    /** tiles[row][column] */
    public static byte[][] tiles = new byte[0][0];
    private static int cameraX;
    private static int cameraY;

    public static void setTile(int row, int column, byte tile) {
        tiles[row][column] = tile;
    }

    public static int rowAt(int y) {
        return y >> 4;
    }

    public static int columnAt(int x) {
        return x >> 4;
    }

    /**
     * True for a solid tile, and for any point outside the map.
     */
    public static boolean isSolid(int x, int y) {
        int row = rowAt(y);
        int column = columnAt(x);
        return row < 0 || column < 0 || row >= tiles.length || column >= tiles[row].length || tiles[row][column] != 0;
    }

    public static int getCameraX() {
        return cameraX;
    }

    public static int getCameraY() {
        return cameraY;
    }

    /**
     * Centres the camera on (x, y), kept inside the map.
     */
    public static void follow(int x, int y, int width, int height) {
        cameraX = Math.max(0, Math.min(x - width / 2, tiles[0].length * SIZE - width));
        cameraY = Math.max(0, Math.min(y - height / 2, tiles.length * SIZE - height));
    }

    /**
     * Draws the solid tiles in view as grey boxes.
     */
    public static void draw(Graphics graphics) {
        graphics.setColor(0x808080);
        for (int row = 0; row < tiles.length; ++row) {
            for (int column = 0; column < tiles[row].length; ++column) {
                if (tiles[row][column] != 0) {
                    graphics.fillRect(column * SIZE - cameraX, row * SIZE - cameraY, SIZE - 1, SIZE - 1);
                }
            }
        }
    }
}
