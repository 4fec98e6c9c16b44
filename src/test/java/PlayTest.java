/*
 * Plays level 1 of a new game on the emulator, moving the hero by held keys or by placing actors
 * directly, then checks counters, map actors, effects and enemies after set numbers of frames.
 * Each test starts in play with a world whose hit effect only counts its calls. Options.quietHits
 * is static, so it is reset after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.scene.ActorSet;
import engine.scene.TileMap;
import javax.microedition.lcdui.Canvas;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The play jobs, through MapActionHandler as the world joins it, on the shipped level 1.
 * Map actors by index in level1.txt: 0 gold, 1 gem, 2 points, 3 item, 4 trigger (type 3), 5 type
 * 201, 9 type 103 of value 100, 10 type 103 in enemy 0's way, 11 block, 12 to 14 enemy hitters.
 */
public class PlayTest {
    private game game;
    private MapActionHandler actors;
    private int hitSounds;

    @Before
    public void newGame() throws Exception {
        this.game = Emulator.newGame(false);
        // The counting world replaces the constructor's one before play starts, so world.start and
        // every later frame use it.
        this.game.world = new World(this.game) {
            public void playHitEffect() {
                ++PlayTest.this.hitSounds;
            }
        };
        this.play();
    }

    @After
    public void quietHitsOff() {
        Options.quietHits = false;
    }

    /** From the main menu's current entry. */
    private void play() {
        // After newGame(false) with no save, FIRE on the main menu starts play; the map actors are
        // read again after each start.
        Emulator.press(this.game, Emulator.key(this.game, Canvas.FIRE));
        this.actors = this.game.world.mapActors;
    }

    private void frames(int n) {
        Emulator.frames(this.game, n);
    }

    private void walk(int action, int frames) {
        // The action stays held from keyPressed to keyReleased, so the hero moves on every frame
        // in between.
        this.game.keyPressed(Emulator.key(this.game, action));
        this.frames(frames);
        this.game.keyReleased(Emulator.key(this.game, action));
    }

    private void strike() {
        // keyReleased clears only the held action, so the pressed action still reaches the frame
        // Emulator.press runs.
        Emulator.press(this.game, Emulator.key(this.game, Canvas.FIRE));
    }

    private int live(ActorSet set, int type) {
        int count = 0;
        for (int i = 0; i < ActorSet.CAPACITY; ++i) {
            count += set.isLive(i) && set.getType(i) == type ? 1 : 0;
        }
        return count;
    }

    @Test
    public void pickupsAddToTheirCountersAndDisappear() {
        // Thirty frames right take the hero over map actors 0 to 3, each adding its value once and
        // then removed.
        this.walk(Canvas.RIGHT, 30);
        assertEquals(50, this.game.world.stats.getGold());
        assertEquals(5, GameState.gems);
        assertEquals(100, GameState.points);
        assertEquals(1, this.game.world.stats.getItemCount());
        assertEquals(7, ((int[]) this.game.world.stats.items.elementAt(0))[0]);
        for (int i = 0; i < 4; ++i) {
            assertFalse(this.actors.isLive(i));
        }
    }

    @Test
    public void countersStopAtTheirCaps() {
        this.game.world.stats.setGold(999990);
        GameState.gems = 9998;
        GameState.points = 999990;
        // Each sum overshoots and is clamped: 999990 + 50 gold and 999990 + 100 points stop at
        // 999999, and 9998 + 5 gems at 9999.
        this.walk(Canvas.RIGHT, 30);
        assertEquals(999999, this.game.world.stats.getGold());
        assertEquals(9999, GameState.gems);
        assertEquals(999999, GameState.points);
    }

    @Test
    public void triggerFiresAgainOnlyAfterItsBoxEnds() {
        // At (40, 112) the hero touches trigger 4, which is selected and starts one effect of type
        // 207; stepping onto actor 5's place does not replace it.
        this.game.heroes.setPosition(0, 40, 112);
        this.frames(1);
        assertEquals(4, GameState.selectedActor);
        assertEquals(1, this.live(this.game.effects, 207));
        this.game.heroes.setPosition(0, 72, 112);
        this.frames(1);
        assertEquals(4, GameState.selectedActor);
        this.game.heroes.setPosition(0, 40, 112);
        // Staying in the box, 14 frames end the effect and clear the selection; the next frame
        // fires it again.
        this.frames(14);
        assertEquals(-1, GameState.selectedActor);
        assertEquals(0, this.live(this.game.effects, 207));
        this.frames(1);
        assertEquals(4, GameState.selectedActor);
    }

    @Test
    public void triggersOfType201To108SkipLevels2And28AndType103NeedsValue100() {
        // Actor 5 at (72, 112) is selected only on level 1; the selection is cleared before each
        // try.
        int[] levels = {2, 28, 1};
        for (int i = 0; i < levels.length; ++i) {
            GameState.currentLevel = levels[i];
            GameState.selectedActor = -1;
            this.game.heroes.setPosition(0, 72, 112);
            this.frames(1);
            assertEquals(levels[i] == 1 ? 5 : -1, GameState.selectedActor);
        }
        GameState.selectedActor = -1;
        this.game.heroes.setPosition(0, 104, 144);
        this.frames(1);
        assertEquals(9, GameState.selectedActor);
        GameState.selectedActor = -1;
        // With enemy 0 removed, the hero alone reaches actor 10 at (120, 176), and unlike actor 9
        // it stays unselected.
        this.game.enemies.setRemoved(0, true);
        this.game.heroes.setPosition(0, 120, 176);
        this.frames(1);
        assertEquals(-1, GameState.selectedActor);
    }

    @Test
    public void blockBreaksAfterItsHitsAndClearsTheTilesUnderIt() {
        // With both companions removed, every strike on block 11 comes from the hero, whom the
        // wall stops at x 168.
        this.game.companions.setRemoved(0, true);
        this.game.companions.setRemoved(1, true);
        this.game.heroes.setPosition(0, 160, 96);
        this.walk(Canvas.RIGHT, 5);
        assertEquals(168, this.game.heroes.getX(0));
        // Each strike takes one from the block's param of 3 and sets animation 1; 16 frames pass
        // before the next strike.
        for (int hits = 3; hits > 0; --hits) {
            assertTrue(TileMap.isSolid(184, 96));
            this.strike();
            assertEquals(hits - 1, this.actors.getParam(11));
            assertEquals(1, this.actors.getAnimation(11));
            this.frames(16);
        }
        // Three strikes give three hit calls; at 0 the block shows animation 2 and is gone 16
        // frames later.
        assertEquals(3, this.hitSounds);
        assertEquals(2, this.actors.getAnimation(11));
        this.frames(16);
        assertFalse(this.actors.isLive(11));
        // rows 4 to 7 open, the last at the box's bottom edge; rows 3 and 8 stay
        assertFalse(TileMap.isSolid(184, 64));
        assertFalse(TileMap.isSolid(184, 127));
        assertTrue(TileMap.isSolid(184, 63));
        assertTrue(TileMap.isSolid(184, 128));
        this.walk(Canvas.RIGHT, 10);
        assertTrue(this.game.heroes.getX(0) > 200);
    }

    @Test
    public void companionsTrailTheHeroAndStrikeTheBlockOnlyOutsideWalls() {
        this.walk(Canvas.DOWN, 20);
        this.frames(10);
        assertTrue(Math.abs(this.game.companions.getY(0) - this.game.heroes.getY(0)) <= 20);
        // With both companions at (184, 96) a strike leaves the param at 3; with companion 0 at
        // (168, 96) it drops to 2 and two 208 effects appear.
        this.game.companions.setPosition(0, 184, 96);
        this.game.companions.setPosition(1, 184, 96);
        this.strike();
        assertEquals(3, this.actors.getParam(11));
        this.game.companions.setPosition(0, 168, 96);
        this.strike();
        assertEquals(2, this.actors.getParam(11));
        assertEquals(2, this.live(this.game.effects, 208));
    }

    @Test
    public void enemyHittersFollowAndHitTheirEnemiesThenLeave() {
        assertEquals(5, GameState.enemyCount);
        // By frame 102 hitter 12 shares enemy 0's y, enemy 1 is busy in action 8, and two hits
        // have sounded.
        this.frames(102);
        assertEquals(this.game.enemies.getY(0), this.actors.getY(12));
        assertEquals(2, this.game.enemies.getAnimation(0));
        assertEquals(8, this.game.enemies.getAnimation(1));
        assertTrue(this.game.enemies.isBusy(1, 1));
        assertEquals(2, this.hitSounds);
        assertEquals(4, this.live(this.game.effects, 208));
        this.frames(40);
        // a second hit on an enemy already in action 8 gives 13
        assertEquals(13, this.game.enemies.getAnimation(1));
        // Between frames 142 and 156 the enemy count falls from 3 to 2 and hitter 14 is removed.
        assertEquals(3, GameState.enemyCount);
        this.frames(14);
        assertEquals(2, GameState.enemyCount);
        assertFalse(this.actors.isLive(14));
    }

    @Test
    public void hitsAreQuietOnlyOnLevel2WithQuietHits() {
        // Each row holds the level, quietHits as 1 or 0, and the expected hit calls: only level 2
        // with quietHits silences both, while all four 208 effects still appear.
        int[][] cases = {{2, 1, 0}, {2, 0, 2}, {1, 1, 2}};
        for (int i = 0; i < cases.length; ++i) {
            this.game.world.start();
            this.hitSounds = 0;
            GameState.currentLevel = cases[i][0];
            Options.quietHits = cases[i][1] == 1;
            this.frames(102);
            assertEquals(cases[i][2], this.hitSounds);
            assertEquals(4, this.live(this.game.effects, 208));
        }
    }

    @Test
    public void type103RunsItsSequenceOnceAnEnemyTouchesIt() {
        int frames = 0;
        // Waits at most 200 frames for actor 10 to reach animation 23; 15 frames later it is at
        // 24, 16 more at 25, and 16 more it is gone.
        while (this.actors.getAnimation(10) != 23 && frames++ < 200) {
            this.frames(1);
        }
        this.frames(15);
        assertEquals(24, this.actors.getAnimation(10));
        this.frames(16);
        assertEquals(25, this.actors.getAnimation(10));
        this.frames(16);
        assertFalse(this.actors.isLive(10));
    }

    @Test
    public void leavingPlaySavesAndContinueRestoresIt() throws Exception {
        // The hero ends at (160, 68) with the four pickups taken; F2 saves, and cursor entry 1
        // makes FIRE continue from that save.
        this.walk(Canvas.RIGHT, 30);
        this.walk(Canvas.DOWN, 5);
        Emulator.press(this.game, Emulator.F2);
        assertEquals(3, Emulator.menuState(this.game));
        this.game.menu.menuIndex = 1;
        this.play();
        assertEquals(160, this.game.heroes.getX(0));
        assertEquals(68, this.game.heroes.getY(0));
        assertEquals(50, this.game.world.stats.getGold());
        assertEquals(5, GameState.gems);
        assertEquals(100, GameState.points);
        assertEquals(1, this.game.world.stats.getItemCount());
    }

    @Test
    public void setActionRestartsOnlyAChangedAction() {
        Enemies enemies = this.game.enemies;
        // action is 8 then 13; enemy 1 already runs 8, so setting 8 keeps its animation, done
        // after six animate calls, while 13 restarts it and is still busy.
        for (int action = 8; action <= 13; action += 5) {
            enemies.setAnimation(1, 8, 10);
            enemies.setStatus(1, 1, 2);
            ActorUtil.setAction(enemies, 1, 1, (byte) action);
            for (int i = 0; i < 6; ++i) {
                enemies.animate(1);
            }
            assertEquals(action == 13, enemies.isBusy(1, 1));
        }
    }

    @Test
    public void intersectsUsesTheChosenBoxesOfLiveActors() {
        // Companion 0 at (48, 40) meets the hero's true box, but the false box only once the hero
        // strikes, and neither once companion 0 is removed.
        this.game.companions.setPosition(0, 48, 40);
        assertTrue(ActorUtil.intersects(this.game.heroes, 0, true, this.game.companions, 0, true));
        assertFalse(ActorUtil.intersects(this.game.heroes, 0, false, this.game.companions, 0, true));
        this.game.heroes.strike(0, true);
        assertTrue(ActorUtil.intersects(this.game.heroes, 0, false, this.game.companions, 0, true));
        this.game.companions.setRemoved(0, true);
        assertFalse(ActorUtil.intersects(this.game.heroes, 0, false, this.game.companions, 0, true));
    }
}
