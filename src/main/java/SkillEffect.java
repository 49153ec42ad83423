/*
 * Timed effects centred on or placed near the hero: a shield that follows the hero, a moving
 * missile, a support drone and a nuke. The first constructor places an effect at the hero's centre
 * and, for type 100, freezes the scene and damages each enemy. The second builds types 40 to 42 at
 * a given point. draw both renders the effect and advances it, taking 100 off timer per call; at
 * exactly 0 the effect dies and a nuke clears the freeze flags.
 */
import javax.microedition.lcdui.Graphics;

public class SkillEffect extends GameObject {
    private int timer;

    private int phase;

    private SpriteAnimator animator;

    // A new effect placed on the hero
    public SkillEffect(GameScreen scene, int type) {
        state = 4;
        this.offsetX = new Fixed(0);
        this.offsetY = new Fixed(0);
        // Init
        this.world = scene;
        this.type = type;
        // Multiplying by 10000 turns the hero's whole-pixel centre into the fixed-point scale used
        // for x and y.
        this.x = new Fixed(this.world.hero.centerX * 10000);
        this.y = new Fixed(this.world.hero.centerY * 10000);
        this.alive = true;
        this.offscreenOk = false;
        this.active = true;
        if (this.type == 100) {
            // Special nuke effect: set Scene to freeze mode while the effect runs
            this.timer = 3000;
            this.hp = 20;
            // These flags are cleared only in draw, once the timer reaches 0.
            this.world.animatorsFrozen = true;
            this.world.paused = true;
            this.world.frozen = true;
            // Damage all enemies
            for (int i = 0; i < this.world.enemyCount; i++) {
                this.world.enemies[i].hp = this.world.enemies[i].hp - this.hp;
                // Only enemies pushed below zero die: with hp 15 an enemy ends at -5 and dies, but
                // with hp 20 it ends at 0 and lives.
                if (this.world.enemies[i].hp < 0) {
                    this.world.onEnemyHit(this.world.enemies[i]);
                    this.world.spawnHitEffect(this.world.enemies[i]);
                    this.world.enemies[i].alive = false;
                }
            }
        }
        this.phase = 0;
    }

    // A new effect
    public SkillEffect(GameScreen scene, int type, int eX, int eY) {
        // Superclass take care of x/y and types and parts
        super(scene, eX, eY, type);
        state = 4;
        this.offsetX = new Fixed(0);
        this.offsetY = new Fixed(0);
        switch (type) {
            case 40:
                // Hero shield
                this.world.hero.blinkTimer = 50;
                this.world.hero.invincible = true;
                // 50 decrements of 100 before the shield ends.
                this.timer = 5000;
                break;
            case 41:
                this.offsetX = new Fixed(0);
                this.offsetY = new Fixed(-30000);
                // The timer counts 100 a draw, so the frames to cross the screen are scaled by 100.
                this.timer = (this.world.screenHeight+10) / -this.offsetY.toInt() * 100;
                break;
            case 42:
                // Support drone
                this.timer = 3000;
                break;
        }
        // Prepare animators
        switch (type) {
        case 40:
        case 41:
        case 42:
            animator = this.world.makeButton(this.type, 0, true);
        }
        this.phase = 0;
    }

    public void draw(Graphics g) {
        if (!isAlive()) { return; };

        if (this.type == 40) {
            // Follow the hero
            if (this.world.hero != null) {
                this.x = new Fixed(this.world.hero.centerX * 10000);
                this.y = new Fixed(this.world.hero.centerY * 10000);
            } else {
                // With the timer at 0, the check at the end of this same call kills the shield.
                this.timer = 0;
            }
        }

        switch (this.type) {
        case 40:
            // Each draw shows the same 74x74 region in the next of four mirror combinations;
            // subtracting 37 centres it on the hero.
            if (this.phase == 0) {
                GameUtils.drawImageRegion(g, x.toInt() - 37, y.toInt() - 37,
                   74, 74, world.jetImage, 0, 25, false, false);
                this.phase = 1;
            } else if (this.phase == 1) {
                GameUtils.drawImageRegion(g, x.toInt() - 37, y.toInt() - 37,
                   74, 74, world.jetImage, 0, 25, true, false);
                this.phase = 2;
            } else if (this.phase == 2) {
                GameUtils.drawImageRegion(g, x.toInt() - 37, y.toInt() - 37,
                   74, 74, world.jetImage, 0, 25, true, true);
                this.phase = 3;
            } else if (this.phase == 3) {
                GameUtils.drawImageRegion(g, x.toInt() - 37, y.toInt() - 37,
                   74, 74, world.jetImage, 0, 25, false, true);
                this.phase = 0;
            }            
            // Attached parts
            for (int i = 0 ; i < partCount ; i++) {
                // Part boxes are recomputed from the current position on every draw, so they move
                // with the shield.
                this.partX[i] = x.toInt() + parts[i].offsetX;
                this.partY[i] = y.toInt() + parts[i].offsetY;
                this.partWidth[i] = parts[i].width;
                this.partHeight[i] = parts[i].height;
            }
            break;
        case 41: // Missile
            world.drawButton(g, animator, x.toInt(), y.toInt());
            // We can move in the middle of the animation
            applyMove(animator, x.toInt(), y.toInt());
            break;
        case 42: // Support drone
            // The drone is drawn only when phase is 0, so it shows every other draw; the two
            // 34-wide halves form a 68-wide image.
            if (this.phase == 0) {
                // Left half
                GameUtils.drawImageRegion(g, x.toInt(), y.toInt(),
                   34, 67, world.supportImage, 0, 18, false, false);
                // Right half, mirrored
                GameUtils.drawImageRegion(g, x.toInt()+34, y.toInt(),
                   34, 67, world.supportImage, 0, 18, true, false);
                this.phase = 1;
            } else {
                this.phase = 0;
            }

            // Attached parts, offset by 34
            for (int i = 0 ; i < partCount ; i++) {
                // Parts are offset by 34 on both axes from the drone's top-left corner.
                this.partX[i] = x.toInt() + 34 + parts[i].offsetX;
                this.partY[i] = y.toInt() + 34 + parts[i].offsetY;
                this.partWidth[i] = parts[i].width;
                this.partHeight[i] = parts[i].height;
            }
            break;
        case 100: // Nuke
            // Three rings 30 apart grow by 20 per draw; after 20 draws phase reaches 400 and
            // drawing stops, while the timer keeps the freeze for the remaining decrements.
            if (this.phase < 400) {
                GameUtils.drawRingGlow(g, x.toInt(), y.toInt(), this.phase,
                    3, 255, 255, 255
                );
                GameUtils.drawRingGlow(g, x.toInt(), y.toInt(), this.phase - 30,
                    3, 255, 255, 255
                );
                GameUtils.drawRingGlow(g, x.toInt(), y.toInt(), this.phase - 60,
                    3, 255, 255, 255
                );
                this.phase += 20;
            }
            break;
        }
        // Update
        if (this.timer > 0) {
            this.timer -= 100;
        } else if (this.timer == 0) {
            this.alive = false;
            if (this.type == 100) {
              // Restore game
              this.world.animatorsFrozen = false;
              this.world.paused = false;
              this.world.frozen = false;
            }
        }
    }
}
