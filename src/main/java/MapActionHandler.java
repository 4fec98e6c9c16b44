/*
 * Runs per-tick behaviour for a set of map actors, each addressed by index, and picks what to do
 * from each actor's type. onUpdate lets hero 0 claim actors as GameState.selectedActor, and lets
 * type 204 actors, each tied to an enemy through its param, change that enemy's action when the
 * two overlap. In the same method, type 2 actors lose one from a hit count in their param when
 * hero 0 or one of six companion slots overlaps them, and type 3 pickups add gold, gems, points or
 * an item. onAnimationEnd then chains animations and removes finished actors, for type 2 also
 * clearing the map tiles under them. State is shared through GameState statics and the actor sets
 * of the game object.
 */
import engine.scene.ActorSet;
import engine.scene.TileMap;

public class MapActionHandler extends ActorSet {
    /**
     * The game object this set reads its hero, enemy, companion, effect and world sets from; the
     * constructor sets it once.
     */
    private game game;

    public MapActionHandler(boolean enabled, game game) {
        super(enabled);
        this.game = game;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    /**
     * Claims this actor as GameState.selectedActor only when nothing is selected yet (-1) and hero
     * 0 overlaps it, then spawns effect 207 carrying the actor's value. While any actor holds the
     * selection, no other can claim it here. The value is cast to byte, so values above 127 wrap:
     * 200 becomes -56.
     */
    private void commitAction(int index) {
        if (GameState.selectedActor != index && GameState.selectedActor == -1 && ActorUtil.intersects(this.game.heroes, 0,
                true, this, index, true)) {
            GameState.selectedActor = index;

            this.game.effects.spawn(0, 0, (short) 207, (byte) 0, (byte) 0, false, "null", (byte) 0, (byte) this.getValue(
                    index), (byte) 5, (short) 0);
        }

    }

    /**
     * Handles a type 204 actor whose param is an index into game.enemies. A hit only lands when
     * that enemy is not busy, this actor is active and visible, the enemy's box has non-zero width
     * and height, and the two overlap.
     */
    private void hitFollowedEnemy(int index) {
        if (!this.game.enemies.isBusy(1, this.getParam(index)) && this.getActive(index) != 0 && this.getVisible(index) != 0) {
            if (this.game.enemies.getBoxWidth(this.getParam(index)) != 0 && this.game.enemies.getBoxHeight(this.getParam(index)) != 0) {
                if (ActorUtil.intersects(this, index, false, this.game.enemies, this.getParam(
                        index), true)) {
                    // Picks a random spot inside the enemy's hit box in world coordinates for the
                    // effects: enemy x 100, box x 4 and width 20 give an x between 104 and 124.
                    int drawX = Tools.randomRange(this.game.enemies.getX(this.getParam(index)) + this.game.enemies.getBoxX(this.getParam(
                            index)), this.game.enemies.getX(this.getParam(index)) + this.game.enemies.getBoxX(this.getParam(
                            index)) + this.game.enemies.getBoxWidth(this.getParam(index)));
                    int drawY = Tools.randomRange(this.game.enemies.getY(this.getParam(index)) + this.game.enemies.getBoxY(this.getParam(
                            index)), this.game.enemies.getY(this.getParam(index)) + this.game.enemies.getBoxY(this.getParam(
                            index)) + this.game.enemies.getBoxHeight(this.getParam(index)));
                    // The hit sound is skipped only on level 2 while Options.quietHits is set.
                    if (GameState.currentLevel != 2 || !Options.quietHits) {
                        this.game.world.playHitEffect();
                    }

                    // The two effect 208 spawns share the same spot and differ only in the tenth
                    // argument (0 and 1); both pass the inverse of the enemy's flip flag.
                    this.game.effects.spawn(drawX, drawY, (short) 208, (byte) 0, (byte) 0, !this.game.enemies.isFlipped(this.getParam(
                            index)), "null", (byte) 0, (byte) 0, (byte) 0, (short) 0);
                    this.game.effects.spawn(drawX, drawY, (short) 208, (byte) 0, (byte) 0, !this.game.enemies.isFlipped(this.getParam(
                            index)), "null", (byte) 0, (byte) 0, (byte) 1, (short) 0);
                    // Enemy type 101 always gets action 2. Other enemies get action 8 on a first
                    // hit, and one already in action 8 or 13 is set to 0 and then 13, so the last
                    // call on a repeated hit sets 13.
                    if (this.game.enemies.getType(this.getParam(index)) == 101) {
                        ActorUtil.setAction(this.game.enemies, 1, this.getParam(index), (byte) 2);
                    } else if (ActorUtil.getAction(1, this.getParam(index), 0) == 8 || ActorUtil.getAction(1, this.getParam(
                            index), 0) == 13) {
                        ActorUtil.setAction(this.game.enemies, 1, this.getParam(index), (byte) 0);
                        ActorUtil.setAction(this.game.enemies, 1, this.getParam(index), (byte) 13);
                    } else {
                        ActorUtil.setAction(this.game.enemies, 1, this.getParam(index), (byte) 8);
                    }

                    // Status 2 is set on every landed hit, whichever action was chosen.
                    this.game.enemies.setStatus(1, this.getParam(index), 2);
                }

            }
        }
    }

    /**
     * Tests one companion slot against a type 2 actor. Here param is this actor's remaining hit
     * count, so a zero param stops all hits; the companion must also be unblocked, active and
     * visible, and this actor's box non-empty.
     */
    private void hitCompanion(int index, int slotIndex) {
        if (!this.game.companions.isBlocked(slotIndex) && this.getParam(index) != 0 && this.game.companions.getActive(slotIndex) != 0 && this.game.companions.getVisible(slotIndex) != 0) {
            if (this.getBoxWidth(index) != 0 && this.getBoxHeight(index) != 0) {
                if (ActorUtil.intersects(this.game.companions, slotIndex, false, this, index, true)) {
                    // Unlike hitFollowedEnemy, the effect spot is picked inside this actor's own
                    // box, not the other party's.
                    int drawX = Tools.randomRange(this.getX(index) + this.getBoxX(index), this.getX(index) + this.getBoxX(
                            index) + this.getBoxWidth(index));
                    int drawY = Tools.randomRange(this.getY(index) + this.getBoxY(index), this.getY(index) + this.getBoxY(
                            index) + this.getBoxHeight(index));

                    this.game.effects.spawn(drawX, drawY, (short) 208, (byte) 0, (byte) 0, !this.game.enemies.isFlipped(this.getParam(index)), "null", (byte) 0, (byte) 0, (byte) 0, (short) 0);
                    this.game.effects.spawn(drawX, drawY, (short) 208, (byte) 0, (byte) 0, !this.game.enemies.isFlipped(this.getParam(index)), "null", (byte) 0, (byte) 0, (byte) 1, (short) 0);
                    // Each landed hit plays the hit sound with no level check, starts animation 1
                    // on this actor and takes one from its count; onAnimationEnd later reads that
                    // count to choose the next animation.
                    this.game.world.playHitEffect();
                    this.setAnimation(index, 1, 0);
                    this.setParam(index, (byte) (this.getParam(index) - 1));
                }
            }
        }
    }

    /**
     * Runs only while this actor's delay is zero, testing hero 0 first and then companion slots 0
     * to 5 in order. Each test rechecks param != 0 before subtracting, so a positive count stops
     * at 0 within one tick: with param 2 and the hero and companions 0 and 1 all overlapping, the
     * hero takes it to 1, slot 0 takes it to 0 and slot 1 is skipped.
     */
    private void hitHeroAndCompanions(int index) {
        if (this.getDelay(index) == 0) {
            if (this.getParam(index) != 0 && this.game.heroes.getActive(0) != 0 && this.game.heroes.getVisible(0) != 0) {
                if (this.getBoxWidth(index) != 0 && this.getBoxHeight(index) != 0) {
                    if (ActorUtil.intersects(this.game.heroes, 0, false, this, index, true)) {
                        int drawX = Tools.randomRange(this.getX(index) + this.getBoxX(index), this.getX(index) + this.getBoxX(
                                index) + this.getBoxWidth(index));
                        int drawY = Tools.randomRange(this.getY(index) + this.getBoxY(index), this.getY(index) + this.getBoxY(
                                index) + this.getBoxHeight(index));
                        this.game.effects.spawn(drawX, drawY, (short) 208, (byte) 0, (byte) 0, !this.game.enemies.isFlipped(this.getParam(index)), "null", (byte) 0, (byte) 0, (byte) 0, (short) 0);
                        this.game.effects.spawn(drawX, drawY, (short) 208, (byte) 0, (byte) 0, !this.game.enemies.isFlipped(this.getParam(index)), "null", (byte) 0, (byte) 0, (byte) 1, (short) 0);
                        this.game.world.playHitEffect();
                        this.setAnimation(index, 1, 0);
                        this.setParam(index, (byte) (this.getParam(index) - 1));
                    }
                }
            }

            this.hitCompanion(index, 0);
            this.hitCompanion(index, 1);
            this.hitCompanion(index, 2);
            this.hitCompanion(index, 3);
            this.hitCompanion(index, 4);
            this.hitCompanion(index, 5);
        }
    }

    /**
     * Dispatches on the actor's type every tick; animate() runs afterwards for every type,
     * including types no branch handles.
     */
    public void onUpdate(int index) {
        if (this.getType(index) == 103) {
            // Type 103 actors are handed to the enemy set every tick; only those whose value is
            // 100 can also be claimed as the selection.
            this.game.enemies.interact(this, 0, index);
            if (this.getValue(index) == 100) {
                this.commitAction(index);
            }
        } else if (this.getType(index) == 204) {
            // A type 204 actor does nothing while its delay is non-zero. Otherwise it tests the
            // hit at its current position and only then moves onto its enemy's position, so each
            // test uses the position set on the previous update.
            if (this.getDelay(index) == 0) {
                this.hitFollowedEnemy(index);
                this.setPosition(index, this.game.enemies.getX(this.getParam(
                        index)), this.game.enemies.getY(this.getParam(index)));
            }
        } else if (this.getType(index) == 2) {
            this.hitHeroAndCompanions(index);
        } else if (this.getType(index) != 201 && this.getType(index) != 106 && this.getType(
                index) != 107 && this.getType(index) != 108) {
            // Reached for any type other than 103, 204, 2, 201, 106, 107 and 108, but only type 3
            // acts. A type 3 actor with animation 6 or lower can be claimed as the selection; with
            // a higher animation it is a pickup, collected when hero 0 overlaps its non-empty box.
            if (this.getType(index) == 3) {
                if (this.getAnimation(index) <= 6) {
                    this.commitAction(index);
                } else {
                    if (ActorUtil.intersects(this.game.heroes, 0, true, this, index, true) && this.getBoxWidth(index) != 0 && this.getBoxHeight(
                            index) != 0) {
                        // Animation 10 adds the value to gold and caps the total: 999950 gold plus
                        // a value of 100 gives 1000050, which is cut back to 999999.
                        if (this.getAnimation(index) == 10) {
                            this.game.world.stats.setGold(this.game.world.stats.getGold() + this.getValue(index));
                            if (this.game.world.stats.getGold() > 999999) {
                                this.game.world.stats.setGold(999999);
                            }

                            // The pickup popup is placed in screen coordinates relative to hero 0:
                            // half its box width left of its x and a full box height above its y,
                            // less the camera. Hero x 200, camera x 120 and box width 16 give x
                            // 72.
                            this.game.world.showPickup(1, this.game.heroes.getX(
                                    0) - TileMap.getCameraX() - this.game.heroes.getBoxWidth(0) / 2, this.game.heroes.getY(
                                    0) - TileMap.getCameraY() - this.game.heroes.getBoxHeight(0), this.getValue(index));
                        } else if (this.getAnimation(index) == 8) {
                            // Animation 8 adds to the gem total, capped at 9999.
                            GameState.gems += this.getValue(index);
                            if (GameState.gems > 9999) {
                                GameState.gems = 9999;
                            }

                            this.game.world.showPickup(2, this.game.heroes.getX(
                                    0) - TileMap.getCameraX() - this.game.heroes.getBoxWidth(0) / 2, this.game.heroes.getY(
                                    0) - TileMap.getCameraY() - this.game.heroes.getBoxHeight(0), this.getValue(index));
                        } else if (this.getAnimation(index) == 35) {
                            // Animation 35 adds to the point total, capped at 999999.
                            GameState.points += this.getValue(index);
                            if (GameState.points > 999999) {
                                GameState.points = 999999;
                            }

                            this.game.world.showPickup(3, this.game.heroes.getX(
                                    0) - TileMap.getCameraX() - this.game.heroes.getBoxWidth(0) / 2, this.game.heroes.getY(
                                    0) - TileMap.getCameraY() - this.game.heroes.getBoxHeight(0), this.getValue(index));
                        } else {
                            // Any other animation treats the value as an item id: one is added,
                            // then fields 0 and 1 of the last entry in the item list are set to 0.
                            this.game.world.stats.addItem(this.getValue(index), 1);
                            this.game.world.stats.setItemValue(this.game.world.stats.getItemCount() - 1, 0, 0);
                            this.game.world.stats.setItemValue(this.game.world.stats.getItemCount() - 1, 1, 0);
                            this.game.world.showPickup(0, this.game.heroes.getX(
                                    0) - TileMap.getCameraX() - this.game.heroes.getBoxWidth(0) / 2, this.game.heroes.getY(
                                    0) - TileMap.getCameraY() - this.game.heroes.getBoxHeight(0), this.getValue(index));
                        }

                        // A collected pickup is removed in the same tick, whichever branch ran.
                        this.setRemoved(index, true);
                    }

                }
            }
        } else if (GameState.currentLevel != 2 && GameState.currentLevel != 28) {
            // Types 201, 106, 107 and 108 can be claimed as the selection on every level except 2
            // and 28.
            this.commitAction(index);
        }

        this.animate(index);
    }

    /**
     * Called when an actor's animation finishes; a type 103 actor steps from 23 to 24 to 25 and is
     * removed after 25.
     */
    public void onAnimationEnd(int index) {
        if (this.getType(index) == 103) {
            if (this.getAnimation(index) == 23) {
                this.setAnimation(index, 24, 0);
            } else if (this.getAnimation(index) == 24) {
                this.setAnimation(index, 25, 0);
            } else if (this.getAnimation(index) == 25) {
                this.setRemoved(index, true);
            }
        } else if (this.getType(index) == 204) {
            // Each type 204 actor takes one from GameState.enemyCount when its animation ends,
            // then is removed.
            --GameState.enemyCount;
            this.setRemoved(index, true);
        } else if (this.getType(index) == 2) {
            // For type 2, the end of hit animation 1 goes back to animation 0 while hits remain,
            // or on to 2 once the count is zero; the end of 2 clears the tiles and removes the
            // actor.
            if (this.getAnimation(index) == 1) {
                if (this.getParam(index) == 0) {
                    this.setAnimation(index, 2, 0);
                } else {
                    this.setAnimation(index, 0, 0);
                }
            } else if (this.getAnimation(index) == 2) {
                // clear every 16-pixel tile covered by the box
                for (int gridX = this.getX(index) + this.getBoxX(
                        index); gridX <= this.getX(index) + this.getBoxX(index) + this.getBoxWidth(
                        index); gridX += TileMap.SIZE) {
                    // Both loops use <= on the far edge, so the edge coordinate itself is visited
                    // as well: a box starting at x 0 with width 32 and a tile size of 16 visits x
                    // 0, 16 and 32.
                    for (int gridY = this.getY(index) + this.getBoxY(
                            index); gridY <= this.getY(
                            index) + this.getBoxY(index) + this.getBoxHeight(
                            index); gridY += TileMap.SIZE) {
                        TileMap.setTile(TileMap.rowAt(gridY), TileMap.columnAt(
                                gridX), (byte) 0);
                    }
                }

                this.setRemoved(index, true);
            }
        }

    }
}
