import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MenuScreen {
    Image[] menuImages;
    Image logoImage;
    Image musicOnImage;
    Image musicOffImage;
    Image backgroundImage;
    /**
     * Splash stage: 0 shows game.splashImage over the splash colour, 1 shows the logo, and 2 hands
     * over to the music screen.
     */
    private byte introStage;
    private final boolean demoMode;
    /**
     * Position in menuItems, not in menuImages; handleMainMenuKey keeps it between 0 and
     * menuItems.length - 1.
     */
    public byte menuIndex;
    /**
     * Each entry is an index into menuImages and also the action code switched on in
     * handleMainMenuKey.
     */
    private byte[] menuItems;
    /**
     * updatePulse() flips this flag at the ends of pulseOffset's swing between 0 and -3;
     * pulseOffset shifts the title prompt vertically.
     */
    private boolean pulseUp;
    public int pulseOffset;

    /**
     * Current screen. The literal numbers in draw() and handleKey() match the *_STATE constants
     * set in the constructor, e.g. 3 is MAIN_MENU_STATE.
     */
    private byte state;
    /**
     * Frame counter that drawSplash() uses to time each stage; draw() also increments it.
     */
    private int frameTimer;
    private final byte SPLASH_STATE;
    private final byte MUSIC_STATE;
    private final byte TITLE_STATE;
    private final byte MAIN_MENU_STATE;
    private final byte SETTINGS_STATE;
    private final byte HELP_STATE;
    private final byte ABOUT_STATE;
    private final byte MORE_GAMES_STATE;
    private final byte RESERVED_STATE;
    private final byte NO_SAVE_PROMPT_STATE;
    private final byte RESTART_STATE;
    private final byte QUIT_STATE;
    private final byte LINK_STATE;
    private final byte EMPTY_STATE;
    private final byte COPYRIGHT_STATE;
    private game game;
    private CMidlet midlet;
    /**
     * Static, so only the first MenuScreen built while the class stays loaded starts at the
     * splash; later ones open on the main menu.
     */
    private static boolean firstRun = true;
    /**
     * Step within state 12: 0 shows menuImages[12], 1 shows the text screen that precedes opening
     * the URL.
     */
    public int subState;

    /**
     * Stores the game and midlet and loads 13 menu images plus the background. With
     * game.moreGamesEnabled the item list includes 5 and has seven items; otherwise it has six.
     */
    public void load(game game, CMidlet midlet) {
        this.game = game;
        this.midlet = midlet;
        this.menuImages = new Image[13];
        this.menuImages[0] = Tools.loadImage("img/menu");
        this.menuImages[1] = Tools.loadImage("img/main");
        this.menuImages[2] = Tools.loadImage("img/j");
        this.menuImages[3] = Tools.loadImage("img/0");
        this.menuImages[4] = Tools.loadImage("img/1");
        this.menuImages[5] = Tools.loadImage("img/more");
        this.menuImages[6] = Tools.loadImage("img/3");
        this.menuImages[7] = Tools.loadImage("img/4");
        this.menuImages[8] = Tools.loadImage("img/5");
        this.menuImages[9] = Tools.loadImage("img/6");
        this.menuImages[10] = Tools.loadImage("img/RPG");
        this.menuImages[11] = Tools.loadImage("img/zd");
        this.menuImages[12] = Tools.loadImage("img/tj");
        this.backgroundImage = Tools.loadImage("img/main2");
        if (this.game.moreGamesEnabled) {
            this.menuItems = new byte[]{3, 4, 5, 6, 7, 8, 9,};
        } else {
            this.menuItems = new byte[]{3, 4, 6, 7, 8, 9};
        }

    }

    /**
     * Drops the game, midlet, menu image and item references set by load().
     */
    public void unload() {
        this.game = null;
        this.midlet = null;
        this.menuImages = null;
        this.menuItems = null;
        this.backgroundImage = null;
    }

    /**
     * frameTimer rises once here and once more at the end of draw(), so it grows by two per frame
     * and passes 45 after about 23 frames. The stage advances before drawing, so the new stage
     * already shows on that frame. Clearing logoImage on each advance releases the logo once stage
     * 1 ends.
     */
    private void drawSplash(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        if (++this.frameTimer > 45) {
            this.logoImage = null;
            this.frameTimer = 0;
            ++this.introStage;
        }

        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        // Stage 0 fills the screen with the game's splash colour and centres splashImage by
        // halving the spare width and height.
        if (this.introStage == 0) {
            graphics.setColor(game.splashRed, game.splashGreen, game.splashBlue);
            graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
            graphics.drawImage(game.splashImage, (game.screenWidth - game.splashImage.getWidth()) / 2, (game.screenHeight - game.splashImage.getHeight()) / 2, 0);
        } else if (this.introStage == 1) {
            // The logo is loaded on the first stage 1 frame and centred with anchor 3 (HCENTER |
            // VCENTER).
            if (this.logoImage == null) {
                this.logoImage = Tools.loadImage("img/LOGO");
            }

            graphics.drawImage(this.logoImage, game.screenWidth / 2, game.screenHeight / 2, 3);
        } else {
            // From stage 2 on, only the black fill is drawn on this frame; the music screen draws
            // from the next frame.
            this.state = 1;
        }

    }

    /**
     * Moves pulseOffset in a six-frame cycle: starting at 0 and going down, it yields -1, -2 and
     * -3, turns, yields -2, -1 and 0, and turns again.
     */
    public void updatePulse() {
        if (this.pulseUp) {
            if (++this.pulseOffset >= 0) {
                this.pulseUp = false;
            }
        } else if (--this.pulseOffset <= -3) {
            this.pulseUp = true;
        }

    }

    /**
     * Loads the two music images on first use and stacks them about the screen centre. Anchor 33
     * (HCENTER | BOTTOM) puts musicOnImage above the centre and 17 (HCENTER | TOP) puts
     * musicOffImage below it. handleKey() releases both once a choice is made.
     */
    private void drawMusicToggle(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        if (this.musicOnImage == null) {
            this.musicOnImage = Tools.loadImage("img/music0");
        }

        if (this.musicOffImage == null) {
            this.musicOffImage = Tools.loadImage("img/music1");
        }

        graphics.drawImage(this.musicOnImage, game.screenWidth / 2, game.screenHeight / 2, 33);
        graphics.drawImage(this.musicOffImage, game.screenWidth / 2, game.screenHeight / 2, 17);
        graphics.setColor(16777215);
        game.drawSoftKeys(graphics, (byte) 2, (byte) 3, 16777215);
    }

    private void drawTitle(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.drawImage(this.menuImages[0], 0, 0, 0);
        // The title prompt sits 20 pixels above the bottom, raised by up to 3 by pulseOffset. The
        // offset advances after drawing, so each frame uses the previous frame's value.
        graphics.drawImage(this.menuImages[1], game.screenWidth / 2, game.screenHeight - 20 + this.pulseOffset, 33);
        this.updatePulse();
    }

    public void drawMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.drawImage(this.menuImages[0], 0, 0, 0);
        // menuIndex picks an entry of menuItems, whose value picks the image: with the six-item
        // list, index 2 draws menuImages[6].
        graphics.drawImage(this.menuImages[this.menuItems[this.menuIndex]], game.screenWidth / 2, game.screenHeight - 40, 17);
        // menuImages[2] is drawn right-anchored (24 = RIGHT | TOP) 40 pixels left of centre, and
        // again with Sprite.TRANS_MIRROR 40 pixels right of centre, framing the current item.
        graphics.drawImage(this.menuImages[2], game.screenWidth / 2 - 40, game.screenHeight - 40, 24);
        Tools.drawTransformed(this.menuImages[2], graphics, Sprite.TRANS_MIRROR, game.screenWidth / 2 + 40, game.screenHeight - 40);
    }

    private void drawMoreGames(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.setColor(16777215);
        // Three centred lines at 30 pixels above the vertical middle, at the middle and 30 pixels
        // below; >> 1 halves the screen size.
        graphics.drawString("\u66f4\u591a\u6e38\u620f", game.screenWidth >> 1, (game.screenHeight >> 1) - 30, 17);
        graphics.drawString("\u8bf7\u8bbf\u95ee\uff1a\u817e\u8baf\u7f51", game.screenWidth >> 1, game.screenHeight >> 1, 17);
        graphics.drawString("\u6e38\u620f\u5c06\u5173\u95ed", game.screenWidth >> 1, (game.screenHeight >> 1) + 30, 17);
        game.drawSoftKeys(graphics, (byte) 2, (byte) 3, 16777215);
    }

    private void drawSettings(Graphics graphics) {
        this.game.world.drawSettings(graphics);
    }

    private void drawHelp(Graphics graphics) {
        this.game.world.drawHelp(graphics);
    }

    private void drawAbout(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.drawString("\u6e38\u620f\u5173\u4e8e", game.screenWidth >> 1, 10, 17);
        // menuImages[10] sits just below the heading, one font height plus 15 pixels from the top.
        graphics.drawImage(this.menuImages[10], game.screenWidth / 2, 15 + game.font.getHeight(), 17);
        // Filling only when empty keeps the page the user moved to across repaints. The text area
        // is the screen width less 16 and the height left after the header and footer.
        if (this.game.pager.isEmpty()) {
            this.game.pager.setText(this.game.aboutText, game.screenWidth - 16, game.screenHeight - 30 - game.font.getHeight() - 10, false, 0, 16777215);
        }

        this.game.pager.paint(graphics, 8, 68 + game.font.getHeight());
        // The page counter appears only when the text needs more than one page.
        if (this.game.pager.getPageCount() > 1) {
            graphics.drawString(this.game.pager.getPage() + " / " + this.game.pager.getPageCount(), game.screenWidth / 2, game.screenHeight - 25, 17);
        }

        game.drawSoftKeys(graphics, (byte) -1, (byte) 1, 16777215);
    }

    private void drawEmptyScreen(Graphics graphics) {
    }

    private void drawRestartPrompt(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.setColor(16777215);
        // Both lines share the same y but use anchors 33 and 17, so one sits just above the
        // midline and the other just below.
        graphics.drawString("\u91cd\u65b0\u5f00\u59cb\u6e38\u620f\u5c06", game.screenWidth / 2, game.screenHeight / 2, 33);
        graphics.drawString("\u8986\u76d6\u5b58\u6863\u662f\u5426\u7ee7\u7eed", game.screenWidth / 2, game.screenHeight / 2, 17);
        game.drawSoftKeys(graphics, (byte) 2, (byte) 3, 16777215);
    }

    private void drawBlank(Graphics graphics) {
    }

    public void drawQuitPrompt(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.setColor(16777215);
        graphics.drawString("\u662f\u5426\u9000\u51fa\u6e38\u620f", game.screenWidth / 2, game.screenHeight / 2, 33);
        game.drawSoftKeys(graphics, (byte) 2, (byte) 3, 16777215);
    }

    private void drawNoSavePrompt(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.setColor(16777215);
        // Shown when item 4 is chosen with no saved game; in handleKey() only key -7 leaves it.
        graphics.drawString("\u65e0\u5b58\u6863", game.screenWidth / 2, game.screenHeight / 2, 33);
        game.drawSoftKeys(graphics, (byte) -1, (byte) 1, 16777215);
    }

    private void handleMainMenuKey(int keyCode) {
        // 4/left moves left and 6/right moves right, both wrapping. Example with 6 items: index 0
        // going left becomes 5.
        if (keyCode != Canvas.KEY_NUM4 && keyCode != Canvas.LEFT) {
            if (keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.RIGHT) {
                ++this.menuIndex;
                if (this.menuIndex >= this.menuItems.length) {
                    this.menuIndex = 0;
                }
            }
        } else {
            --this.menuIndex;
            if (this.menuIndex < 0) {
                this.menuIndex = (byte) (this.menuItems.length - 1);
            }
        }

        // Selection is confirmed with 5, FIRE or -6, checked after any left or right move made in
        // the same call.
        if (keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.FIRE || keyCode == -6) {
            switch (this.menuItems[this.menuIndex]) {
                case 0:
                    this.state = 7;
                    break;
                // Item 3 starts the game with loadSave false at once when there is no save; with a
                // save it goes to the restart prompt (state 10) first.
                case 3:
                    // a first slot of -1 means there is no saved game
                    if (SaveStore.load((byte) 1, 1)[0] == -1) {
                        this.game.world.loadSave = false;
                        this.game.pager.clear();
                        game.changeState((byte) 3);
                    } else {
                        this.state = 10;
                        this.game.pager.clear();
                    }
                    break;
                // Item 4 starts the game with loadSave true, or shows the no-save screen (state 9)
                // when none exists.
                case 4:
                    if (SaveStore.load((byte) 1, 1)[0] == -1) {
                        this.state = 9;
                    } else {
                        this.game.world.loadSave = true;
                        this.game.pager.clear();
                        game.changeState((byte) 3);
                    }
                    break;
                case 5:
                    this.state = 7;
                    break;
                // Items 6 to 9 open settings (4), help (5), about (6) and the quit prompt (11);
                // help and about clear the pager first so it gets refilled.
                case 6:
                    this.state = 4;
                    break;
                case 7:
                    this.state = 5;
                    this.game.pager.clear();
                    break;
                case 8:
                    this.state = 6;
                    this.game.pager.clear();
                    break;
                case 9:
                    this.state = 11;
            }
        }

    }

    /**
     * Routes a key press by state; states 0, 8 and 13 ignore keys.
     */
    public void handleKey(int keyCode) {
        switch (this.state) {
            // Key -6 turns sound on and -7 turns it off; either choice releases the music images
            // and moves to the title. Other keys do nothing here.
            case 1:
                if (keyCode == -6) {
                    game.soundEnabled = true;
                    this.musicOnImage = null;
                    this.musicOffImage = null;
                    this.state = 2;
                } else if (keyCode == -7) {
                    game.soundEnabled = false;
                    this.musicOnImage = null;
                    this.musicOffImage = null;
                    this.state = 2;
                }
                break;
            case 2:
                // Any key leaves the title. The main menu opens on index 0 with no save and on
                // index 1 otherwise; index 1 is item 4 in both item lists.
                this.state = 3;
                if (SaveStore.load((byte) 1, 1)[0] == -1) {
                    this.menuIndex = 0;
                } else {
                    this.menuIndex = 1;
                }
                break;
            case 3:
                this.handleMainMenuKey(keyCode);
                break;
            case 4:
                // In settings, -6 toggles game.soundEnabled and -7 returns to the menu.
                if (keyCode == -7) {
                    this.state = 3;
                } else if (keyCode == -6) {
                    game.soundEnabled = !game.soundEnabled;
                }
                break;
            // States 5 and 6 page with 2/up back and 8/down forward, and -7 returns to the menu.
            case 5:
                if (keyCode == -7) {
                    this.state = 3;
                } else if (keyCode != Canvas.KEY_NUM2 && keyCode != Canvas.UP) {
                    if (keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.DOWN) {
                        this.game.pager.nextPage();
                    }
                } else {
                    this.game.pager.previousPage();
                }
                break;
            case 6:
                if (keyCode == -7) {
                    this.state = 3;
                } else if (keyCode != Canvas.KEY_NUM2 && keyCode != Canvas.UP) {
                    if (keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.DOWN) {
                        this.game.pager.nextPage();
                    }
                } else {
                    this.game.pager.previousPage();
                }
                break;
            case 7:
                if (keyCode == -7) {
                    this.state = 3;
                } else if (keyCode == -6) {
                    // Key -6 opens game.moreGamesUrl and then exits the midlet.
                    this.midlet.openUrl(this.game.moreGamesUrl);
                    this.midlet.exit();
                }
            case 8:
            default:
                break;
            case 9:
                if (keyCode == -7) {
                    this.state = 3;
                }
                break;
            case 10:
                // Confirming the restart starts the game without loading the save; -7 cancels back
                // to the menu and clears the pager.
                if (keyCode == -6) {
                    this.game.world.loadSave = false;
                    this.game.pager.clear();
                    game.changeState((byte) 3);
                } else if (keyCode == -7) {
                    this.state = 3;
                    this.game.pager.clear();
                }
                break;
            case 11:
                // Key -6 exits the midlet; -7 returns to the menu.
                if (keyCode == -6) {
                    this.midlet.exit();
                } else if (keyCode == -7) {
                    this.state = 3;
                }
                break;
            case 12:
                // State 12 takes two presses of -6: the first shows the text screen, the second
                // opens the URL from the Tj1Url app property and exits. Key -7 steps back one
                // level, from the text to the image and from the image to the menu.
                if (keyCode == -6) {
                    if (this.subState == 0) {
                        this.subState = 1;
                    } else {
                        this.midlet.openUrl(this.midlet.getAppProperty("Tj1Url"));
                        this.midlet.exit();
                    }
                } else if (keyCode == -7) {
                    if (this.subState == 0) {
                        this.state = 3;
                    } else {
                        this.subState = 0;
                    }
                }
                break;
            case 13:
                break;
            case 14:
                this.handleCopyrightKey(keyCode);


        }

    }

    public void onKeyRepeat(int keyCode) {
    }

    /**
     * Sets the state constants and chooses the opening state from firstRun: the splash on the
     * first construction, the main menu afterwards. load() must still be called before the menu is
     * drawn.
     */
    public MenuScreen() {
        this.demoMode = false;
        this.state = 0;
        this.frameTimer = 0;
        this.SPLASH_STATE = 0;
        this.MUSIC_STATE = 1;
        this.TITLE_STATE = 2;
        this.MAIN_MENU_STATE = 3;
        this.SETTINGS_STATE = 4;
        this.HELP_STATE = 5;
        this.ABOUT_STATE = 6;
        this.MORE_GAMES_STATE = 7;
        this.RESERVED_STATE = 8;
        this.NO_SAVE_PROMPT_STATE = 9;
        this.RESTART_STATE = 10;
        this.QUIT_STATE = 11;
        this.LINK_STATE = 12;
        this.EMPTY_STATE = 13;
        this.COPYRIGHT_STATE = 14;
        this.subState = 0;
        if (firstRun) {
            this.state = 0;
            firstRun = false;
        } else {
            this.state = 3;
        }

    }

    /**
     * Paints the current state's screen and counts the frame. State 12 is drawn inline, either as
     * the image alone or as two text lines with soft keys, depending on subState.
     */
    public void draw(Graphics graphics) {
        switch (this.state) {
            case 0:
                this.drawSplash(graphics);
                break;
            case 1:
                this.drawMusicToggle(graphics);
                break;
            case 2:
                this.drawTitle(graphics);
                break;
            case 3:
                this.drawMenu(graphics);
                break;
            case 4:
                this.drawSettings(graphics);
                break;
            case 5:
                this.drawHelp(graphics);
                break;
            case 6:
                this.drawAbout(graphics);
                break;
            case 7:
                this.drawMoreGames(graphics);
                break;
            case 8:
                this.drawEmptyScreen(graphics);
                break;
            case 9:
                this.drawNoSavePrompt(graphics);
                break;
            case 10:
                this.drawRestartPrompt(graphics);
                break;
            case 11:
                this.drawQuitPrompt(graphics);
                break;
            case 12:
                if (this.subState == 0) {
                    graphics.drawImage(this.menuImages[12], 0, 0, 0);
                } else {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    graphics.setColor(16777215);
                    graphics.drawString("链接网络", game.screenWidth >> 1, game.screenHeight >> 3, 17);
                    graphics.drawString("游戏将关闭", game.screenWidth >> 1, game.screenHeight >> 1, 17);
                    game.drawSoftKeys(graphics, (byte) 2, (byte) 3, 16777215);
                }
                break;
            case 13:
                this.drawBlank(graphics);
                break;
            case 14:
                this.drawCopyright(graphics);
        }

        ++this.frameTimer;
    }

    public void drawCopyright(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.setColor(16777215);
        graphics.drawString("\u7248\u6743\u58f0\u660e", game.screenWidth >> 1, 10, 17);
        String copyrightText = "\u60a8\u6b63\u5728\u4f7f\u7528\u7684\u5e94\u7528\u7a0b\u5e8f\u7531\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\u5f00\u53d1\uff0c\u5e76\u62e5\u6709\u5176\u5168\u90e8\u77e5\u8bc6\u4ea7\u6743\u548c\u7248\u6743\u3002\u6b64\u5e94\u7528\u7a0b\u5e8f\u4e3a\u6f14\u793a\u7248\u672c\uff0c\u53ea\u63d0\u4f9b\u4e8e\u5408\u4f5c\u4f19\u4f34\u6f14\u793a\u4f7f\u7528\uff0c\u4efb\u4f55\u672a\u7ecf\u672c\u516c\u53f8\u6388\u6743\u7684\u4f20\u64ad\u548c\u4f7f\u7528\u884c\u4e3a\uff0c\u672c\u516c\u53f8\u90fd\u5c06\u8ffd\u7a76\u5176\u76f8\u5173\u7684\u6cd5\u5f8b\u8d23\u4efb\u3002";

        // Filled once, so paging keeps its position across frames until handleCopyrightKey()
        // clears it.
        if (game.pager.isEmpty()) {
            // The text height is rounded down to a multiple of 25: a screen height of 320 gives
            // (320 - 50) / 25 * 25 = 250.
            game.pager.setText(copyrightText, game.screenWidth
                    - 20, (game.screenHeight - 50) / 25 * 25, false, 0, 16777215);
        }

        game.pager.paint(graphics, 10, 30);

        if (game.pager.getPageCount() > 1) {
            graphics.drawString(game.pager.getPage() + " / " + game.pager.getPageCount(), game.screenWidth
                    / 2, game.screenHeight - 25, 17);
        }

        game.drawSoftKeys(graphics, (byte) 2, (byte) 3, 16777215);
    }

    /**
     * Pages with 2/up and 8/down like the help and about screens. Key -6, FIRE or 5 accepts,
     * clearing the pager and moving to the music screen (state 1); -7 exits the midlet instead.
     */
    public void handleCopyrightKey(int keyCode) {
        if ((keyCode != Canvas.KEY_NUM2) && (keyCode != Canvas.UP)) {
            if ((keyCode == Canvas.KEY_NUM8) || (keyCode == Canvas.DOWN)) {
                game.pager.nextPage();
            }
        } else {
            game.pager.previousPage();
        }

        if ((keyCode == -6) || (keyCode == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
            state = 1;
            game.pager.clear();
        } else if (keyCode == -7) {
            midlet.exit();
        }
    }
}
