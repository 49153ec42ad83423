/*
 * Each test starts at the main menu and plays stage 1. The tests cover the hero's keys in both
 * layouts, bombs and the skills they start, scripted enemies, items, a carrier's drop, and the
 * blast that clears shots. heroReady waits until armCountdown reaches 0 so held keys move the
 * hero. Where the hero must survive, a test sets invincible again before every frame, as
 * Phone.fight does.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

    private Phone phone;
    private GameScreen game;

    @Before
    public void toMenu() {
        phone = new Phone();
        game = phone.game;
        phone.toMenu();
    }

    /** Until the hero has flown in and takes the keys. */
    private void heroReady() {
        while (game.hero == null || game.hero.armCountdown != 0) {
            phone.frame();
        }
    }

    @Test
    public void layoutZeroMovesTogglesFireAndSpendsTheBombs() {
        phone.newGame(0);
        heroReady();
        int x = game.hero.x.toInt();
        int y = game.hero.y.toInt();
        // Each frame a key is held moves the hero by hero.frame pixels. Three frames of 6 add 3 ×
        // frame to x. Then 1 moves up and left, so three frames undo that x and take 3 more frames
        // off y.
        phone.hold(Canvas.KEY_NUM6, 3);
        assertEquals(x + 3 * game.hero.frame, game.hero.x.toInt());
        phone.hold(phone.key(Canvas.UP), 2);
        assertEquals(y - 2 * game.hero.frame, game.hero.y.toInt());
        phone.hold(Canvas.KEY_NUM1, 3);
        assertEquals(x, game.hero.x.toInt());
        assertEquals(y - 5 * game.hero.frame, game.hero.y.toInt());

        // In layout 0, key 0 switches firing off and on.
        phone.press(Canvas.KEY_NUM0);
        assertFalse(game.hero.armed);
        phone.press(Canvas.KEY_NUM0);
        assertTrue(game.hero.armed);

        // The pound key spends a bomb and starts skill 40, which shields the hero. The HUD's count
        // follows hero.bombs.
        assertEquals("two bombs to start with", 2, game.hero.bombs);
        phone.press(Canvas.KEY_POUND);
        assertEquals(40, game.skill.type);
        assertTrue("the shield makes the hero immune", game.hero.invincible);
        assertEquals(1, game.hero.bombs);
        assertEquals(1, game.hud.getBombs());
        // LEFT_SOFT also bombs, but not while a skill is running, so the count stays at 1 until
        // the skill ends.
        phone.press(Phone.LEFT_SOFT);
        assertEquals("one bomb at a time", 1, game.hero.bombs);
        while (game.skill != null) {
            phone.frame();
        }
        phone.press(Phone.LEFT_SOFT);
        assertEquals(0, game.hero.bombs);
        while (game.skill != null) {
            phone.frame();
        }
        // With no bombs left, the pound key starts no skill.
        phone.press(Canvas.KEY_POUND);
        assertNull(game.skill);
    }

    @Test
    public void layoutOneMovesWithItsOwnKeys() {
        // Row 4 of settings is the key layout, and one press of RIGHT selects layout 1.
        phone.setting(4, phone.key(Canvas.RIGHT));
        phone.newGame(0);
        heroReady();
        int x = game.hero.x.toInt();
        int y = game.hero.y.toInt();
        // After two frames each of 5 and 1, the hero stands 2 frames right and 2 frames up.
        // Holding 6 in this layout moves nothing and bombs instead, and 3 switches firing.
        phone.hold(Canvas.KEY_NUM5, 2);
        phone.hold(Canvas.KEY_NUM1, 2);
        assertEquals(x + 2 * game.hero.frame, game.hero.x.toInt());
        assertEquals(y - 2 * game.hero.frame, game.hero.y.toInt());
        phone.hold(Canvas.KEY_NUM6, 1);
        assertEquals("6 bombs in layout 1", x + 2 * game.hero.frame, game.hero.x.toInt());
        assertEquals(40, game.skill.type);
        phone.press(Canvas.KEY_NUM3);
        assertFalse(game.hero.armed);
    }

    @Test
    public void scriptedEnemiesFlyShootAndDieToBulletsWithExplosionsAndScore() {
        phone.newGame(0);
        boolean shot = false;
        boolean exploded = false;
        // Runs to frame 400 with the hero kept invincible. It records whether enemy shots appeared
        // and whether a type 38 effect showed, then requires kills and at least 400 points per
        // kill.
        while (game.frameCount < 400) {
            game.hero.invincible = true;
            phone.frame();
            // The enemy the script spawns at frame 20 is first seen on frame 21, and ten frames
            // later it must be 30 px lower.
            if (game.frameCount == 21) {
                assertEquals("script1 starts with type 0 at frame 20", 0, game.enemies[0].type);
                int y = game.enemies[0].screenY;
                phone.frames(10);
                assertEquals("3 px a frame down", y + 30, game.enemies[0].screenY);
            }
            shot |= game.shotCount > 0;
            for (int i = 0; i < game.effectCount; i++) {
                exploded |= game.effects[i].type == 38;
            }
        }
        assertTrue(shot);
        assertTrue(game.hud.getKills() > 0);
        assertTrue(exploded);
        assertTrue(game.hud.getScore() >= 400 * game.hud.getKills());
    }

    @Test
    public void itemsTakeEffectAndTouchingAnEnemyLowersTheShotLevel() {
        phone.newGame(0);
        heroReady();
        // Each item is placed 6 px up and left of the hero's centre, and three frames must be
        // enough for the hero to collect it.
        int[] items = {26, 27, 28, 29};
        for (int i = 0; i < items.length; i++) {
            game.addItem(items[i], game.hero.centerX - 6, game.hero.centerY - 6);
            phone.frames(3);
            assertEquals(0, game.itemCount);
        }
        // Together the four items give shot level 3, one bomb above the starting 2, one life above
        // the lives setting and 4000 points.
        assertEquals("26 raises, 27 tops it at 3", 3, game.hero.shotLevel);
        assertEquals(3, game.hero.bombs);
        assertEquals(game.lives + 1, game.hud.getLives());
        assertEquals(4000, game.hud.getScore());

        // A further 26 at shot level 3 adds 2000 points.
        game.addItem(26, game.hero.centerX - 6, game.hero.centerY - 6);
        phone.frames(3);
        assertEquals("at the top it scores twice", 6000, game.hud.getScore());

        // blinkTimer is cleared so the hero can be touched again. Enemy type 1, spawned on the
        // hero, then lowers the shot level from 3 to 2 and adds a type 61 effect.
        game.hero.blinkTimer = 0;
        phone.frame();
        game.spawnEnemy(1, 0, game.hero.screenX, game.hero.screenY);
        phone.frames(2);
        assertEquals(2, game.hero.shotLevel);
        assertEquals(61, game.effects[game.effectCount - 1].type);
    }

    @Test
    public void destroyedCarriersDropTheirItems() {
        phone.newGame(0);
        heroReady();
        // Carrier type 55 is placed 60 px above the hero, in its line of fire, and is shot until
        // it dies. Afterwards item 28 or 29 must be on screen.
        game.spawnEnemy(55, 0, game.hero.centerX - 10, game.hero.screenY - 60);
        Monster carrier = game.enemies[game.enemyCount - 1];
        while (carrier.alive) {
            game.hero.invincible = true;
            phone.frame();
        }
        boolean dropped = false;
        for (int i = 0; i < game.itemCount; i++) {
            dropped |= game.items[i].type == 28 || game.items[i].type == 29;
        }
        assertTrue(dropped);
    }

    @Test
    public void theBlastClearsTheShotsAndHitsEveryEnemy() {
        // Plane 1's bomb clears the shots of wave 113 and kills both enemies with one press. It
        // freezes the timeline until its skill ends, and the destroyed carrier, type 46, leaves
        // item 26.
        phone.newGame(1);
        heroReady();
        game.spawnEnemy(46, 0, 20, 20);
        game.spawnEnemy(0, 0, 100, 20);
        game.spawnWave(113, 60, 40);
        phone.press(Canvas.KEY_POUND);
        assertEquals(0, game.shotCount);
        assertTrue(game.frozen);
        assertEquals(2, game.hud.getKills());
        assertEquals("the carrier dropped its power up", 26, game.items[0].type);
        int frame = game.frameCount;
        phone.frames(10);
        assertEquals("the timeline waits", frame, game.frameCount);
        while (game.skill != null) {
            phone.frame();
        }
        assertFalse(game.frozen);
    }
}
