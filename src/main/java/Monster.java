/*
 * Builds an enemy from its type's sequence data and drives it entirely from draw, since update is
 * empty. init sets a score tier. For types 37 and 62 to 70 it also sets state 6 and per-type fire
 * cooldowns, and it then attaches a FrameAnimator from world.createLabel. draw handles three kinds
 * of type. Types 37, 62 and 70 play the animator and switch phase when hp reaches a threshold of a
 * quarter of starting hp. Types 63 to 69 move the sprite down to a stop row while firing shot
 * patterns on a cooldown. All other types play the label and die when it reports 1. takeHit,
 * attackAll and attackGroup subtract the hp of colliding objects and record prevHp so that draw
 * can detect the threshold crossing.
 */
import javax.microedition.lcdui.Graphics;

public class Monster extends GameObject {
    public FrameAnimator target;
    public int maxHp;
    private int level;
    /**
     * Holds hp as it was before the latest damage call. draw compares it with the threshold to see
     * whether that call crossed it.
     */
    private int prevHp;
    /**
     * Set to a quarter of starting hp: hp 400 gives 100. Type 62 switches at twice this, and type
     * 63 fires only below three times it.
     */
    private int lowHpThreshold;
    /**
     * Counts down once per draw for types 63 to 69. A volley fires on the draw where it is already
     * 0, and the counter is then reloaded from cooldownReset.
     */
    private int cooldown;
    private int cooldownReset;

    /**
     * All setup lives in init, because the inherited no-argument constructor leaves every field
     * unset.
     */
    public Monster(GameScreen world, int type, int level, int x, int y) {
        init(world, type, level, x, y);
    }

    public void init(GameScreen world, int type, int level, int x, int y) {
        this.world = world;
        LevelData data = this.world.resourcePack.getSequence(type);
        this.x = new Fixed(x * 10000);
        this.y = new Fixed(y * 10000);
        this.screenX = this.x.toInt();
        this.screenY = this.y.toInt();
        this.points = 0;
        this.type = type;
        this.hp = data.hp;
        this.frame = data.speed;
        this.partCount = data.anchorCount;
        this.parts = data.anchors;
        this.alive = true;
        this.offscreenOk = false;
        this.active = true;
        this.prevHp = this.hp;
        this.maxHp = this.hp;
        this.lowHpThreshold = this.hp / 4;
        this.state = 0;
        this.level = level;
        // This overrides the false set above, so updateBounds never kills a monster for leaving
        // the screen.
        this.offscreenOk = true;
        // Score tiers: 800 for types 5 and 10 to 12, 10000 for 37, 62, 63 and 70, 2000 for 64 to
        // 69, and 400 for all other types.
        if (this.type == 10 || this.type == 11 || this.type == 12 || this.type == 5) {
            this.points = 800;
        } else if (this.type == 37 || this.type == 62 || this.type == 63 || this.type == 70) {
            this.points = 10000;
        } else if (this.type == 64 || this.type == 66 || this.type == 67 || this.type == 68 || this.type == 65 || this.type == 69) {
            this.points = 2000;
        } else {
            this.points = 400;
        }
        // Types without a case here get their animator right away, using the given level. The
        // state-6 types get theirs after the next switch.
        switch (this.type) {
        case 37:
        case 62:
        case 70:
            this.state = 6;
            break;
        case 63:
            this.cooldownReset = 40;
            this.cooldown = 0;
            this.state = 6;
            this.screenX = this.x.toInt();
            this.screenY = this.y.toInt();
            // The boss image is two 64-pixel halves side by side, so the center is x + 64. frame 1
            // is reused as the downward step in pixels per draw.
            this.centerX = this.x.toInt() + 64;
            this.centerY = this.y.toInt() + 102;
            this.frame = 1;
            break;
        case 64:
            this.cooldownReset = 40;
            this.cooldown = 20;
            this.state = 6;
            break;
        case 65:
            this.cooldownReset = 100;
            this.cooldown = 30;
            this.state = 6;
            break;
        case 66:
            this.cooldownReset = 40;
            this.cooldown = 30;
            this.state = 6;
            break;
        case 67:
            this.cooldownReset = 40;
            this.cooldown = 40;
            this.state = 6;
            break;
        case 68:
            this.cooldownReset = 40;
            this.cooldown = 50;
            this.state = 6;
            break;
        case 69:
            this.cooldownReset = 100;
            this.cooldown = 80;
            this.state = 6;
            break;
        default:
            this.target = this.world.createLabel(this.type, this.level, this.x.toInt(), this.y.toInt());
        }
        // Small shooters use sprite-centered anchors: the 13 by 12 sprite is centered at +6, and
        // the 18 by 18 sprite at +9.
        switch (this.type) {
        case 64:
        case 66:
        case 67:
        case 68:
            this.screenX = this.x.toInt();
            this.screenY = this.y.toInt();
            this.centerX = this.x.toInt() + 6;
            this.centerY = this.y.toInt() + 6;
            this.frame = 1;
            break;
        case 65:
        case 69:
            this.screenX = this.x.toInt();
            this.screenY = this.y.toInt();
            this.centerX = this.x.toInt() + 9;
            this.centerY = this.y.toInt() + 9;
            this.frame = 1;
            break;
        }
        // Every type that set state 6 gets its animator here, with level 0 instead of the given
        // level.
        if (this.state == 6) {
            this.target = this.world.createLabel(this.type, 0, this.x.toInt(), this.y.toInt());
        }
        // For types 37, 62 and 70, centerX and centerY are not set in init, so these rectangles
        // are rebuilt by setRect on each draw.
        for (int i = 0; i < this.partCount; i++) {
            this.partX[i] = this.centerX + this.parts[i].offsetX;
            this.partY[i] = this.centerY + this.parts[i].offsetY;
            this.partWidth[i] = this.parts[i].width;
            this.partHeight[i] = this.parts[i].height;
        }
    }

    public void draw(Graphics g) {
        // A dead monster draws nothing, so setRect and the shot timers stop with it.
        if (!this.alive) {
            return;
        }
        switch (this.type) {
        case 37:
            if (this.target != null) {
                // While hp is above the threshold, phase 0 plays. When drawAt returns 1, the
                // animation restarts at the monster's position, with 2 as the last argument for
                // this type.
                if (this.hp > this.lowHpThreshold) {
                    if (this.target.drawAt(g, this.type, 0, true) == 1) {
                        if (this.target.variant == 0) {
                            // Only when variant is 0, the animator's posX and posY are taken as
                            // the new raw fixed-point coordinates.
                            this.x = new Fixed(this.target.posX);
                            this.y = new Fixed(this.target.posY);
                        }
                        this.target.start(this.x.toInt(), this.y.toInt(), this.type, 2);
                    }
                } else if (this.hp > 0) {
                    // This stays true from the damage call that dropped hp from above the
                    // threshold to at or below it, until the next damage call updates prevHp.
                    if (this.prevHp > this.lowHpThreshold) {
                        this.target.needsReload = true;
                    }
                    if (this.target.drawAt(g, this.type, 1, false) == 1) {
                        this.target.start(this.x.toInt(), this.y.toInt(), this.type, 1);
                    }
                }
            }
            // Copies the animator's drawn rectangle and rebuilds the hit parts through
            // updateBounds.
            setRect(this.target);
            break;
        case 62:
            if (this.target != null) {
                // Type 62 switches at twice the quarter threshold: hp 400 changes phase at 200.
                // The restart arguments are the reverse of type 37's, 1 while healthy and 2 after.
                if (this.hp > this.lowHpThreshold * 2) {
                    if (this.target.drawAt(g, this.type, 0, true) == 1) {
                        if (this.target.variant == 0) {
                            this.x = new Fixed(this.target.posX);
                            this.y = new Fixed(this.target.posY);
                        }
                        this.target.start(this.x.toInt(), this.y.toInt(), this.type, 1);
                    }
                } else if (this.hp > 0) {
                    if (this.prevHp > this.lowHpThreshold * 2) {
                        this.target.needsReload = true;
                    }
                    if (this.target.drawAt(g, this.type, 0, false) == 1) {
                        this.target.start(this.x.toInt(), this.y.toInt(), this.type, 2);
                    }
                }
            }
            setRect(this.target);
            break;
        case 63:
            // y.add(int) adds whole pixels, so frame 1 moves the boss down one pixel per draw.
            // Only partY is refreshed, because x never changes here.
            this.y = this.y.add(this.frame);
            this.screenY = this.y.toInt();
            this.centerY = this.y.toInt() + 102;
            for (int i = 0; i < this.partCount; i++) {
                this.partY[i] = this.centerY + this.parts[i].offsetY;
            }
            // Draws the same 64 by 141 region of bossImage twice, the second copy at x + 64 with
            // the first flag set. This matches centerX being x + 64.
            GameUtils.drawImageRegion(g, this.x.toInt(), this.y.toInt(), 64, 141, this.world.bossImage, 0, 0, false, false);
            GameUtils.drawImageRegion(g, this.x.toInt() + 64, this.y.toInt(), 64, 141, this.world.bossImage, 0, 0, true, false);
            // The cooldown cycles every 41 draws whatever the hp: it counts 40 down to 0, and the
            // draw that finds 0 reloads it. A volley fires on that draw only when hp is below
            // three thresholds, so with hp 400 firing starts under 300.
            if (this.cooldown > 0) {
                this.cooldown--;
            } else {
                this.cooldown = this.cooldownReset;
                if (this.hp < this.lowHpThreshold * 3) {
                    int baseAngle = GameUtils.randomRange(0, 10);
                    this.world.spawnShotPattern(13, 5, this.centerX, this.centerY - 40, 3, baseAngle, 180, 10);
                }
            }
            // Movement stops once y reaches 0. Clearing frame makes this block, including
            // starField.stop(), run only once.
            if (this.frame != 0 && this.y.toInt() >= 0) {
                this.frame = 0;
                this.world.starField.stop();
            }
            break;
        // Types 64 and 68 share a reload of 40 but start at cooldowns of 20 and 50, so their first
        // volleys come on different draws. They stop at y 50.
        case 64:
        case 68:
            this.y = this.y.add(this.frame);
            this.screenY = this.y.toInt();
            this.centerY = this.y.toInt() + 6;
            for (int i = 0; i < this.partCount; i++) {
                this.partY[i] = this.centerY + this.parts[i].offsetY;
            }
            GameUtils.drawImageRegion(g, this.x.toInt(), this.y.toInt(), 13, 12, this.world.bossImage, 18, 141, false, false);
            if (this.cooldown > 0) {
                this.cooldown--;
            } else {
                this.cooldown = this.cooldownReset;
                this.world.spawnShotPattern(15, 3, this.centerX, this.centerY, 4, 255, 285, 15);
            }
            // Clearing frame ends the descent for good, since nothing in draw sets frame again.
            if (this.frame != 0 && this.y.toInt() >= 50) {
                this.frame = 0;
            }
            break;
        // Types 65 and 69 use the 18 by 18 region at (0, 141) and reload every 101 draws. They
        // start at cooldowns of 30 and 80, and stop at y 3.
        case 65:
        case 69:
            this.y = this.y.add(this.frame);
            this.screenY = this.y.toInt();
            this.centerY = this.y.toInt() + 9;
            for (int i = 0; i < this.partCount; i++) {
                this.partY[i] = this.centerY + this.parts[i].offsetY;
            }
            GameUtils.drawImageRegion(g, this.x.toInt(), this.y.toInt(), 18, 18, this.world.bossImage, 0, 141, false, false);
            if (this.cooldown > 0) {
                this.cooldown--;
            } else {
                this.cooldown = this.cooldownReset;
                this.world.spawnShotPattern(13, 1, this.centerX, this.centerY, 4, 10, -1, -1);
            }
            if (this.frame != 0 && this.y.toInt() >= 3) {
                this.frame = 0;
            }
            break;
        // Types 66 and 67 draw the same 13 by 12 region as 64 with the first flag set. They start
        // at cooldowns of 30 and 40, and stop at y 69.
        case 66:
        case 67:
            this.y = this.y.add(this.frame);
            this.screenY = this.y.toInt();
            this.centerY = this.y.toInt() + 6;
            for (int i = 0; i < this.partCount; i++) {
                this.partY[i] = this.centerY + this.parts[i].offsetY;
            }
            GameUtils.drawImageRegion(g, this.x.toInt(), this.y.toInt(), 13, 12, this.world.bossImage, 18, 141, true, false);
            if (this.cooldown > 0) {
                this.cooldown--;
            } else {
                this.cooldown = this.cooldownReset;
                this.world.spawnShotPattern(15, 3, this.centerX, this.centerY, 4, 255, 285, 15);
            }
            if (this.frame != 0 && this.y.toInt() >= 69) {
                this.frame = 0;
            }
            break;
        // Same as type 62, but the phase switches at a single threshold, like type 37.
        case 70:
            if (this.target != null) {
                if (this.hp > this.lowHpThreshold) {
                    if (this.target.drawAt(g, this.type, 0, true) == 1) {
                        if (this.target.variant == 0) {
                            this.x = new Fixed(this.target.posX);
                            this.y = new Fixed(this.target.posY);
                        }
                        this.target.start(this.x.toInt(), this.y.toInt(), this.type, 1);
                    }
                } else if (this.hp > 0) {
                    if (this.prevHp > this.lowHpThreshold) {
                        this.target.needsReload = true;
                    }
                    if (this.target.drawAt(g, this.type, 0, false) == 1) {
                        this.target.start(this.x.toInt(), this.y.toInt(), this.type, 2);
                    }
                }
            }
            setRect(this.target);
            break;
        default:
            // A plain enemy lives only as long as its label animation: once drawLabel reports 1,
            // the monster dies.
            if (this.world.drawLabel(g, this.target) == 1) {
                this.alive = false;
            }
            setRect(this.target);
            break;
        }
    }

    /**
     * Empty, so the offsetX and offsetY stepping from GameObject.update never applies to monsters.
     */
    public void update() {
    }

    public void takeHit(SkillEffect fx) {
        this.prevHp = this.hp;
        // prevHp is recorded even on a miss, which closes the crossing window draw uses for
        // needsReload. collidesWith is false for a dead or inactive monster, so later hits do
        // nothing.
        if (fx != null && collidesWith(fx)) {
            this.hp -= fx.hp;
            if (this.hp <= 0) {
                this.world.onEnemyHit(this);
                this.world.spawnHitEffect(this);
                this.alive = false;
            }
        }
    }

    public void attackAll(PlayerSprite[] players) {
        this.prevHp = this.hp;
        // Scans the first world.spriteCount entries, so players must hold at least that many
        // elements.
        for (int i = 0; i < this.world.spriteCount; i++) {
            if (players[i].alive && collidesWith(players[i])) {
                this.hp -= players[i].hp;
                // A colliding player of type 22 survives its hit, so it can damage this monster
                // again on later calls. Every other type dies.
                if (players[i].type != 22) {
                    players[i].alive = false;
                }
                if (this.hp <= 0) {
                    this.world.onEnemyHit(this);
                    this.world.spawnHitEffect(this);
                    this.alive = false;
                    return;
                }
                // The explosion is spawned only when the monster survives. A killing hit returns
                // at once, and the remaining players are not checked.
                this.world.spawnExplosion(players[i]);
            }
        }
    }

    /**
     * Every colliding drop dies, and its hp is the damage dealt. The loop runs to
     * world.bulletCount and stops as soon as the monster dies.
     */
    public void attackGroup(BurstEnemy[] drops) {
        this.prevHp = this.hp;
        for (int i = 0; i < this.world.bulletCount; i++) {
            if (drops[i].alive && collidesWith(drops[i])) {
                this.hp -= drops[i].hp;
                drops[i].alive = false;
                if (this.hp <= 0) {
                    this.world.onEnemyHit(this);
                    this.world.spawnHitEffect(this);
                    this.alive = false;
                    return;
                }
                // As in attackAll, the explosion comes only when the monster is still alive after
                // this drop's damage.
                this.world.spawnExplosion(drops[i]);
            }
        }
    }
}
