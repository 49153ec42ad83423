/*
 * Drives an object that appears after a spawn delay, then gets an upward velocity, takes hits and
 * can be destroyed, which calls world.handleHeroDeath. draw does the timekeeping: it counts down
 * the spawn delay, picks one of six facing frames from the signs of the velocity or a hit frame,
 * flickers while blinking, and ticks the arming, blinking and hit cooldown counters. The three
 * collideWith methods scan the world's shot, item and enemy arrays and route each overlap to
 * handleHit, which acts on the other object's state. tickShot and tickSideShot are countdowns that
 * a caller polls to pace firing.
 */
import javax.microedition.lcdui.Graphics;

public class TurretEnemy extends GameObject {

    private SpriteAnimator frameLeft, frameCenter, frameRight, frameHit;
    private SpriteAnimator frameLeftAlt, frameCenterAlt, frameRightAlt;
    private int intervalLength, intervalLeft; // shot interval
    private int sideShotLength, sideShotLeft; // shot cycle interval
    private int flashPhase;
    private boolean blinking;
    public boolean armed, bombActive, invincible;
    public int armCountdown, blinkTimer, cooldown, spawnDelay, shotLevel, bombs, actionStep;

    public TurretEnemy(GameScreen w, int type, int x, int y, int delay) {
        super(w, x, y, type);
        state = 1;
        // Arming takes 6 draws. For 32 draws the object blinks and invincible stays true, and while
        // invincible holds, handleHit ignores state 0 and state 2 hits.
        armCountdown = 6;
        blinkTimer = 32;
        cooldown = 0;
        invincible = true;
        spawnDelay = delay;
        offsetX = new Fixed(0);
        offsetY = new Fixed(0);
        width = 13;
        height = 20;
        screenX = this.x.toInt();
        screenY = this.y.toInt();
        // The center comes from the 13 by 20 box: screenX + 6 + 1 and screenY + 10.
        centerX = screenX + (width >> 1) + 1;
        centerY = screenY + (height >> 1);
        intervalLength = 300;
        intervalLeft = intervalLength;
        sideShotLength = 1500;
        sideShotLeft = sideShotLength;
        shotLevel = 0;
        bombs = 2;
        flashPhase = 0;
        offscreenOk = true;
        armed = false;
        bombActive = false;
        blinking = true;

        // Frame indices: 0 center, 2 left and 4 right for a zero or positive y velocity, the odd
        // ones 1, 3 and 5 for a negative y velocity, and 7 for the hit image.
        frameLeftAlt = world.makeButton(type, 3, true);
        frameCenterAlt = world.makeButton(type, 1, true);
        frameRightAlt = world.makeButton(type, 5, true);
        frameLeft = world.makeButton(type, 2, true);
        frameCenter = world.makeButton(type, 0, true);
        frameRight = world.makeButton(type, 4, true);
        frameHit = world.makeButton(type, 7, true);
    }

    @Override
    public void draw(Graphics g) {
        if (!isAlive()) {
            return;
        }
        // Until spawnDelay reaches zero nothing is drawn and no counter ticks; only a value of
        // exactly zero runs the main branch.
        if (spawnDelay == 0) {
            // While blinking, frames are drawn only on even blinkTimer values, so the object shows
            // every other draw; the move that follows is applied on every draw, hidden or not.
            if (!blinking || (blinking && (blinkTimer % 2) == 0)) {
                // A hit in progress shows frame 7 for the 8 draws set by handleHit; otherwise zero
                // x velocity picks center, negative left, positive right, and a negative y
                // velocity swaps to the alternate frame.
                if (cooldown > 0) {
                    // hit in progress, draw hit
                    world.drawButton(g, frameHit, x.toInt(), y.toInt());
                    cooldown--;
                } else {
                    // draw normal image
                    if (offsetX.toInt() == 0) {
                        if (offsetY.toInt() >= 0) {
                            world.drawButton(g, frameCenter, x.toInt(), y.toInt());
                        } else {
                            world.drawButton(g, frameCenterAlt, x.toInt(), y.toInt());
                        }
                    } else if (offsetX.toInt() < 0) {
                        if (offsetY.toInt() >= 0) {
                            world.drawButton(g, frameLeft, x.toInt(), y.toInt());
                        } else {
                            world.drawButton(g, frameLeftAlt, x.toInt(), y.toInt());
                        }
                    } else if (offsetX.toInt() > 0) {
                        if (offsetY.toInt() >= 0) {
                            world.drawButton(g, frameRight, x.toInt(), y.toInt());
                        } else {
                            world.drawButton(g, frameRightAlt, x.toInt(), y.toInt());
                        }
                    }
                }
            }
            // apply move
            if (offsetX.toInt() == 0) {
                if (offsetY.toInt() >= 0) {
                    applyMove(frameCenter, x.toInt(), y.toInt());
                } else {
                    applyMove(frameCenterAlt, x.toInt(), y.toInt());
                }
            } else if (offsetX.toInt() < 0) {
                if (offsetY.toInt() >= 0) {
                    applyMove(frameLeft, x.toInt(), y.toInt());
                } else {
                    applyMove(frameLeftAlt, x.toInt(), y.toInt());
                }
            } else if (offsetX.toInt() > 0) {
                if (offsetY.toInt() >= 0) {
                    applyMove(frameRight, x.toInt(), y.toInt());
                } else {
                    applyMove(frameRightAlt, x.toInt(), y.toInt());
                }
            }
            if (armCountdown > 0) {
                armCountdown--;
                if (armCountdown == 0) {
                    armed = true;
                }
            }
            // blinking and invincible clear on the draw after blinkTimer reaches zero, which is
            // the 33rd draw.
            if (blinkTimer > 0) {
                blinkTimer--;
            } else {
                blinking = false;
                invincible = false;
            }
        } else if (spawnDelay > 0) {
            spawnDelay--;
            // On the last delay draw the object gets its launch velocity: no x velocity and a
            // negative y velocity.
            if (spawnDelay == 0) {
                offsetX = new Fixed(0);
                offsetY = new Fixed(-50000);
            }
        }
    }

    /**
     * Makes the same facing choice and move as draw, without drawing anything or ticking any
     * counter.
     */
    public void renderFacing() {
        if (offsetX.toInt() == 0) {
            if (offsetY.toInt() >= 0) {
                applyMove(frameCenter, x.toInt(), y.toInt());
            } else {
                applyMove(frameCenterAlt, x.toInt(), y.toInt());
            }
        } else if (offsetX.toInt() < 0) {
            if (offsetY.toInt() >= 0) {
                applyMove(frameLeft, x.toInt(), y.toInt());
            } else {
                applyMove(frameLeftAlt, x.toInt(), y.toInt());
            }
        } else if (offsetX.toInt() > 0) {
            if (offsetY.toInt() >= 0) {
                applyMove(frameRight, x.toInt(), y.toInt());
            } else {
                applyMove(frameRightAlt, x.toInt(), y.toInt());
            }
        }
    }

    public void collideWithShots(BurstEnemy[] shots) {
        boolean gone = false;
        BurstEnemy o;

        // The loop runs to world.shotCount, not shots.length, so the array must hold at least that
        // many entries. It stops at the first hit that destroys this object.
        for (int i = 0; i < world.shotCount; i++) {
            o = shots[i];
            if (collidesWith(o)) {
                if (handleHit(o) == 1) {
                    gone = true;
                }
            }

            if (gone) {
                break;
            }
        }
    }

    public void collideWithItems(BouncingEnemy[] items) {
        boolean gone = false;
        BouncingEnemy o;
        // Same scan as collideWithShots, bounded by world.itemCount.
        for (int i = 0; i < world.itemCount; i++) {
            o = items[i];
            if (collidesWith(o)) {
                if (handleHit(o) == 1) {
                    gone = true;
                }
            }
            if (gone) {
                break;
            }
        }
    }

    public void collideWithEnemies(Monster[] enemies) {
        boolean gone = false;
        Monster o;
        // Bounded by world.enemyCount, so enemies must hold at least that many entries.
        for (int i = 0; i < world.enemyCount; i++) {
            o = enemies[i];
            if (collidesWith(o)) {
                if (handleHit(o) == 1) {
                    gone = true;
                }
            }
            if (gone) {
                break;
            }
        }
    }

    public boolean tickShot() {
        // Starting from 300 and stepping by 100, this returns true on every third call. tickSideShot,
        // starting at 1500, returns true on every fifteenth.
        intervalLeft -= 100;
        if (intervalLeft == 0) {
            intervalLeft = intervalLength;
            return true;
        }
        return false;
    }

    public boolean tickSideShot() {
        // The test for exact zero needs both lengths to be multiples of 100, as 300 and 1500 are.
        sideShotLeft -= 100;
        if (sideShotLeft == 0) {
            sideShotLeft = sideShotLength;
            return true;
        }
        return false;
    }

    public void renderFlash(Graphics g) {
        Hitbox aSet;
        // Draws frame 5 of type 33 centred on centerX, one pixel above screenY, e.g. a 10-wide
        // frame starts at centerX - 5; flashPhase flips on each call, so it shows on alternate
        // calls.
        if (armed && type == 33 && flashPhase == 0) {
            aSet = world.resourcePack.getSequenceFrame(type, 5);
            world.drawSprite(g, 33, 5, (centerX - (aSet.endX / 2)), screenY - 1, false, false);
        }
        if (flashPhase == 0) {
            flashPhase = 1;
        } else {
            flashPhase = 0;
        }
    }

    /** Handles a collision with another object; returns 1 when this object is destroyed. */
    private int handleHit(GameObject other) {
        // State 0 starts an 8-draw hit display and lowers shotLevel by one, showing label 61 frame
        // 1. State 2 takes the other object's hp and removes it. State 3 is collected even while
        // invincible holds.
        switch (other.state) {
            case 0:
                // Ignored while invincible or during the 8-draw cooldown, so overlaps on
                // consecutive frames cost at most one level per cooldown.
                if (invincible) {
                    return 0;
                }
                if (cooldown > 0) {
                    return 0;
                }

                // shotLevel never drops below zero, but the cooldown starts either way.
                if (shotLevel > 0) {
                    shotLevel--;
                    world.addEffect(61, 1, screenX, screenY, -1);
                }
                cooldown = 8;
                break;

            case 2:
                if (invincible) {
                    return 0;
                }
                // Example: hp 3 hit by an object with hp 2 leaves hp 1 and removes the other
                // object; a further hit of 1 or more returns 1 and ends the caller's scan.
                hp -= other.hp;
                other.alive = false;
                if (hp <= 0) {
                    world.handleHeroDeath();
                    return 1;
                }
                break;

            case 3:
                // State 3 objects, such as BouncingEnemy, go to world.collectItem before removal;
                // other states fall through and return 0.
                world.collectItem(other);
                other.alive = false;
                break;
        }
        return 0;
    }
}
