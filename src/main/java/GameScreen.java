/*
 * Drives a shooting game through numbered states: runFrame gets the key bits each frame, runs the
 * input handler for the current state, then runs the update and drawing step of whatever state
 * that left. Enemies, enemy shots, player bullets, side sprites, items and effects live in fixed
 * arrays with a live count; add methods reuse the slot at the count, and remove methods rotate a
 * dead object past the count. In play, updatePlay spawns by frameCount, updates and culls every
 * pool, runs collisions in linkSprites and the stage script, then draws the layers. Images are
 * loaded and dropped per phase, imageFor picks the image behind each sequence id, and settings
 * persist in the "setup" record.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen
{
    /**
     * Only used by dialog menu selection 5, which calls owner.stopGame.
     */
    GameView owner;
    Image titleImage;
    Image menuImage;
    Image jetImage;
    Image fighterImage;
    Image supportImage;
    Image effectImage;
    Image missileImage;
    Image enemyImage;
    Image gameMenuImage;
    Image bossImage;
    Image specialImage;
    Image mapImage;
    Image ballImage;
    Image completeImage;
    Image extraImage;
    Image publicImage;
    Image logo1Image;
    Image logo2Image;

    /**
     * Player plane, created by createHero with type planeType. It is null in menus, between stages
     * and after death, so most callers test it before use, and cullDeadSprites drops it once alive
     * is false.
     */
    public TurretEnemy hero;

    /**
     * Static screen size set by resetState. Layout here reads scrWidth and scrHeight, and
     * full-screen fills use the literals 176 and 208.
     */
    public static int screenWidth;
    public static int screenHeight;

    public int scrWidth;
    public int scrHeight;

    /**
     * Frame counter for showLogo: 0 to 9 show the first logo, 10 to 19 the second, and the call
     * that sees 20 moves to the title.
     */
    public int logoFrame;

    /**
     * Pools hold 30 enemies, 70 enemy shots, 70 player bullets, 30 side sprites, 30 items and 30
     * effects. Slots below each count are live; slots at or past it hold parked objects for reuse,
     * or null. The add methods write to slot count without checking the length, so a count must
     * stay below its array's capacity.
     */
    public Monster[] enemies;
    int enemyCount = 0;
    public BurstEnemy[] bullets;
    int bulletCount = 0;
    /**
     * The single bomb skill object, or null. useBomb replaces it only while hero.bombActive is
     * false, and cullDeadSprites sets it to null once it stops being alive.
     */
    public SkillEffect skill;
    public BurstEnemy[] shots;
    int shotCount = 0;
    public PlayerSprite[] sprites;
    int spriteCount = 0;
    public BouncingEnemy[] items;
    int itemCount = 0;
    public ActorSprite[] effects;
    int effectCount = 0;

    public int menuStep;
    public int menuIndex;
    /**
     * Frame data read from pic.dat. getSequenceFrame(sequence, frame) gives a Hitbox whose startX
     * and startY are the source position in the sequence's image and whose endX and endY serve as
     * the frame's width and height in every layout calculation here.
     */
    public SequenceBank resourcePack;

    /**
     * 0 until the first nextStage, then 1 to 5; nextStage wraps 5 back to 1, and resetVars returns
     * it to 0.
     */
    public int stage;
    public int maxCount;
    /**
     * Play frames since the last clearAllLists. The boss and wave spawns in updatePlay test exact
     * values of it, and it stops advancing while frozen is true.
     */
    public int frameCount;

    /**
     * Countdown for the repeating wave after frame 950; it is set back to 200 whenever a boss
     * group appears.
     */
    public int waveTimer;

    /**
     * Plane kind, 33 to 36, defaulting to 35 in resetVars. It picks the hero that createHero
     * builds, the fire and bomb routines through hero.type, and which plane images
     * releaseMenuImages keeps; hud saves it between stages.
     */
    public int planeType;

    /**
     * Selected row of the in-game menu (state 7), 0 to 2. Row 0 changes soundOption, confirming
     * row 1 returns to the title, and confirming row 2 resumes play. handlePlayInput sets it to 0
     * when it opens the menu.
     */
    public int gameMenuRow;
    /**
     * Frames left on the game-over picture in state 9; every path into state 9 sets it to 5.
     */
    public int waitFrames;

    /**
     * Title and menu screen object. In state 2 its mode, 12 to 19, selects the branch of
     * handleDialogInput, and dialog.stage and dialog.planeIndex serve as the settings row and the
     * plane cursor.
     */
    public StageScreen dialog;
    /**
     * Background effect, restarted with the stage number by nextStage and ticked once per play
     * frame before anything else is drawn.
     */
    public EffectSpawner starField;
    /**
     * Loads each stage's script in nextStage; runScript runs once per play frame after the
     * collision pass.
     */
    public ScriptRunner scriptRunner;
    /**
     * Running game record: lives, score, continues, kills, misses, accuracy, and the shot level,
     * bomb stock and plane carried from one stage to the next.
     */
    public GameStats hud;

    /**
     * Three looping animators of sequence 72, one per in-game menu row; drawGameMenuItems draws
     * the one at gameMenuRow.
     */
    public SpriteAnimator[] choiceButtons;
    /**
     * Stage banner built by loadStageImages from sequence 57, frame group stage - 1; updatePlay
     * draws it while alertTimer is above 0.
     */
    public SpriteAnimator messageSprite;
    /**
     * Three non-looping animators of sequence 71 for the completion screen; drawComplete uses
     * index 0 after a first clear and index 1 after a repeat.
     */
    public SpriteAnimator[] optionButtons;

    /**
     * Selects the handlers in runFrame: 0 logo, 2 title dialog, 3 load the next stage, 4 play, 5
     * leave the stage, 6 pause picture, 7 in-game menu, 8 continue countdown, 9 game-over picture,
     * 10 completion screen, 11 stage results. No case handles 1.
     */
    public int state;
    /**
     * Set when stage 3 reaches frame 450 or when a boss type is destroyed. While it is true,
     * updatePlay runs fadeTimer down toward the results screen.
     */
    public boolean stageEnding;
    /**
     * Turns drawHealthBar on. It is set when a boss spawns and cleared by
     * releaseStageImagesAndHud.
     */
    public boolean showBar;

    /**
     * 0 or 1, persisted. While it is 1, onEnemyHit makes destroyed enemies fire back through
     * spawnWave.
     */
    public int unlockedOption;
    /**
     * 1 once stage 5 has been finished at least once, persisted; it gates changes to
     * unlockedOption in the settings.
     */
    public int gameCleared;
    public int spareValue;

    public int clearedBefore;
    /**
     * Ending countdown from 4000, in steps of 100 per frame while stageEnding holds; it reaches
     * 1000 after 30 frames, which opens the results screen.
     */
    public int fadeTimer;
    /**
     * Results screen time. drawResults tests for 0 before subtracting 100, so starting from 6000
     * it leaves on its 61st frame.
     */
    public int timer;
    /**
     * Banner time. updatePlay subtracts 100 per frame from 5000, so messageSprite shows for 50
     * frames.
     */
    public int alertTimer;
    /**
     * Continue countdown in state 8, refilled to 10000 when a continue is spent.
     */
    public int countdown;
    /**
     * transitionStep is the growth per half step of drawTransition, and its sign sets the
     * direction; transitionOffset is the current square size in pixels.
     */
    public int transitionStep;
    public int transitionOffset;
    /**
     * Frames in which the completion button's drawFrame returned 1; at 20 the game returns to the
     * title.
     */
    public int selectTicks;

    /**
     * 0 plays music, 1 keeps it stopped; playStageMusic and resumeMusic do nothing unless it is 0.
     */
    public int soundOption;

    /**
     * 0 or 1, choosing the key mapping in handlePlayInput; persisted.
     */
    public int keyLayout;
    /**
     * Settings value, 1 to 3, passed to hud.start as the starting life count; the running count is
     * kept in hud.
     */
    public int lives;
    /**
     * Settings value, 0 to 3, passed to hud.start as the continue allowance. handleContinueInput
     * also uses it to score the continues already spent.
     */
    public int continues;

    /**
     * Scrolled by dialog mode 16 and set to null when that mode is left.
     */
    MessageBox helpBox;

    public boolean started;
    public boolean spritesFrozen;
    public boolean animatorsFrozen;
    public boolean paused;
    /**
     * While true, updatePlay keeps running but frameCount stops, so the frame-keyed spawns in
     * updatePlay wait.
     */
    public boolean frozen;
    public boolean gameOver;
    public boolean finished;
    public boolean ready;
    /**
     * Flipped by every fireTwinShots volley.
     */
    public int blinkPhase;

    /**
     * Stores the owner and runs resetState, which builds every pool and resource and leaves state
     * at 0, so the first frame shows the logo.
     */
    public GameScreen(GameView owner)
    {
        this.owner = owner;
        resetState();
    }

    /**
     * Restores the static screen size, then rebuilds everything through initResources, including
     * reloading the saved settings.
     */
    public void resetState()
    {
        screenWidth = 176;
        screenHeight = 208;
        initResources();
    }

    /**
     * Goes through releaseResources, which clears pools and images, stops music and saves the
     * settings.
     */
    public void destroy() {
        releaseResources();
    }

    /**
     * Pointer input is ignored.
     */
    public void onPointer(int x, int y)
    {
    }

    /**
     * Input is dispatched once, before the update switch reads state again, so a state change made
     * by input is drawn in the same frame. Example: a 0x400 press in play sets state 6 and
     * drawPause runs at once, while handlePauseInput first sees input on the next frame. States 3,
     * 5, 9 and 11 take no input.
     */
    public void runFrame(Graphics g, int pressedKeys, int heldKeys)
    {
        // input handling for the current state
        switch (state)
        {
        case 0:
            onEnterState();
            break;
        case 2:
            handleDialogInput(pressedKeys, heldKeys);
            break;
        case 4:
            handlePlayInput(pressedKeys, heldKeys);
            break;
        case 6:
            handlePauseInput(pressedKeys, heldKeys);
            break;
        case 7:
            handleGameMenuInput(pressedKeys, heldKeys);
            break;
        case 8:
            handleContinueInput(pressedKeys, heldKeys);
            break;
        case 10:
            handleCompleteInput(pressedKeys, heldKeys);
            break;
        default:
            break;
        }

        // update and drawing for the current state
        switch (state)
        {
        case 0:
            showLogo(g);
            break;
        case 2:
            drawDialog(g);
            break;
        // State 3 loads the next stage and switches to 4 within one call, drawing nothing this
        // frame.
        case 3:
            nextStage();
            break;
        case 4:
            updatePlay(g);
            break;
        // State 5 frees the finished stage and moves on to 3, or after stage 5 to 10.
        case 5:
            enterGame();
            break;
        case 6:
            drawPause(g);
            break;
        case 7:
            drawGameMenu(g);
            break;
        case 8:
            drawCountdown(g);
            break;
        case 9:
            drawGameOver(g);
            break;
        case 10:
            drawComplete(g);
            break;
        case 11:
            drawResults(g);
            break;
        default:
            break;
        }
    }

    /**
     * Builds the pools, data pack, helpers and buttons, loads the saved settings and sets state 0;
     * it always returns true.
     */
    public boolean initResources()
    {
        hero = null;

        enemies = new Monster[30];
        shots = new BurstEnemy[70];
        bullets = new BurstEnemy[70];
        effects = new ActorSprite[30];
        items = new BouncingEnemy[30];
        sprites = new PlayerSprite[30];
        logoFrame = 0;
        menuStep = 0;
        gameCleared = 0;
        soundOption = 0;
        unlockedOption = 0;
        // These defaults are replaced by loadState at the end, which reads the saved record or
        // applies its own defaults.
        lives = 3;
        continues = 1;
        keyLayout = 0;
        scrWidth = 176;
        scrHeight = 208;
        menuIndex = 0;
        selectTicks = 0;
        // resetVars sets state 2 and loads publicImage; state is overwritten with 0 below, so
        // start-up always goes through the logo.
        resetVars();
        // Every getSequenceFrame call, and so every drawSprite, depends on this pack.
        resourcePack = new SequenceBank(this, "/res/dat/pic.dat");
        scriptRunner = new ScriptRunner(this);
        hud = new GameStats(this, 5);
        starField = new EffectSpawner(this);

        // Sequence 72 frames 0 to 2 loop for the in-game menu rows; sequence 71 frames play once
        // for the completion screen.
        choiceButtons = new SpriteAnimator[3];
        for (int i = 0; i < 3; i++) {
            choiceButtons[i] = makeButton(72, i, true);
        }
        optionButtons = new SpriteAnimator[3];
        for (int i = 0; i < 3; i++) {
            optionButtons[i] = makeButton(71, i, false);
        }
        messageSprite = null;
        // Must come after the defaults above so that saved settings win.
        loadState();
        state = 0;
        return true;
    }

    /**
     * Frees the play session: clears pools and images, drops the helpers, stops music and saves
     * settings; it always returns true.
     */
    public boolean releaseResources()
    {
        // releaseStageImages walks every pool array through clearAllLists, so it must run before
        // the arrays are set to null below.
        releaseStageImages();
        enemies = null;
        shots = null;
        bullets = null;
        effects = null;
        items = null;
        resourcePack = null;
        dialog = null;
        scriptRunner = null;
        hud = null;
        starField = null;
        GameUtils.stopMidi();
        // Settings are written here, so destroy keeps any change made in the settings dialog.
        saveState();
        for (int i = 0; i < 3; i++) {
            choiceButtons[i] = null;
        }
        for (int i = 0; i < 2; i++) {
            optionButtons[i] = null;
        }
        messageSprite = null;
        return true;
    }

    /**
     * Returns play variables to their start values without touching settings. stage 0 makes the
     * next nextStage go to stage 1, state 2 is the title dialog, and the timers get their full
     * values.
     */
    public void resetVars()
    {
        stage = 0;
        frameCount = 0;
        planeType = 35;
        state = 2;
        maxCount = 10;
        transitionStep = 0;
        transitionOffset = 0;
        spritesFrozen = false;
        animatorsFrozen = false;
        started = false;
        paused = false;
        frozen = false;
        gameOver = false;
        gameMenuRow = 1;
        fadeTimer = 4000;
        timer = 6000;
        alertTimer = 5000;
        countdown = 10000;
        waveTimer = 200;
        showBar = false;
        // publicImage holds the digit and HUD frames (sequences such as 30, 54 and 57 in imageFor)
        // and is nulled by releaseAllImages, so it is reloaded on every reset.
        loadPublicImage();
    }

    /**
     * Empties every pool and nulls all images. Callers that draw afterwards must reload, as
     * resetVars does for publicImage.
     */
    public void releaseStageImages()
    {
        clearAllLists();
        releaseAllImages();
    }

    /**
     * Returns to the title menu from the game-over picture, the in-game menu or the completion
     * screen. It stops and closes music, resets hud, clears pools and images, resets play
     * variables, loads the menu, plane and map images, starts the title music and opens the dialog
     * in mode 13. releaseStageImages must run before resetVars, or the publicImage that resetVars
     * reloads would be nulled again.
     */
    public void loadGameImages()
    {
        GameUtils.stopMidi();
        GameUtils.closeMidi();
        hud.reset();
        releaseStageImages();
        resetVars();
        menuImage = GameUtils.loadImage("/res/png/menu.png");

        jetImage = GameUtils.loadImage("/res/png/playerj10.png");
        fighterImage = GameUtils.loadImage("/res/png/playerf22.png");
        supportImage = GameUtils.loadImage("/res/png/playersu37.png");
        effectImage = GameUtils.loadImage("/res/png/playeref2000.png");
        missileImage = GameUtils.loadImage("/res/png/playermissiletrace.png");
        mapImage = GameUtils.loadImage("/res/png/01.png");
        GameUtils.startMidi(getClass().getResourceAsStream("/res/sound/title.mid"));
        dialog = new StageScreen(this);
        state = 2;
        dialog.mode = 13;
        // With stage now 0, this calls playMidi(true) only when soundOption is 0.
        playStageMusic();
    }

    /**
     * A positive step grows squares from 0, a negative one shrinks them from 8, and 0 leaves the
     * offset as it was.
     */
    public void setTransitionSpeed(int dir)
    {
        transitionStep = dir;
        if (transitionStep > 0) {
            transitionOffset = 0;
        } else if (transitionStep < 0) {
            transitionOffset = 8;
        }
    }

    /**
     * Draws black squares of side transitionOffset, centred on an 8-pixel grid across 176 by 208,
     * or one full fill when the offset is exactly 8. Each call moves the offset by 2 * step before
     * drawing and again after, and returns true once the end is reached. Example with step -1 from
     * 8: call 1 draws 6-pixel squares and leaves 4, call 2 draws 2-pixel squares and leaves 0, and
     * call 3 returns true without drawing.
     */
    public boolean drawTransition(Graphics g)
    {
        if ((transitionStep < 0) && (transitionOffset <= 0)) {
            return true;
        }
        transitionOffset += transitionStep * 2;
        int dim = transitionOffset >> 1;
        if (transitionOffset != 8) {
            for (int x = 8; x < 176; x += 8) {
                for (int y = 8; y < 208; y += 8) {
                    GameUtils.fillColorRect(g, x - dim, y - dim, transitionOffset, transitionOffset, 0, 0, 0);
                }
            }
        } else {
            GameUtils.fillColorRect(g, 0, 0, 176, 208, 0, 0, 0);
        }
        if (transitionStep > 0) {
            if (transitionOffset >= 8) {
                return true;
            }
            transitionOffset += transitionStep * 2;
        } else if (transitionStep < 0) {
            if (transitionOffset <= 0) {
                return true;
            }
            transitionOffset += transitionStep * 2;
        }
        return false;
    }

    public void drawPlayerLayer(Graphics g)
    {
        if (hero != null) {
            hero.draw(g);
        }
    }

    public void drawEnemies(Graphics g)
    {
        for (int i = 0; i < enemyCount; i++) {
            enemies[i].draw(g);
        }
    }

    /**
     * Draws player bullets, then side sprites, then the hero's flash while it is armed, so the
     * flash sits over the player's own fire.
     */
    public void drawBullets(Graphics g)
    {
        for (int i = 0; i < bulletCount; i++) {
            bullets[i].draw(g);
        }

        for (int i = 0; i < spriteCount; i++) {
            sprites[i].draw(g);
        }
        if ((hero != null) && (hero.armed))
            hero.renderFlash(g);
    }

    public void drawSkill(Graphics g)
    {
        if (skill != null)
            skill.draw(g);
    }

    public void drawShots(Graphics g)
    {
        for (int i = 0; i < shotCount; i++) {
            shots[i].draw(g);
        }
    }

    public void drawItems(Graphics g)
    {
        for (int i = 0; i < itemCount; i++) {
            items[i].draw(g);
        }
    }

    public void drawEffects(Graphics g)
    {
        for (int i = 0; i < effectCount; i++) {
            effects[i].draw(g);
        }
    }

    /**
     * Top left shows one sequence-30 icon per spare life (lives - 1). With three or more spares it
     * switches to one icon, frame 10 of sequence 54 and the count. Example: 3 lives give two icons
     * at x 5 and 5 + width + 2; 6 lives give an icon, the marker and 5. The score is right-aligned
     * at scrWidth - 5.
     */
    public void drawHud(Graphics g)
    {
        int x = 5;
        int y = 5;

        Hitbox s = resourcePack.getSequenceFrame(30, 0);
        if (hud.getLives() - 1 < 3)
        {
            for (int i = 0; i < hud.getLives() - 1; i++)
            {
                drawSprite(g, 30, 0, x, y, false, false);
                x += s.endX + 2;
            }
        }
        else
        {
            drawSprite(g, 30, 0, x, y, false, false);
            drawSprite(g, 54, 10, x + s.endX + 3, y, false, false);
            drawNumber(g, hud.getLives() - 1, x + s.endX + 2 + 16, y, true);
        }

        drawNumber(g, hud.getScore(), scrWidth - 5, 5, true);

        x = 5;
        // The bottom row's y uses the height of the sequence-30 frame, because s is switched to
        // sequence 31 only on the next statement.
        y = scrHeight - s.endY - 5;

        s = resourcePack.getSequenceFrame(31, 0);
        if (hero != null)
        {
            // Bomb counts below 3 draw that many icons, so zero or a negative count shows nothing.
            // From 10 up the number ends at x + endX + 28 instead of x + endX + 18, leaving room
            // for a second digit, because drawNumber grows leftward from its right edge.
            if (hero.bombs < 3)
            {
                for (int i = 0; i < hero.bombs; i++)
                {
                    drawSprite(g, 31, 0, x, y, false, false);
                    x += s.endX + 2;
                }
            }
            else if (hero.bombs >= 10)
            {
                drawSprite(g, 31, 0, x, y, false, false);

                drawSprite(g, 54, 10, x + s.endX + 3, y + 3, false, false);
                drawNumber(g, hero.bombs, x + s.endX + 3 + 25, y + 3, true);
            }
            else
            {
                drawSprite(g, 31, 0, x, y, false, false);

                drawSprite(g, 54, 10, x + s.endX + 3, y + 3, false, false);
                drawNumber(g, hero.bombs, x + s.endX + 2 + 16, y + 3, true);
            }
        }
    }

    // draws num right-aligned so that its last digit ends at x
    public void drawNumber(Graphics g, int num, int x, int y, boolean isTop)
    {
        int offset;
        if (isTop) {
            offset = 54;
        } else
            offset = 59;
        // Every digit steps by the width of frame 0, and frame num % 10 of the chosen sequence (54
        // when isTop, else 59) is the digit. The do-while draws one digit for 0. Example: 305 with
        // a width of 6 and x = 100 draws 5 at 94, 0 at 88 and 3 at 82.
        Hitbox ns = resourcePack.getSequenceFrame(offset, 0);
        x -= ns.endX;
        do {
            drawSprite(g, offset, num % 10, x, y, false, false);

            num /= 10;
            x -= ns.endX;
        }
        while (num != 0);
    }

    /**
     * Draws the current row's animator at (0, 105), then a marker for the sound setting: frame 14
     * of sequence 72 at (100, 54) when it is on, frame 13 at (136, 55) when it is off.
     */
    public void drawGameMenuItems(Graphics g)
    {
        drawButton(g, choiceButtons[gameMenuRow], 0, 105);

        if (soundOption == 0) {
            drawSprite(g, 72, 14, 100, 54, false, false);
        } else if (soundOption == 1) {
            drawSprite(g, 72, 13, 136, 55, false, false);
        }
    }

    /**
     * Frame 0 of sequence 60 sits at the right edge, centred vertically. t is the first state-6
     * enemy's remaining hp scaled to the inner height, and grey fills the top inner - t pixels,
     * leaving t showing. Example: a frame 82 high has an inner height of 80; hp 30 of 120 gives t
     * = 20, so grey covers 60. With no enemy in state 6, t stays 0 and grey covers all of it. The
     * found enemy's maxHp must not be 0.
     */
    public void drawHealthBar(Graphics g)
    {
        int t = 0;
        Hitbox bb = resourcePack.getSequenceFrame(60, 0);
        int x = scrWidth - 1 - bb.endX;
        int y = (scrHeight - bb.endY) / 2;

        for (int i = 0; i < enemyCount; i++) {
            if (enemies[i].state == 6) {
                t = enemies[i].hp * (bb.endY - 2) / enemies[i].maxHp;
                break;
            }
        }

        if (showBar) {
            drawSprite(g, 60, 0, x, y, false, false);
            GameUtils.fillColorRect(g, x + 1, y + 1, bb.endX - 2, bb.endY - 2 - t, 141, 141, 141);
        }
    }

    /**
     * Runs only with soundOption 0. Every listed case makes the same playMidi(true) call, so the
     * stage only decides whether anything plays: 0 to 5 do, and any other value does not.
     */
    public void playStageMusic()
    {
        if (soundOption == 0)
        {
            switch (stage)
            {
            case 0:
                GameUtils.playMidi(true);
                break;
            case 1:
                GameUtils.playMidi(true);
                break;
            case 2:
                GameUtils.playMidi(true);
                break;
            case 3:
                GameUtils.playMidi(true);
                break;
            case 4:
                GameUtils.playMidi(true);
                break;
            case 5:
                GameUtils.playMidi(true);
                break;
            default:
                break;
            }
        }
    }

    public void updatePlayer()
    {
        if (hero != null)
            hero.update();
    }

    /**
     * The pool update methods test for null arrays because releaseResources sets them to null.
     */
    public void updateEnemies()
    {
        if (enemies != null) {
            for (int i = 0; i < enemyCount; i++)
                enemies[i].update();
        }
    }

    /**
     * Besides player bullets it updates the side sprites and the skill, matching what drawBullets
     * and drawSkill draw.
     */
    public void updateBullets()
    {
        if (bullets != null) {
            for (int i = 0; i < bulletCount; i++)
                bullets[i].update();
        }
        if (sprites != null) {
            for (int i = 0; i < spriteCount; i++)
                sprites[i].update();
        }
        if (skill != null)
            skill.update();
    }

    public void updateShots()
    {
        if (shots != null) {
            for (int i = 0; i < shotCount; i++)
                shots[i].update();
        }
    }

    public void updateItems()
    {
        if (items != null) {
            for (int i = 0; i < itemCount; i++) {
                items[i].update();
            }
        }
    }

    public void updateEffects()
    {
        if (effects != null) {
            for (int i = 0; i < effectCount; i++) {
                effects[i].update();
            }
        }
    }

    /**
     * Rebuilds the "setup" record from scratch with six ints; the index order must match
     * loadState.
     */
    public void saveState()
    {
        int[] setup = new int[6];
        setup[0] = soundOption;
        setup[1] = unlockedOption;
        setup[2] = lives;
        setup[3] = continues;
        setup[4] = keyLayout;
        setup[5] = gameCleared;
        GameUtils.clearRecord("setup");
        GameUtils.createRecord("setup");
        GameUtils.saveRecord("setup", setup);
    }

    /**
     * Assumes a stored record holds at least six ints. Without a record the defaults apply, and
     * continues defaults to 3 here.
     */
    public void loadState()
    {
        int[] setup = GameUtils.loadRecord("setup");
        if (setup != null) {
            soundOption = setup[0];
            unlockedOption = setup[1];
            lives = setup[2];
            continues = setup[3];
            keyLayout = setup[4];
            gameCleared = setup[5];
        } else {
            soundOption = 0;
            unlockedOption = 0;
            lives = 3;
            continues = 3;
            keyLayout = 0;
            gameCleared = 0;
        }
    }

    /**
     * Creates an animator and starts it on sequence seqId and frame group frameGroup, looping or
     * not.
     */
    public SpriteAnimator makeButton(int seqId, int frameGroup, boolean looping)
    {
        SpriteAnimator a = new SpriteAnimator(this);
        a.play(looping, seqId, frameGroup);
        return a;
    }

    /**
     * Returns the animator's drawFrame result, or -1 for a null animator; drawComplete counts a
     * result of 1.
     */
    public int drawButton(Graphics g, SpriteAnimator b, int x, int y)
    {
        if (b != null) {
            return b.drawFrame(g, x, y);
        }
        return -1;
    }

    /**
     * Stops further looping without removing the animator.
     */
    public void hideButton(SpriteAnimator b) {
        if (b != null)
            b.looping = false;
    }

    /**
     * Builds a frame animator placed at x, y and started on the given type and frame set.
     */
    public FrameAnimator createLabel(int type, int frameSet, int x, int y)
    {
        FrameAnimator b = new FrameAnimator(this);
        b.start(x, y, type, frameSet);
        return b;
    }

    /**
     * Returns playFrame's result, or -1 for a null label.
     */
    public int drawLabel(Graphics g, FrameAnimator b)
    {
        if (b != null) {
            return b.playFrame(g);
        }
        return -1;
    }

    public void hideLabel(FrameAnimator b)
    {
    }

    /**
     * Looks up the frame rectangle and the image behind sprID, then copies that region to x, y;
     * sup and offset pass straight to drawImageRegion. The image for the id must be loaded in the
     * current phase; for example, sequence 72 needs gameMenuImage, which only loadStageImages
     * loads.
     */
    public void drawSprite(Graphics g, int sprID, int nFrame, int x, int y, boolean sup, boolean offset)
    {
        Hitbox frame = resourcePack.getSequenceFrame(sprID, nFrame);
        Image img = imageFor(sprID);
        GameUtils.drawImageRegion(g, x, y, frame.endX, frame.endY, img, frame.startX, frame.startY, sup, offset);
    }

    public void loadPublicImage()
    {
        publicImage = GameUtils.loadImage("/res/png/public.png");
    }

    /**
     * Loads the title set after the logos: title, menu, the four plane images, the missile trace
     * and the map. It then starts the title music and creates the dialog. loadGameImages repeats
     * this set except titleImage.
     */
    public void loadTitleImages()
    {
        titleImage = GameUtils.loadImage("/res/png/title.png");
        menuImage = GameUtils.loadImage("/res/png/menu.png");
        jetImage = GameUtils.loadImage("/res/png/playerj10.png");
        fighterImage = GameUtils.loadImage("/res/png/playerf22.png");
        supportImage = GameUtils.loadImage("/res/png/playersu37.png");
        effectImage = GameUtils.loadImage("/res/png/playeref2000.png");
        missileImage = GameUtils.loadImage("/res/png/playermissiletrace.png");
        mapImage = GameUtils.loadImage("/res/png/01.png");
        GameUtils.startMidi(getClass().getResourceAsStream("/res/sound/title.mid"));
        dialog = new StageScreen(this);
    }

    /**
     * Stages 1 to 5 each load the enemy and in-game menu images and start their own music. Boss
     * images load for stages 1, 2, 4 and 5, and the special enemy image for 4 and 5. Stage 3 loads
     * no boss image, matching updatePlay, which spawns no boss there.
     */
    public void loadStageImages()
    {
        switch (stage)
        {
        case 1:
            enemyImage = GameUtils.loadImage("/res/png/enemynormal.png");
            gameMenuImage = GameUtils.loadImage("/res/png/gamemenu.png");

            bossImage = GameUtils.loadImage("/res/png/boss1.png");
            GameUtils.startMidi(getClass().getResourceAsStream("/res/sound/01.mid"));
            break;
        case 2:
            enemyImage = GameUtils.loadImage("/res/png/enemynormal.png");
            gameMenuImage = GameUtils.loadImage("/res/png/gamemenu.png");

            bossImage = GameUtils.loadImage("/res/png/boss2.png");
            GameUtils.startMidi(getClass().getResourceAsStream("/res/sound/02.mid"));
            break;
        case 3:
            enemyImage = GameUtils.loadImage("/res/png/enemynormal.png");
            gameMenuImage = GameUtils.loadImage("/res/png/gamemenu.png");

            GameUtils.startMidi(getClass().getResourceAsStream("/res/sound/03.mid"));
            break;
        case 4:
            enemyImage = GameUtils.loadImage("/res/png/enemynormal.png");
            gameMenuImage = GameUtils.loadImage("/res/png/gamemenu.png");
            specialImage = GameUtils.loadImage("/res/png/enemyspecial.png");
            bossImage = GameUtils.loadImage("/res/png/boss4.png");
            GameUtils.startMidi(getClass().getResourceAsStream("/res/sound/04.mid"));
            break;
        case 5:
            enemyImage = GameUtils.loadImage("/res/png/enemynormal.png");
            gameMenuImage = GameUtils.loadImage("/res/png/gamemenu.png");
            specialImage = GameUtils.loadImage("/res/png/enemyspecial.png");
            bossImage = GameUtils.loadImage("/res/png/boss5.png");
            GameUtils.startMidi(getClass().getResourceAsStream("/res/sound/05.mid"));
            break;
        default:
            break;
        }

        // Frame group stage - 1, so stage 1 shows group 0.
        messageSprite = makeButton(57, stage - 1, true);
        hud.resetCounters();
    }

    public void loadCompleteImage()
    {
        completeImage = GameUtils.loadImage("/res/png/complete.png");
    }

    public void releasePublicImage()
    {
        publicImage = null;
    }

    /**
     * Keeps only the plane images the chosen planeType still needs: 35 keeps fighterImage, 33
     * keeps jetImage and missileImage. publicImage stays. For values outside 33 to 36, all plane
     * images remain.
     */
    public void releaseMenuImages()
    {
        titleImage = null;
        menuImage = null;
        mapImage = null;
        // Music is stopped and closed here so that nextStage can start the stage's own music.
        GameUtils.stopMidi();
        GameUtils.closeMidi();

        switch (planeType)
        {
        case 33:
            fighterImage = null;
            supportImage = null;
            effectImage = null;
            break;
        case 34:
            jetImage = null;
            fighterImage = null;
            supportImage = null;
            break;
        case 35:
            jetImage = null;
            supportImage = null;
            effectImage = null;
            missileImage = null;
            break;
        case 36:
            jetImage = null;
            fighterImage = null;
            effectImage = null;
            missileImage = null;
            break;
        default:
            break;
        }
        // clearAllLists drops any hero and bullets left over from the menu, so play starts from
        // empty pools with frameCount 0.
        dialog = null;
        clearAllLists();
    }

    /**
     * Ends a stage: stops music, nulls the images loaded for it, saves the hero's shot level,
     * bombs and plane into hud, empties the pools, and resets the banner timer and the boss bar.
     */
    public void releaseStageImagesAndHud() {
        GameUtils.stopMidi();
        GameUtils.closeMidi();

        switch (stage)
        {
        case 1:
            enemyImage = null;
            gameMenuImage = null;
            mapImage = null;
            extraImage = null;

            bossImage = null;
            break;
        case 2:
            enemyImage = null;
            gameMenuImage = null;
            mapImage = null;

            bossImage = null;
            break;
        case 3:
            enemyImage = null;
            gameMenuImage = null;
            mapImage = null;
            break;
        case 4:
            enemyImage = null;
            gameMenuImage = null;
            mapImage = null;
            specialImage = null;

            bossImage = null;
            break;
        case 5:
            enemyImage = null;
            gameMenuImage = null;
            mapImage = null;
            specialImage = null;

            bossImage = null;
            break;
        }

        // This must come before clearAllLists, which nulls hero. nextStage reads the values back
        // through hud.getShotLevel and hud.getBombStock.
        if (hero != null)
            hud.save(hero.shotLevel, hero.bombs, planeType);
        clearAllLists();
        alertTimer = 5000;
        showBar = false;
    }

    public void releaseCompleteImage() {
        completeImage = null;
    }

    /**
     * Maps each sequence id to the image that holds its frames. Any id not listed, and any image
     * not loaded in the current phase, yields null. Example: 57, used for the pause, countdown and
     * results pictures, reads from publicImage.
     */
    public Image imageFor(int id)
    {
        Image img = null;
        switch (id)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 46:
        case 55:
            img = enemyImage;
            break;
        case 10:
        case 11:
        case 12:
        case 39:
            img = specialImage;
            break;
        case 13:
        case 14:
        case 15:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 38:
        case 47:
        case 48:
        case 54:
        case 56:
        case 57:
        case 59:
        case 60:
        case 61:
            img = publicImage;
            break;
        case 16:
        case 23:
        case 24:
        case 25:
        case 34:
        case 41:
            img = effectImage;
            break;
        case 17:
        case 21:
        case 36:
        case 42:
            img = supportImage;
            break;
        case 18:
        case 22:
        case 35:
            img = fighterImage;
            break;
        case 19:
        case 33:
        case 40:
        case 43:
        case 44:
        case 45:
        case 52:
            img = jetImage;
            break;
        case 20:
            img = missileImage;
            break;
        case 37:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
            img = bossImage;
            break;
        case 49:
            img = titleImage;
            break;
        case 50:
        case 51:
        case 53:
            img = menuImage;
            break;
        case 58:
            img = ballImage;
            break;
        case 71:
            img = completeImage;
            break;
        case 72:
            img = gameMenuImage;
        }
        return img;
    }

    public void showLogo(Graphics g)
    {
        if (logoFrame < 10) {
            // Both logos load on the first frame and stay until frame 20.
            if (logoFrame == 0) {
                logo1Image = GameUtils.loadImage("/res/png/logo1.png");
                logo2Image = GameUtils.loadImage("/res/png/logo2.png");
            }
            GameUtils.drawImageRegion(g, 0, 0, -1, -1, logo1Image, 0, 0, false, false);
        }
        else if (logoFrame < 20) {
            GameUtils.drawImageRegion(g, 0, 0, -1, -1, logo2Image, 0, 0, false, false);
        } else {
            logo1Image = null;
            logo2Image = null;
            // -1 becomes 0 with the increment at the end, so logoFrame starts again at 0.
            logoFrame = -1;
            GameUtils.stopMidi();
            GameUtils.closeMidi();

            loadTitleImages();
            playStageMusic();
            state = 2;
        }
        logoFrame += 1;
    }

    public void drawDialog(Graphics g) {
        if (dialog != null) {
            dialog.drawCurrent(g);
        }
    }

    /**
     * Advances the stage, loads its images and script, restarts the background, builds a fresh
     * hero, restores shot level and bombs from hud, and switches to play.
     */
    public void nextStage()
    {
        stage += 1;
        // After stage 5 this wraps back to 1.
        if (stage > 5) {
            stage = 1;
        }
        loadStageImages();
        starField.start(stage);
        scriptRunner.loadScript(stage);
        // createHero must come before the next two lines, which write into the new hero.
        createHero();

        hero.shotLevel = hud.getShotLevel();
        hero.bombs = hud.getBombStock();
        state = 4;
        stageEnding = false;
        playStageMusic();
    }

    public void updatePlay(Graphics g)
    {
        // While stageEnding holds, fadeTimer drops 100 per frame from 4000. At exactly 1000, 30
        // frames later, the results screen (state 11) takes over with timer refilled to 6000.
        if (stageEnding) {
            if (fadeTimer > 0) {
                fadeTimer -= 100;
            }
            if (fadeTimer <= 1000) {
                if (fadeTimer == 1000) {
                    timer = 6000;
                    state = 11;
                } else if (fadeTimer == 900) {
                    // At 900 the hero gets armCountdown 10, which blocks handlePlayInput, becomes
                    // invincible and is given a purely vertical offset.
                    hero.armCountdown = 10;
                    hero.invincible = true;
                    hero.offsetY = new Fixed(-100000);
                    hero.offsetX = new Fixed(0);
                } else if (fadeTimer == 0) {
                    state = 5;
                    fadeTimer = 4000;
                    stageEnding = false;
                }
            }
        }

        // Bosses appear at frame 950 for stages 1, 2 and 5. Stage 3 has no boss here and ends
        // through stageEnding at frame 450. Stage 4 spawns a seven-part group at frame 900
        // instead.
        if (stage != 4) {
            if (frameCount == 950) {
                showBar = true;
                waveTimer = 200;
                switch (stage) {
                case 1:
                    spawnEnemy(37, 0, scrWidth / 2, -20);
                    break;
                case 2:
                    spawnEnemy(62, 0, scrWidth / 2, -98);
                    break;
                case 5:
                    spawnEnemy(70, 0, scrWidth / 2, -98);
                    break;
                }
            }
        } else if (frameCount == 900) {
            showBar = true;

            waveTimer = 200;

            spawnEnemy(63, 0, 24, -176);
            spawnEnemy(64, 0, 42, -126);
            spawnEnemy(66, 0, 62, -107);

            spawnEnemy(67, 1, 102, -107);

            spawnEnemy(68, 1, 122, -126);

            spawnEnemy(65, 0, 40, -173);
            spawnEnemy(69, 0, 117, -172);
        }

        if ((frameCount == 450) && (stage == 3))
            stageEnding = true;
        // After frame 950 a group of four spawns repeats every 217 frames. waveTimer counts from
        // 200 down to -15, which takes 216 frames, and the value -16 resets it to 200. The switch
        // runs before the decrement, so spawns come at 0, -5, -10 and -15 in that order. They
        // happen only while the hero exists with shotLevel below 2.
        if (frameCount >= 950) {
            if (waveTimer >= -15) {
                if ((hero != null) && (hero.shotLevel < 2)) {
                    switch (waveTimer) {
                    case -15:
                        // Positions scale by scrWidth / 128 and scrHeight / 146 with truncation
                        // toward zero, so on 176 by 208 this spawn sits at 82, -21.
                        spawnEnemy(46, 0, 60 * scrWidth / 128, -15 * scrHeight / 146);
                        break;
                    case -10:
                        spawnEnemy(6, 0, 70 * scrWidth / 128, -20 * scrHeight / 146);
                        break;
                    case -5:
                        spawnEnemy(6, 0, 80 * scrWidth / 128, -25 * scrHeight / 146);
                        break;
                    case 0:
                        spawnEnemy(6, 0, 90 * scrWidth / 128, -30 * scrHeight / 146);
                        break;
                    }
                }
                waveTimer -= 1;
            } else if (waveTimer == -16) {
                waveTimer = 200;
            }
        }

        // Updates run before culling, so objects that died this frame are removed before
        // linkSprites tests collisions, and script spawns come after both.
        updatePlayer();
        updateBullets();
        updateEnemies();
        updateShots();
        updateEffects();
        updateItems();
        cullDeadSprites();
        linkSprites();

        if (scriptRunner != null) {
            scriptRunner.runScript();
        }
        // Layers, back to front: fill, starField tick, enemies, skill, effects, player bullets and
        // sprites, items, hero, enemy shots, HUD, boss bar. Enemy shots draw over the hero.
        GameUtils.fillColorRect(g, 0, 0, 176, 208, 0, 0, 0);

        if (starField != null) {
            starField.drawTick(g, stage);
        }

        if (hero != null) {
            // The hero's facing and firing run between the background and the enemy layer, so
            // bullets fired now are drawn this frame at their spawn point without an update.
            hero.renderFacing();
        }

        if (hero != null) {
            handleHeroActions();
        }
        drawEnemies(g);
        drawSkill(g);

        drawEffects(g);
        drawBullets(g);
        drawItems(g);

        drawPlayerLayer(g);

        drawShots(g);
        drawHud(g);
        drawHealthBar(g);

        // From 5000 in steps of 100, the banner shows for 50 frames.
        if (alertTimer > 0) {
            drawButton(g, messageSprite, scrWidth / 2, scrHeight / 2 - 10);
            alertTimer -= 100;
        }

        // frameCount advances after everything else, so the spawn tests at the top see each value
        // during one frame.
        if (!frozen)
            frameCount += 1;
    }

    /**
     * Runs in state 5. It frees the finished stage, which saves shot level and bombs into hud,
     * then goes to state 3 for the next stage, or after stage 5 to the completion screen.
     */
    public void enterGame()
    {
        releaseStageImagesAndHud();
        if (stage != 5) {
            state = 3;
        } else {
            // Stage 5 is the last one. Setting gameCleared to 1 unlocks the unlockedOption row in
            // the settings dialog. clearedBefore keeps the earlier value, so drawComplete can tell
            // a first clear (0) from a repeat (1).
            clearedBefore = gameCleared;
            if (gameCleared == 0) {
                gameCleared = 1;
            }

            unlockedOption = 1;
            GameUtils.clearRecord("game");
            state = 10;
            loadCompleteImage();
        }
    }

    /**
     * Blacks the screen and centres frame 0 of sequence 57.
     */
    public void drawPause(Graphics g)
    {
        Hitbox bb = null;

        GameUtils.fillColorRect(g, 0, 0, 176, 208, 0, 0, 0);
        bb = resourcePack.getSequenceFrame(57, 0);
        drawSprite(g, 57, 0, (scrWidth - bb.endX) / 2, (scrHeight - bb.endY) / 2, false, false);
    }

    public void drawGameMenu(Graphics g)
    {
        GameUtils.fillColorRect(g, 0, 0, 176, 208, 0, 0, 0);
        drawGameMenuItems(g);
    }

    /**
     * State 8 is entered when hud lives reach 0, and updatePlay keeps the field running behind it.
     * countdown falls 100 per frame from 10000, so it lasts 100 frames. The digit shown is
     * countdown / 1000, which reads 9 on the first frame (9900). With no continue left it goes
     * straight to state 9.
     */
    public void drawCountdown(Graphics g)
    {
        Hitbox hb = null;
        int x = 0;
        int y = 0;

        updatePlay(g);
        if (hud.getContinues() <= 0)
        {
            state = 9;
            waitFrames = 5;
        }
        else if (countdown > 0) {
            countdown -= 100;

            hb = resourcePack.getSequenceFrame(57, 1);

            // The number's right edge sits 18 pixels past the right edge of the picture, which is
            // drawn 15 pixels left of centre.
            x = (scrWidth - hb.endX) / 2 - 15 + hb.endX + 18;
            y = (scrHeight - hb.endY) / 2 + 7;

            drawNumber(g, countdown / 1000, x, y, false);

            drawSprite(g, 57, 1, (scrWidth - hb.endX) / 2 - 15, (scrHeight - hb.endY) / 2, false, false);
        }
        else
        {
            state = 9;
            waitFrames = 5;
        }
    }

    /**
     * Shows frame 2 of sequence 57 for waitFrames frames, 5 on entry, then returns to the title
     * through loadGameImages, which sets state back to 2.
     */
    public void drawGameOver(Graphics g) {
        Hitbox hb = resourcePack.getSequenceFrame(57, 2);

        if (waitFrames > 0) {
            drawSprite(g, 57, 2, (scrWidth - hb.endX) / 2, (scrHeight - hb.endY) / 2, false, false);
            waitFrames -= 1;
        } else {
            loadGameImages();
            waitFrames = 5;
        }
    }

    /**
     * Draws the first-clear or repeat animator at (0, 105) and counts frames where drawFrame
     * returns 1. At 20 the completion image is dropped, both buttons restart in non-looping form
     * for the next completion, and the title returns.
     */
    public void drawComplete(Graphics g) {
        if (clearedBefore == 1) {
            if (drawButton(g, optionButtons[1], 0, 105) == 1)
                selectTicks += 1;
        } else if (drawButton(g, optionButtons[0], 0, 105) == 1) {
            selectTicks += 1;
        }
        if (selectTicks == 20) {
            releaseCompleteImage();
            optionButtons[0].play(false, 71, 0);
            optionButtons[1].play(false, 71, 1);
            selectTicks = 0;
            loadGameImages();
        }
    }

    /**
     * Draws a heading and three rows (sequence 57 frames 4, 14 and 6 with the hud kills, accuracy
     * and misses) at heights scaled by scrHeight / 146. On 208 pixels the heading sits at 21 and
     * the rows at 68, 95 and 121.
     */
    public void drawResults(Graphics g)
    {
        Hitbox hb = null;

        GameUtils.fillColorRect(g, 0, 0, 176, 208, 0, 0, 0);
        hb = resourcePack.getSequenceFrame(57, 5);

        drawSprite(g, 57, 5, (scrWidth - hb.endX) / 2, 15 * scrHeight / 146, false, false);

        drawSprite(g, 57, 4, 6, 48 * scrHeight / 146, false, false);
        drawNumber(g, hud.getKills(), scrWidth - 5, 48 * scrHeight / 146 + 2, false);

        Hitbox nb = resourcePack.getSequenceFrame(59, 10);

        drawSprite(g, 57, 14, 6, 67 * scrHeight / 146, false, false);
        // The accuracy number ends one pixel left of frame 10 of sequence 59, which is drawn at
        // scrWidth - 5 minus its width, so the two read as one group.
        drawNumber(g, hud.getAccuracy(), scrWidth - 5 - nb.endX - 1, 67 * scrHeight / 146 + 2, false);
        drawSprite(g, 59, 10, scrWidth - 5 - nb.endX, 67 * scrHeight / 146, false, false);

        drawSprite(g, 57, 6, 6, 85 * scrHeight / 146, false, false);
        drawNumber(g, hud.getMisses(), scrWidth - 5, 85 * scrHeight / 146 + 2, false);

        // When timer reaches 0 the stage is left through state 5, the same exit updatePlay takes
        // when fadeTimer reaches 0.
        if (timer == 0) {
            state = 5;
            fadeTimer = 4000;
            stageEnding = false;
        }
        timer -= 100;
    }

    public void onEnterState()
    {
    }

    public void handlePlayInput(int pressed, int held)
    {
        // Input counts only while the hero exists, is alive, has armCountdown 0, and fadeTimer is
        // above 1000.
        if ((hero != null) && (hero.armCountdown == 0) && (hero.alive) && (fadeTimer > 1000)) {
            if (keyLayout == 0) {
                // keyLayout picks one of two key layouts. In layout 0, bits 0x2, 0x8, 0x80 and
                // 0x200 each set both axes. The negative branch is tested first, so it wins when
                // opposing bits are held. Layout 1 has no two-axis bits and reuses 0x40 and 0x200
                // for firing and 0x8 for the toggle.
                if (((held & 0x2) != 0) || ((held & 0x4) != 0) || ((held & 0x8) != 0) || ((held & 0x8000) != 0)) {
                    hero.offsetY = new Fixed(-hero.frame * 10000);
                } else if (((held & 0x80) != 0) || ((held & 0x100) != 0) || ((held & 0x200) != 0) || ((held & 0x10000) != 0))
                    hero.offsetY = new Fixed(hero.frame * 10000);
                else {
                    hero.offsetY = new Fixed(0);
                }

                if (((held & 0x2) != 0) || ((held & 0x10) != 0) || ((held & 0x80) != 0) || ((held & 0x20000) != 0))
                    hero.offsetX = new Fixed(-hero.frame * 10000);
                else if (((held & 0x8) != 0) || ((held & 0x40) != 0) || ((held & 0x200) != 0) || ((held & 0x40000) != 0))
                    hero.offsetX = new Fixed(hero.frame * 10000);
                else {
                    hero.offsetX = new Fixed(0);
                }

                if (((pressed & 0x800) != 0) || ((pressed & 0x2000) != 0)) {
                    useBomb();
                }
                if (((pressed & 0x1) != 0) && (hero != null))
                    hero.armed = (!hero.armed);
            }
            else if (keyLayout == 1) {
                if (((held & 0x2) != 0) || ((held & 0x4) != 0) || ((held & 0x8000) != 0)) {
                    hero.offsetY = new Fixed(-hero.frame * 10000);
                } else if (((held & 0x80) != 0) || ((held & 0x100) != 0) || ((held & 0x10000) != 0))
                    hero.offsetY = new Fixed(hero.frame * 10000);
                else {
                    hero.offsetY = new Fixed(0);
                }

                if (((held & 0x10) != 0) || ((held & 0x20000) != 0))
                    hero.offsetX = new Fixed(-hero.frame * 10000);
                else if (((held & 0x20) != 0) || ((held & 0x40000) != 0))
                    hero.offsetX = new Fixed(hero.frame * 10000);
                else {
                    hero.offsetX = new Fixed(0);
                }

                if (((pressed & 0x40) != 0) || ((pressed & 0x200) != 0) || ((pressed & 0x800) != 0) || ((pressed & 0x2000) != 0)) {
                    useBomb();
                }
                if (((pressed & 0x8) != 0) || ((pressed & 0x1) != 0)) {
                    if (hero != null)
                        hero.armed = (!hero.armed);
                }
            }
            // 0x1000 opens the in-game menu on row 0 and 0x400 pauses; both are checked under
            // either layout.
            if ((pressed & 0x1000) != 0) {
                state = 7;
                gameMenuRow = 0;
            }

            if ((pressed & 0x400) != 0) {
                state = 6;
            }
            // keep the hero inside the screen
            if ((hero.centerX + hero.offsetX.toInt() >= scrWidth) || (hero.centerX + hero.offsetX.toInt() <= 0)) {
                hero.offsetX = new Fixed(0);
            }
            if ((hero.screenY + hero.height + hero.offsetY.toInt() >= scrHeight) || (hero.screenY + hero.offsetY.toInt() <= 0))
                hero.offsetY = new Fixed(0);
        }
    }

    public void handleDialogInput(int pressed, int held)
    {
        switch (dialog.mode)
        {
        // Mode 12 waits for 0x1000 and opens the main list (mode 13) at its top.
        case 12:
            if ((pressed & 0x1000) != 0) {
                dialog.mode = 13;
                dialog.menuSelection = 0;
            }
            break;
        case 13:
            // 0x8000 and 0x10000 move the selection within 0 to 5 before 0x1000 is tested, so a
            // move and a confirm in one frame act on the new row.
            if (((pressed & 0x8000) != 0) && (dialog.menuSelection > 0)) {
                dialog.menuSelection -= 1;
            }
            if (((pressed & 0x10000) != 0) && (dialog.menuSelection < 5)) {
                dialog.menuSelection += 1;
            }
            if ((pressed & 0x1000) != 0) {
                switch (dialog.menuSelection) {
                // Selection 0 starts a new game: plane choice (mode 14), with hud started from the
                // lives and continues settings.
                case 0:
                    dialog.mode = 14;
                    hud.start(lives, 0, continues);
                    break;
                case 1:
                    hud.reset();
                    hud.load();
                    // Without a saved game stage stays 0 and this behaves like selection 0.
                    // Otherwise the plane comes from hud, and state 3 advances through nextStage.
                    if (stage == 0) {
                        dialog.mode = 14;
                        hud.start(lives, 0, continues);
                    } else {
                        planeType = hud.getPlane();
                        releaseMenuImages();
                        state = 3;
                    }
                    break;
                // Selection 2 opens settings with dialog.stage as the row cursor, 3 opens help, 4
                // opens mode 17 with menuIndex reset, and 5 asks the owner to stop.
                case 2:
                    dialog.mode = 15;
                    dialog.stage = 0;
                    break;
                case 3:
                    dialog.mode = 16;
                    break;
                case 4:
                    dialog.mode = 17;
                    menuIndex = 0;
                    break;
                case 5:
                    owner.stopGame();
                }
            }
            break;
        case 14:
            if ((pressed & 0x1000) != 0) {
                // planeIndex order differs from planeType order: 0 maps to 33, 1 to 35, 2 to 34
                // and 3 to 36.
                switch (dialog.planeIndex) {
                case 0:
                    planeType = 33;
                    break;
                case 1:
                    planeType = 35;
                    break;
                case 2:
                    planeType = 34;
                    break;
                case 3:
                    planeType = 36;
                }

                // After a plane is fixed, mode 18 follows.
                dialog.mode = 18;
            }

            if ((pressed & 0x2000) != 0)
                dialog.mode = 13;
            // Moving the cursor, even when it is already at an end, rebuilds the preview: the old
            // hero and its bullets are cleared before dialog.createPlayer makes a new one.
            if ((pressed & 0x10000) != 0) {
                if (dialog.planeIndex < 3) {
                    dialog.planeIndex += 1;
                }

                clearHero();
                clearBulletList();
                dialog.createPlayer();
                dialog.resetState();
            }

            if ((pressed & 0x8000) != 0) {
                if (dialog.planeIndex > 0) {
                    dialog.planeIndex -= 1;
                }

                clearHero();
                clearBulletList();
                dialog.createPlayer();
                dialog.resetState();
            }
            break;
        case 15:
            if (((pressed & 0x8000) != 0) && (dialog.stage > 0)) {
                dialog.stage -= 1;
            }
            if (((pressed & 0x10000) != 0) && (dialog.stage < 5)) {
                dialog.stage += 1;
            }

            // Row 5 has no value; confirming on it, or pressing 0x2000 on any row, returns to the
            // main list.
            if (((pressed & 0x1000) != 0) && (dialog.stage == 5))
                dialog.mode = 13;
            if ((pressed & 0x2000) != 0)
                dialog.mode = 13;
            // Bounds: soundOption 0 to 1; unlockedOption 0 to 1, changeable only once gameCleared
            // is 1; lives 1 to 3; continues 0 to 3; keyLayout 0 to 1. Lowering soundOption to 0
            // restarts music, and raising it to 1 stops it.
            if ((pressed & 0x20000) != 0) {
                switch (dialog.stage) {
                case 0:
                    if (soundOption > 0) {
                        soundOption -= 1;

                        GameUtils.stopMidi();
                        playStageMusic();
                    }
                    break;
                case 1:
                    if ((gameCleared == 1) && (unlockedOption > 0))
                        unlockedOption -= 1;
                    break;
                case 2:
                    if (lives > 1) {
                        lives -= 1;
                    }
                    break;
                case 3:
                    if (continues > 0)
                        continues -= 1;
                    break;
                case 4:
                    if (keyLayout > 0)
                        keyLayout -= 1;
                    break;
                }
            }
            if ((pressed & 0x40000) != 0) {
                switch (dialog.stage) {
                case 0:
                    if (soundOption < 1) {
                        soundOption += 1;

                        GameUtils.stopMidi();
                    }
                    break;
                case 1:
                    if ((gameCleared == 1) && (unlockedOption < 1))
                        unlockedOption += 1;
                    break;
                case 2:
                    if (lives < 3) {
                        lives += 1;
                    }
                    break;
                case 3:
                    if (continues < 3)
                        continues += 1;
                    break;
                case 4:
                    if (keyLayout < 1)
                        keyLayout += 1;
                    break;
                }
            }
            break;
        case 16:
            // Each key ends the branch, so only one acts per frame, in the order 0x2000, 0x8000,
            // 0x10000.
            if ((pressed & 0x2000) != 0) {
                helpBox = null;
                dialog.mode = 13;

                break;
            }
            if ((pressed & 0x8000) != 0) {
                helpBox.scrollUp();

                break;
            }
            if ((pressed & 0x10000) != 0) {
                helpBox.scrollDown();
            }
            break;
        case 17:
            if ((pressed & 0x2000) != 0)
                dialog.mode = 13;
            break;
        case 18:
            // Modes 18 and 19 react to any bit in FLAG_ALL_MASK by setting a dialog timer field to
            // 1.
            if ((pressed & GameUtils.FLAG_ALL_MASK) != 0) {
                dialog.timer = 1;
            }
            break;
        case 19:
            if ((pressed & GameUtils.FLAG_ALL_MASK) != 0) {
                dialog.blinkTimer = 1;
            }
            break;
        default:
        }
    }

    /**
     * Nulls every slot, not only the live ones, so later adds construct new objects instead of
     * reusing parked ones. The other clear methods do the same for their pools.
     */
    public void clearShotList()
    {
        for (int i = 0; i < shots.length; i++) {
            shots[i] = null;
        }
        shotCount = 0;
    }

    public void clearBulletList()
    {
        for (int i = 0; i < bullets.length; i++) {
            bullets[i] = null;
        }
        bulletCount = 0;
    }

    public void clearSpriteList()
    {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = null;
        }
        spriteCount = 0;
    }

    public void clearItemList()
    {
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
        }
        itemCount = 0;
    }

    public void clearEffectList()
    {
        for (int i = 0; i < effects.length; i++) {
            effects[i] = null;
        }
        effectCount = 0;
    }

    public void handleContinueInput(int pressed, int held)
    {
        // State 8 confirm spends a continue. Stages 4 and 5 restart from their beginning, since
        // stage - 1 followed by nextStage reloads them. Other stages continue with a fresh hero.
        // countdown is refilled for the next time.
        if (((pressed & 0x1000) != 0) && (hud.getContinues() > 0)) {
            if ((stage == 4) || (stage == 5)) {
                hud.resetCounters();
                releaseStageImagesAndHud();
                stage -= 1;
                nextStage();
            }
            hud.resetLives();
            hud.resetScore();
            // After resetScore, the score becomes the number of continues already used: with a
            // setting of 3 and 2 remaining before useContinue, it is 1.
            hud.addScore(continues - hud.getContinues());
            hud.useContinue();

            createHero();
            countdown = 10000;
            state = 4;
        }

        // 0x2000 gives up and goes to the game-over picture; with no continues left, drawCountdown
        // has already moved to state 9.
        if (((pressed & 0x2000) != 0) && (hud.getContinues() > 0)) {
            state = 9;
            waitFrames = 5;
        }
    }

    /**
     * Either 0x2000 or 0x400 resumes, and since 0x400 also pauses in play, it toggles across
     * frames.
     */
    public void handlePauseInput(int pressed, int held)
    {
        if (((pressed & 0x2000) != 0) || ((pressed & 0x400) != 0)) {
            state = 4;
        }
    }

    /**
     * 0x2000 resumes at once, though the later checks in this call still run. Confirming row 0
     * does nothing; only 0x20000 and 0x40000 change it.
     */
    public void handleGameMenuInput(int pressed, int held)
    {
        if ((pressed & 0x2000) != 0) {
            state = 4;
        }
        if (((pressed & 0x8000) != 0) && (gameMenuRow > 0)) {
            gameMenuRow -= 1;
        }
        if (((pressed & 0x10000) != 0) && (gameMenuRow < 2)) {
            gameMenuRow += 1;
        }
        if ((pressed & 0x20000) != 0) {
            if ((gameMenuRow == 0) &&
                (soundOption > 0)) {
                soundOption -= 1;
                playStageMusic();
            }
        }
        if ((pressed & 0x40000) != 0) {
            if ((gameMenuRow == 0) &&
                (soundOption < 1)) {
                soundOption += 1;
                GameUtils.stopMidi();
            }
        }
        if ((pressed & 0x1000) != 0)
            switch (gameMenuRow) {
            case 1:
                loadGameImages();
                break;
            case 2:
                state = 4;
            }
    }

    /**
     * 0x2000 skips the wait and does what drawComplete does at 20 ticks.
     */
    public void handleCompleteInput(int pressed, int held)
    {
        if ((pressed & 0x2000) != 0) {
            releaseCompleteImage();
            optionButtons[0].play(false, 71, 0);
            optionButtons[1].play(false, 71, 1);
            loadGameImages();
        }
    }

    /**
     * Places a new hero of planeType at x = scrWidth / 2 - 5 (83 on this screen) and y =
     * scrHeight, the bottom edge.
     */
    public void createHero()
    {
        hero = new TurretEnemy(this, planeType, scrWidth / 2 - 5, scrHeight, 8);
    }

    /**
     * Reuses a parked Monster at slot enemyCount through init, or constructs one for an empty
     * slot; either way the enemy is live from this call.
     */
    public void spawnEnemy(int type, int aiState, int x, int y)
    {
        if (enemies[enemyCount] == null)
            enemies[enemyCount] = new Monster(this, type, aiState, x, y);
        else {
            enemies[enemyCount].init(this, type, aiState, x, y);
        }

        enemyCount += 1;
    }

    // code: hundreds = aim mode, tens = bullet kind, units = pattern
    public int spawnWave(int code, int x, int y) {
        // Code 0 spawns nothing and returns 0.
        if (code == 0) {
            return 0;
        }
        int toWait = 0;

        // Example: 113 gives type 1, kind 1 and levelCode 3; kind 1 becomes sequence 13, and three
        // shots fan out at 250, 270 and 290.
        int type = code / 100;
        int kind = code % 100;
        kind /= 10;
        int levelCode = code % 100 % 10;

        Hitbox hb = null;

        int pointerX = 0;
        int pointerY = 0;

        // Kind digits 1 to 3 become sequences 13, 15 and 14; any other digit passes through as the
        // sequence id.
        switch (kind)
        {
        case 1:
            kind = 13;
            break;
        case 2:
            kind = 15;
            break;
        case 3:
            kind = 14;
            break;
        }

        hb = resourcePack.getSequenceFrame(kind, 0);
        // pointerX centres the shot's frame on x; y is used as given.
        pointerX = x - hb.endX / 2;
        pointerY = y;

        // Type 1 fires fixed patterns; the angle is addShot's fourth argument. Case 6 places four
        // pairs 6 pixels apart, with the fifth argument 0 to 3.
        if (type == 1) {
            switch (levelCode) {
            case 1:
                addShot(kind, pointerX, y, 270, 0, levelCode, -1);
                break;
            case 2:
                addShot(kind, pointerX, y, 270, 0, levelCode, -1);
                addShot(kind, pointerX, y, 270, 1, levelCode, -1);
                break;
            case 3:
                addShot(kind, pointerX, y, 250, 0, levelCode, -1);
                addShot(kind, pointerX, y + 2, 270, 0, levelCode, -1);
                addShot(kind, pointerX, y, 290, 0, levelCode, -1);
                break;
            case 4:
                addShot(kind, pointerX, y, 230, 0, levelCode, -1);
                addShot(kind, pointerX, y + 1, 250, 0, levelCode, -1);
                addShot(kind, pointerX, y + 2, 270, 0, levelCode, -1);
                addShot(kind, pointerX, y + 1, 290, 0, levelCode, -1);
                addShot(kind, pointerX, y, 310, 0, levelCode, -1);
                break;
            case 5:
                addShot(kind, pointerX, y, 230, 0, levelCode, -1);
                addShot(kind, pointerX, y + 1, 250, 0, levelCode, -1);
                addShot(kind, pointerX, y - 1, 270, 0, levelCode, -1);
                addShot(kind, pointerX, y + 1, 290, 0, levelCode, -1);
                addShot(kind, pointerX, y, 310, 0, levelCode, -1);
                break;
            case 6:
                addShot(kind, pointerX - 3, y, 270, 0, levelCode, -1);
                addShot(kind, pointerX + 3, y, 270, 0, levelCode, -1);
                addShot(kind, pointerX - 3, y, 270, 1, levelCode, -1);
                addShot(kind, pointerX + 3, y, 270, 1, levelCode, -1);
                addShot(kind, pointerX - 3, y, 270, 2, levelCode, -1);
                addShot(kind, pointerX + 3, y, 270, 2, levelCode, -1);
                addShot(kind, pointerX - 3, y, 270, 3, levelCode, -1);
                addShot(kind, pointerX + 3, y, 270, 3, levelCode, -1);
                break;
            case 7:
                addShot(kind, pointerX, y, 270, 0, levelCode, -1);
                break;
            case 8:
                addShot(kind, pointerX, y, 270, 0, levelCode, -1);
                break;
            case 9:
                addShot(kind, pointerX - 3, y, 270, 0, levelCode, -1);
                addShot(kind, pointerX + 3, y, 270, 0, levelCode, -1);
                toWait = 4;
                break;
            }
        } else if (type == 2) {
            int angle = 0;
            if (hero != null) {
                angle = GameUtils.atan2Degrees(hero.centerX - pointerX, -(hero.centerY - pointerY));
            }
            else {
                angle = 270;
            }
            switch (levelCode) {
            case 1:
                addShot(kind, pointerX, pointerY, angle, 0, levelCode, -1);
                break;
            case 2:
                addShot(kind, pointerX, pointerY, angle, 0, levelCode, -1);
                toWait = 2;
            }
        }

        // The wait returned is 4 for pattern 9 of type 1, 2 for pattern 2 of type 2, and 0
        // otherwise.
        return toWait;
    }

    public int spawnFormation(int code, int x, int y) {
        if (code == 0) {
            return 0;
        }
        // Unlike spawnWave, the units digit picks the bullet and the rest of the code picks the
        // pattern. Example: 32 gives sequence 15 and level 3, a five-shot fan at angle - 30, - 15,
        // 0, + 15 and + 30.
        int type = code % 10;
        int level = code / 10;

        Hitbox hb = null;
        short whrX = 0;
        short whrY = 0;

        int pointerX = 0;
        int pointerY = 0;

        switch (type)
        {
        case 0:
        case 1:
            type = 13;
            break;
        case 2:
            type = 15;
            break;
        case 3:
            type = 14;
        }

        hb = resourcePack.getSequenceFrame(type, 0);
        whrX = hb.endX;
        whrY = hb.endY;

        // The aim is taken from the frame-centred point, but the patterns fire from the unadjusted
        // x, y.
        pointerX = x - whrX / 2;
        pointerY = y - whrY / 2;

        int angle = 0;
        if (hero != null)
            angle = GameUtils.atan2Degrees(hero.centerX - pointerX, -(hero.centerY - pointerY));
        else {
            angle = 270;
        }
        switch (level)
        {
        case 1:
            return spawnShotPattern(type, 1, x, y, 4, 15, -1, -1);
        case 2:
            return spawnShotPattern(type, 2, x, y, 2, angle - 20, angle + 30, 10);
        case 3:
            return spawnShotPattern(type, 3, x, y, 4, angle - 30, angle + 30, 15);
        case 4:
            return spawnShotPattern(type, 3, x, y, 4, angle - 15, angle + 15, 10);
        case 5:
            return spawnShotPattern(type, 3, x, y, 4, 180, 360, 15);
        case 6:
            return spawnShotPattern(type, 2, x, y, 5, angle, angle + 40, 10);
        case 7:
            return spawnShotPattern(type, 4, x, y, 5, 6, -1, -1);
        // Level 8 places four pairs of sequence-13 shots around x and returns 0; levels 8 to 13
        // ignore the code's bullet digit and use fixed sequences.
        case 8:
            addShot(13, x - 10, y, angle, 0, 0, 4);
            addShot(13, x - 10, y, angle, 1, 0, 4);
            addShot(13, x + 10, y, angle, 0, 0, 4);
            addShot(13, x + 10, y, angle, 1, 0, 4);

            addShot(13, x - 20, y - 5, angle, 0, 0, 4);
            addShot(13, x - 20, y - 5, angle, 1, 0, 4);
            addShot(13, x + 20, y - 5, angle, 0, 0, 4);
            addShot(13, x + 20, y - 5, angle, 1, 0, 4);
            break;
        case 9:
            return spawnShotPattern(13, 2, x, y - 10, 4, 0, 60, 10);
        case 10:
            // Level 10 fires two full rings. From 0 to 360 inclusive in steps of 20 gives 19 shots
            // each: one ring of sequence 13 at speed 3 and one of 14 at speed 4.
            spawnShotPattern(13, 3, x, y - 10, 3, 0, 360, 20);
            return spawnShotPattern(14, 3, x, y - 10, 4, 0, 360, 20);
        case 11:
            return spawnShotPattern(14, 3, x, y - 10, 4, 0, 360, 20);
        case 12:
            return spawnShotPattern(13, 2, x, y - 10, 4, 60, 120, 10);
        case 13:
            return spawnShotPattern(13, 2, x, y - 10, 4, 120, 180, 10);
        }

        // Levels outside 1 to 13 spawn nothing and return 0.
        return 0;
    }

    /**
     * time selects the pattern, and valueA, valueB and step mean different things in each pattern.
     * step must be positive for patterns 2, 3 and 5, and valueA positive for pattern 1, or the
     * loops never end. Only pattern 4 returns a nonzero wait, equal to valueA.
     */
    public int spawnShotPattern(int bulletType, int time, int pointerX, int pointerY, int speed, int valueA, int valueB, int step)
    {
        if (bulletType == 0) {
            return 0;
        }
        int toWait = 0;

        switch (time) {
        case 1:
            // Pattern 1 is a ring every valueA degrees from 0; level 1 passes 15, giving 24 shots.
            for (int i = 0; i < 360; i += valueA) {
                addShot(bulletType, pointerX, pointerY, i, 0, 10, speed);
            }
            break;
        case 2:
            // Pattern 2 fires four shots 90 degrees apart per step, with the fifth argument
            // counting steps from 0. Level 2 of spawnFormation runs from angle - 20 to below angle
            // + 30 in tens: 5 steps, 20 shots.
            for (int i = valueA; i < valueB; i += step) {
                addShot(bulletType, pointerX, pointerY, i, (i - valueA) / step, 10, speed);
                addShot(bulletType, pointerX, pointerY, i + 90, (i - valueA) / step, 10, speed);
                addShot(bulletType, pointerX, pointerY, i + 180, (i - valueA) / step, 10, speed);
                addShot(bulletType, pointerX, pointerY, i + 270, (i - valueA) / step, 10, speed);
            }
            break;
        case 3:
            // Pattern 3 includes valueB, so a range of 0 to 360 fires at both 0 and 360.
            for (int i = valueA; i <= valueB; i += step) {
                addShot(bulletType, pointerX, pointerY, i, 0, 10, speed);
            }
            break;
        case 4:
            // Pattern 4 fires two shots 14 pixels apart, mirrored around 270 by the same random
            // value, and returns valueA as the wait.
            int rand = GameUtils.randomRange(0, 5);
            addShot(bulletType, pointerX - 7, pointerY, 270 - rand, 0, 9, speed);
            addShot(bulletType, pointerX + 7, pointerY, 270 + rand, 0, 9, speed);

            toWait = valueA;
            break;
        case 5:
            // Pattern 5 fires three shots 120 degrees apart per step, from valueA to below valueA
            // + valueB, with the fifth argument twice the step count.
            for (int i = valueA; i < valueA + valueB; i += step) {
                addShot(bulletType, pointerX, pointerY, i, (i - valueA) / step * 2, 10, speed);
                addShot(bulletType, pointerX, pointerY, i + 120, (i - valueA) / step * 2, 10, speed);
                addShot(bulletType, pointerX, pointerY, i - 120, (i - valueA) / step * 2, 10, speed);
            }
            break;
        }

        return toWait;
    }

    /**
     * Both shot add methods reuse a parked BurstEnemy through start or construct one. This one
     * uses the ten-argument form with 1 fixed in eighth place; addShot uses the nine-argument form
     * with 1 fixed in seventh place.
     */
    public void addSimpleShot(int role, int x, int y, int time, int velX, int velY, int delay, int index)
    {
        if (shots[shotCount] == null)
            shots[shotCount] = new BurstEnemy(this, role, x, y, time, velX, velY, 1, delay, index);
        else {
            shots[shotCount].start(this, role, x, y, time, velX, velY, 1, delay, index);
        }

        shotCount += 1;
    }

    public void addShot(int role, int x, int y, int time, int velX, int velY, int index)
    {
        if (shots[shotCount] == null)
            shots[shotCount] = new BurstEnemy(this, role, x, y, time, velX, 1, velY, index);
        else {
            shots[shotCount].start(this, role, x, y, time, velX, 1, velY, index);
        }

        shotCount += 1;
    }

    /**
     * Pauses the shot, shifts later live shots down one slot to keep their order, and parks it at
     * the old last live slot for reuse. Example: [a, b, c, d] with count 4, removing index 1,
     * becomes [a, c, d, b] with count 3.
     */
    public void removeShot(int index)
    {
        BurstEnemy shot = shots[index];
        shot.setPaused(true);

        for (int i = index + 1; i < shotCount; i++) {
            shots[(i - 1)] = shots[i];
        }
        shots[(shotCount - 1)] = shot;

        shotCount -= 1;
    }

    /**
     * Reuses a parked item at slot itemCount through reset, or constructs one.
     */
    public void addItem(int itemId, int x, int y)
    {
        if (items[itemCount] == null)
            items[itemCount] = new BouncingEnemy(this, itemId, x, y);
        else {
            items[itemCount].reset(this, itemId, x, y);
        }

        itemCount += 1;
    }

    /**
     * Reuses a parked effect at slot effectCount through reset, or constructs one.
     */
    public void addEffect(int type, int frame, int x, int y, int source)
    {
        if (effects[effectCount] == null)
            effects[effectCount] = new ActorSprite(this, type, frame, x, y, source);
        else {
            effects[effectCount].reset(this, type, frame, x, y, source);
        }

        effectCount += 1;
    }

    /**
     * Same rotation as removeShot, for effects.
     */
    public void removeEffect(int index)
    {
        ActorSprite effect = effects[index];
        effect.setPaused(true);

        for (int i = index + 1; i < effectCount; i++) {
            effects[(i - 1)] = effects[i];
        }
        effects[(effectCount - 1)] = effect;

        effectCount -= 1;
    }

    /**
     * Same rotation as removeShot, for items.
     */
    public void removeItem(int index)
    {
        BouncingEnemy item = items[index];
        item.setPaused(true);

        for (int i = index + 1; i < itemCount; i++) {
            items[(i - 1)] = items[i];
        }
        items[(itemCount - 1)] = item;

        itemCount -= 1;
    }

    /**
     * Fires only while the hero is armed. tickShot gates the main gun and tickSideShot the side
     * fire; types 33 and 34 share fireSideMissiles, and types outside 33 to 36 fire nothing.
     */
    public void handleHeroActions() {
        if ((hero != null) && (hero.armed)) {
            if (hero.tickShot()) {
                switch (hero.type) {
                case 33:
                    fireTwinShots();
                    break;
                case 34:
                    fireCannonShots();
                    break;
                case 35:
                    fireFanShots();
                    break;
                case 36:
                    fireSpreadShots();
                    break;
                default:
                    break;
                }
            }

            if (hero.tickSideShot()) {
                switch (hero.type) {
                case 33:
                    fireSideMissiles();
                    break;
                case 34:
                    fireSideMissiles();
                    break;
                case 35:
                    fireSpecialA();
                    break;
                case 36:
                    fireSpecialB();
                    break;
                default:
                    break;
                }
            }
        }
    }

    public void useBomb()
    {
        // Each use spends one unit of hero.bombs. bombActive stays true until cullDeadSprites drops
        // the skill object, so only one skill exists at a time. In state 2 the charge check is
        // skipped, so the count can go below zero there.
        if ((hero != null) && (!hero.bombActive) && ((hero.bombs > 0) || (state == 2))) {
            hero.bombs -= 1;
            hud.addBomb();
            // The plane decides the skill: 33 places it at the hero's centre, 34 at the bottom
            // centre of the screen, 35 makes a screen-wide skill given 100, and 36 places it just
            // above the hero.
            switch (hero.type) {
            case 33:
                spawnShield();
                break;
            case 34:
                spawnMissile();
                break;
            case 35:
                spawnBlast();
                break;
            case 36:
                spawnDrone();
                break;
            default:
                break;
            }

            hero.bombActive = true;
        }
    }

    public void spawnExplosion(GameObject e)
    {
        if (e == null) {
            return;
        }
        // For type 63, six effects drop at fixed coordinates. Only the first carries the source
        // type; the others get -1.
        switch (e.type)
        {
        // Types 55 and 5 use frame 1 of effect sequence 38; 62, 37 and 70 use frame 3; every other
        // type, the hero's planes included, uses frame 0.
        case 55:
        case 5:
            addEffect(38, 1, e.centerX, e.centerY, e.type);
            break;
        case 62:
        case 37:
            addEffect(38, 3, e.centerX, e.centerY, e.type);
            break;
        case 63:
            addEffect(38, 3, 30, 55, e.type);
            addEffect(38, 3, 117, 24, -1);
            addEffect(38, 3, 89, 68, -1);
            addEffect(38, 3, 42, 98, -1);
            addEffect(38, 3, 105, 118, -1);
            addEffect(38, 3, 52, 11, -1);
            break;
        case 70:
            addEffect(38, 3, e.centerX, e.centerY, e.type);
            break;
        default:
            addEffect(38, 0, e.centerX, e.centerY, e.type);
            break;
        }
    }

    /**
     * Picks the effect sequence by the object's type: 56, 52 or 32; any other type adds nothing.
     */
    public void spawnHitEffect(GameObject e)
    {
        if (e == null) {
            return;
        }
        switch (e.type)
        {
        case 16:
        case 17:
        case 18:
        case 23:
        case 24:
        case 25:
            addEffect(56, 0, e.centerX, e.centerY, e.type);
            break;
        case 19:
        case 43:
        case 44:
        case 45:
            addEffect(52, 0, e.centerX, e.centerY, e.type);
            break;
        case 20:
        case 21:
            addEffect(32, 0, e.centerX, e.centerY, e.type);
        }
    }

    /**
     * Adds items at the object's centre. For types 55 and 5, a randomRange result of 5
     * picks the other item. For hero types 33 to 36, choice 3 gives 27 and choices 0 to 2 give
     * 26.
     */
    public void spawnItems(GameObject flyer)
    {
        if (flyer == null) {
            return;
        }
        switch (flyer.type)
        {
        case 55:
            if (GameUtils.randomRange(0, 9) == 5)
                addItem(29, flyer.centerX, flyer.centerY);
            else
                addItem(28, flyer.centerX, flyer.centerY);
            break;
        case 5:
            if (GameUtils.randomRange(0, 9) == 5)
                addItem(27, flyer.centerX, flyer.centerY);
            else {
                addItem(26, flyer.centerX, flyer.centerY);
            }

            break;
        // Type 46 always drops item 26.
        case 46:
            addItem(26, flyer.centerX, flyer.centerY);
            break;
        case 33:
        case 34:
        case 35:
        case 36:
            int choice = GameUtils.randomRange(0, 3);
            if ((choice >= 0) && (choice <= 2)) {
                addItem(26, flyer.centerX, flyer.centerY);
            } else if (choice <= 3) {
                addItem(27, flyer.centerX, flyer.centerY);
            }
            break;
        }
    }

    /**
     * Same rotation as removeShot, so every enemy object stays in the array for reuse.
     */
    public void removeEnemy(int index)
    {
        Monster enemy = enemies[index];
        enemy.setPaused(true);

        for (int i = index + 1; i < enemyCount; i++) {
            enemies[(i - 1)] = enemies[i];
        }
        enemies[(enemyCount - 1)] = enemy;

        enemyCount -= 1;
    }

    public void clearEnemies()
    {
        for (int i = 0; i < enemies.length; i++) {
            enemies[i] = null;
        }
        enemyCount = 0;
    }

    public void clearHero()
    {
        hero = null;
    }

    /**
     * removeElementAt shifts later elements down one index.
     */
    public void removeFromVector(int index, Vector list)
    {
        list.removeElementAt(index);
    }

    public void clearVector(Vector list)
    {
        list.removeAllElements();
    }

    /**
     * Each pool is scanned from slot 0, and after a removal i steps back so the element shifted
     * into slot i is checked too. The skill is examined before the hero, so bombActive is cleared
     * while the hero is still referenced.
     */
    public void cullDeadSprites()
    {
        if (enemies != null) {
            for (int i = 0; i < enemyCount; i++) {
                if (!enemies[i].alive) {
                    removeEnemy(i);
                    i--;
                }
            }
        }

        if (shots != null) {
            for (int i = 0; i < shotCount; i++) {
                if (!shots[i].alive) {
                    removeShot(i);
                    i--;
                }
            }
        }

        if (sprites != null) {
            for (int i = 0; i < spriteCount; i++) {
                if (!sprites[i].alive) {
                    removeSprite(i);
                    i--;
                }
            }
        }

        if (bullets != null) {
            for (int i = 0; i < bulletCount; i++) {
                if (!bullets[i].alive) {
                    removeFrame(i);
                    i--;
                }
            }
        }

        // Clearing hero.bombActive when the skill object dies is what lets useBomb fire the next
        // one.
        if ((skill != null) && (!skill.alive)) {
            if (hero != null) {
                hero.bombActive = false;
            }

            skill = null;
        }

        if ((hero != null) && (!hero.alive)) {
            hero = null;
        }
        if (items != null) {
            for (int i = 0; i < itemCount; i++) {
                if (!items[i].alive) {
                    removeItem(i);
                    i--;
                }
            }
        }

        if (effects != null) {
            for (int i = 0; i < effectCount; i++) {
                if (!effects[i].alive) {
                    removeEffect(i);
                    i--;
                }
            }
        }
    }

    /**
     * Nulls the hero and every pool slot and restarts frameCount, so the frame-keyed spawns in
     * updatePlay begin again.
     */
    public void clearAllLists()
    {
        hero = null;

        clearEnemies();
        clearShotList();
        clearBulletList();
        clearSpriteList();
        clearEffectList();
        clearItemList();

        frameCount = 0;
    }

    /**
     * Drops and items read the hero's position before clearHero nulls it. With lives left a new
     * hero spawns; otherwise state 8 starts the countdown.
     */
    public void handleHeroDeath()
    {
        spawnExplosion(hero);
        spawnItems(hero);
        hud.addMiss();
        clearHero();
        hud.loseLife();
        if (hud.getLives() > 0)
            createHero();
        else
            state = 8;
    }

    /**
     * The addScore at the top runs for every item. Types 26 and 27 add the score a second time
     * when shotLevel is already 3. Type 26 raises the level by one, and 27 jumps it to 3. Type 28
     * adds to hero.bombs, the counter useBomb spends, and 29 adds a hud life. Types 26 to 29
     * require a non-null hero.
     */
    public void collectItem(GameObject item)
    {
        hud.addScore(item.points);
        if (item.type == 26) {
            if (hero.shotLevel < 3) {
                hero.shotLevel++;
                addEffect(61, 0, hero.screenX, hero.screenY, item.type);
            } else {
                hud.addScore(item.points);
                addEffect(61, 2, hero.screenX, hero.screenY, item.type);
            }
        } else if (item.type == 27) {
            if (hero.shotLevel < 3) {
                hero.shotLevel = 3;
                addEffect(61, 0, hero.screenX, hero.screenY, item.type);
            } else {
                hud.addScore(item.points);
                addEffect(61, 2, hero.screenX, hero.screenY, item.type);
            }
        } else if (item.type == 28) {
            hero.bombs++;
        } else if (item.type == 29) {
            hud.addLife();
            addEffect(61, 3, hero.screenX, hero.screenY, item.type);
        }
    }

    public void onEnemyHit(GameObject target)
    {
        // Scores and counts the kill, then places the explosion and any drop at the target's
        // centre.
        hud.addScore(target.points);
        hud.addKill();
        spawnExplosion(target);
        spawnItems(target);
        // a destroyed boss ends the stage
        if (target.type == 37 || target.type == 62 || target.type == 63 || target.type == 70) {
            // Of the stage 4 group spawned at frame 900, only type 63 is in this list, so
            // destroying it ends that stage. Drops were spawned above, so they use the boss
            // position. Only the count drops: linkSprites and the bomb are still looping over the
            // enemy slots, so they keep their objects.
            stageEnding = true;
            clearShotList();
            enemyCount = 0;
        }
        // unlockedOption is switched on by finishing stage 5, or from the settings once gameCleared
        // is 1. While it is on, destroyed enemies answer with spawnWave codes.
        if (unlockedOption == 1) {
            switch (target.type) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 12:
            case 46:
                spawnWave(211, target.centerX, target.centerY);
                break;
            case 2:
            case 9:
                spawnWave(113, target.centerX, target.centerY);
                break;
            case 5:
            case 10:
            case 11:
            case 39:
            case 55:
                spawnWave(114, target.centerX, target.centerY);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Player bullets, side sprites and the skill are tested against each enemy. The hero is tested
     * against enemies, items and enemy shots, and enemy shots against the skill.
     */
    public void linkSprites()
    {
        if (enemies != null) {
            for (int i = 0; i < enemyCount; i++) {
                enemies[i].attackGroup(bullets);
                enemies[i].attackAll(sprites);
                enemies[i].takeHit(skill);
            }
        }

        if (hero != null) {
            hero.collideWithEnemies(enemies);
            hero.collideWithItems(items);
            hero.collideWithShots(shots);
        }

        for (int i = 0; i < shotCount; i++)
            shots[i].onCollide(skill);
    }

    public void stopMusic()
    {
        GameUtils.stopMidi();
    }

    /**
     * Resumes only with sound on. States 2 and 10 call playMidi directly, the play-related states
     * go through playStageMusic and its stage check, and states 0, 3 and 5 play nothing.
     */
    public void resumeMusic()
    {
        if (soundOption == 0) {
            switch (state) {
            case 2:
                GameUtils.playMidi(true);
                break;
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
                playStageMusic();
                break;
            case 10:
                GameUtils.playMidi(true);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Collects frame sizes of sequences 16, 23, 24 and 25 indexed by shot level. Level 0 fires two
     * sequence-16 bullets either side of the centre, and levels 1 to 3 fire one larger bullet
     * centred on it. shotLevel must be 0 to 3, since it indexes the arrays before the switch.
     * Example: heroX 88 and width 10 at level 1 give x = 83.
     */
    private void fireCannonShots()
    {
        int heroY = hero.screenY;
        int heroX = hero.centerX;
        int[] widths = new int[4];
        int[] heights = new int[4];
        Hitbox frame = resourcePack.getSequenceFrame(16, 0);
        widths[0] = frame.endX;
        heights[0] = frame.endY;
        frame = resourcePack.getSequenceFrame(23, 0);
        widths[1] = frame.endX;
        heights[1] = frame.endY;
        frame = resourcePack.getSequenceFrame(24, 0);
        widths[2] = frame.endX;
        heights[2] = frame.endY;
        frame = resourcePack.getSequenceFrame(25, 0);
        widths[3] = frame.endX;
        heights[3] = frame.endY;
        int x = heroX - widths[hero.shotLevel] / 2;
        int y = heroY - heights[hero.shotLevel];
        switch (hero.shotLevel) {
        case 0:
            addBullet(16, heroX - widths[0] - 1, heroY - heights[0], 90);
            addBullet(16, heroX + 2, heroY - heights[0], 90);
            break;
        case 1:
            addBullet(23, x, y, 90);
            break;
        case 2:
            addBullet(24, x, y, 90);
            break;
        case 3:
            addBullet(25, x, y, 90);
            break;
        default:
            break;
        }
    }

    /**
     * Each level fires two bullets of its own sequence (19, 43, 44 or 45), centred on heroX, the
     * second 4 pixels higher.
     */
    private void fireTwinShots()
    {
        int heroY = hero.screenY;
        int heroX = hero.centerX;
        int[] widths = new int[4];
        int[] heights = new int[4];
        Hitbox frame = resourcePack.getSequenceFrame(19, 0);
        widths[0] = frame.endX;
        heights[0] = frame.endY;
        frame = resourcePack.getSequenceFrame(43, 0);
        widths[1] = frame.endX;
        heights[1] = frame.endY;
        frame = resourcePack.getSequenceFrame(44, 0);
        widths[2] = frame.endX;
        heights[2] = frame.endY;
        frame = resourcePack.getSequenceFrame(45, 0);
        widths[3] = frame.endX;
        heights[3] = frame.endY;
        switch (hero.shotLevel) {
        case 0: {
            int x = heroX - widths[0] / 2;
            int y = heroY - heights[0];
            addBullet(19, x, y, 90);
            addBullet(19, x, y - 4, 90);
            break;
        }
        case 1: {
            int x = heroX - widths[1] / 2;
            int y = heroY - heights[1];
            addBullet(43, x, y, 90);
            addBullet(43, x, y - 4, 90);
            break;
        }
        case 2: {
            int x = heroX - widths[2] / 2;
            int y = heroY - heights[2];
            addBullet(44, x, y, 90);
            addBullet(44, x, y - 4, 90);
            break;
        }
        case 3: {
            int x = heroX - widths[3] / 2;
            int y = heroY - heights[3];
            addBullet(45, x, y, 90);
            addBullet(45, x, y - 4, 90);
            break;
        }
        default:
            break;
        }
        if (blinkPhase == 0) {
            blinkPhase = 1;
        } else {
            blinkPhase = 0;
        }
    }

    /**
     * Levels 0 to 3 fire 2, 4, 6 and 8 bullets of sequence 18, w + 1 apart, with the middle pair
     * highest and each outer pair one pixel lower. Example: heroX 88 and w 4 at level 1 put
     * bullets at x 79, 84, 89 and 94.
     */
    private void fireFanShots()
    {
        int heroY = hero.screenY;
        int heroX = hero.centerX;
        Hitbox frame = resourcePack.getSequenceFrame(18, 0);
        short w = frame.endX;
        short h = frame.endY;
        switch (hero.shotLevel) {
        case 0:
            addBullet(18, heroX - w, heroY - h - 1, 90);
            addBullet(18, heroX + 1, heroY - h - 1, 90);
            break;
        case 1:
            addBullet(18, heroX - w - 1 - w, heroY - h - 1, 90);
            addBullet(18, heroX - w, heroY - h - 2, 90);
            addBullet(18, heroX + 1, heroY - h - 2, 90);
            addBullet(18, heroX + 1 + w + 1, heroY - h - 1, 90);
            break;
        case 2:
            addBullet(18, heroX - w - 1 - w - 1 - w, heroY - h, 90);
            addBullet(18, heroX - w - 1 - w, heroY - h - 1, 90);
            addBullet(18, heroX - w, heroY - h - 2, 90);
            addBullet(18, heroX + 1, heroY - h - 2, 90);
            addBullet(18, heroX + 1 + w + 1, heroY - h - 1, 90);
            addBullet(18, heroX + 1 + w + 1 + w + 1, heroY - h, 90);
            break;
        case 3:
            addBullet(18, heroX - w - 1 - w - 1 - w - 1 - w, heroY - h + 1, 90);
            addBullet(18, heroX - w - 1 - w - 1 - w, heroY - h, 90);
            addBullet(18, heroX - w - 1 - w, heroY - h - 1, 90);
            addBullet(18, heroX - w, heroY - h - 2, 90);
            addBullet(18, heroX + 1, heroY - h - 2, 90);
            addBullet(18, heroX + 1 + w + 1, heroY - h - 1, 90);
            addBullet(18, heroX + 1 + w + 1 + w + 1, heroY - h, 90);
            addBullet(18, heroX + 1 + w + 1 + w + 1 + w + 1, heroY - h + 1, 90);
            break;
        default:
            break;
        }
    }

    /**
     * Levels 0 to 3 fire 1, 2, 4 and 6 bullets of sequence 17. From level 2 the outer bullets lean
     * out, 105 on the left and 75 on the right, 15 degrees either side of 90, and sit w + 4 apart
     * and lower.
     */
    private void fireSpreadShots()
    {
        int heroY = hero.screenY;
        int heroX = hero.centerX;
        Hitbox frame = resourcePack.getSequenceFrame(17, 0);
        short w = frame.endX;
        short h = frame.endY;
        switch (hero.shotLevel) {
        case 0:
            addBullet(17, heroX - w / 2, heroY - h - 1, 90);
            break;
        case 1:
            addBullet(17, heroX - w - 1, heroY - h - 1, 90);
            addBullet(17, heroX + 2, heroY - h - 1, 90);
            break;
        case 2:
            addBullet(17, heroX - w - 1 - w - 4, heroY - h, 105);
            addBullet(17, heroX - w - 1, heroY - h - 2, 90);
            addBullet(17, heroX + 2, heroY - h - 2, 90);
            addBullet(17, heroX + 2 + w + 4, heroY - h, 75);
            break;
        case 3:
            addBullet(17, heroX - w - 1 - w - 4 - w - 4, heroY - h + 2, 105);
            addBullet(17, heroX - w - 1 - w - 4, heroY - h, 105);
            addBullet(17, heroX - w - 1, heroY - h - 2, 90);
            addBullet(17, heroX + 2, heroY - h - 2, 90);
            addBullet(17, heroX + 2 + w + 4, heroY - h, 75);
            addBullet(17, heroX + 2 + w + 4 + w + 4, heroY - h + 2, 75);
            break;
        default:
            break;
        }
    }

    // side missiles; the frame of sequence 20 is angle / 30
    private void fireSideMissiles()
    {
        // Left missiles are placed by their own frame width so their right edge is 2 pixels left
        // of the hero; right missiles start 2 pixels past its right edge. Level 0 fires none,
        // level 1 two at 90, level 2 four at 30, 330, 150 and 210, and level 3 six at 60, 0, 300,
        // 120, 180 and 240, each centred on midY or 5 pixels above or below.
        int left = hero.screenX;
        int right = hero.screenX + hero.width;
        int midY = hero.centerY;
        int[] widths = new int[12];
        int[] heights = new int[12];
        for (int i = 0; i < 12; i++) {
            Hitbox frame = resourcePack.getSequenceFrame(20, i);
            widths[i] = frame.endX;
            heights[i] = frame.endY;
        }
        switch (hero.shotLevel) {
        case 1: {
            int angle = 90;
            int frameIndex = angle / 30;
            int x = left - widths[frameIndex] - 2;
            int y = midY - heights[frameIndex] / 2;
            addSprite(20, x, y, angle);
            addSprite(20, right + 2, y, angle);
            break;
        }
        case 2: {
            int angle = 30;
            addSprite(20, right + 2, midY - 5 - heights[angle / 30] / 2, angle);
            angle = 330;
            addSprite(20, right + 2, midY + 5 - heights[angle / 30] / 2, angle);
            angle = 150;
            int frameIndex = angle / 30;
            addSprite(20, left - widths[frameIndex] - 2, midY - 5 - heights[frameIndex] / 2, angle);
            angle = 210;
            frameIndex = angle / 30;
            addSprite(20, left - widths[frameIndex] - 2, midY + 5 - heights[frameIndex] / 2, angle);
            break;
        }
        case 3: {
            int angle = 60;
            addSprite(20, right + 2, midY - 5 - heights[angle / 30] / 2, angle);
            angle = 0;
            addSprite(20, right + 2, midY - heights[angle / 30] / 2, angle);
            angle = 300;
            addSprite(20, right + 2, midY + 5 - heights[angle / 30] / 2, angle);
            angle = 120;
            int frameIndex = angle / 30;
            addSprite(20, left - widths[frameIndex] - 2, midY - 5 - heights[frameIndex] / 2, angle);
            angle = 180;
            frameIndex = angle / 30;
            addSprite(20, left - widths[frameIndex] - 2, midY - heights[frameIndex] / 2, angle);
            angle = 240;
            frameIndex = angle / 30;
            addSprite(20, left - widths[frameIndex] - 2, midY + 5 - heights[frameIndex] / 2, angle);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Fires only at shot level 3: two sequence-22 sprites just left and right of centre, with
     * their bottoms on the hero's centre line.
     */
    private void fireSpecialA()
    {
        int heroX = hero.centerX;
        int heroY = hero.centerY;
        Hitbox frame = resourcePack.getSequenceFrame(22, 0);
        short w = frame.endX;
        short h = frame.endY;
        switch (hero.shotLevel) {
        case 3:
            addSprite(22, heroX - w - 2, heroY - h, 90);
            addSprite(22, heroX + 1, heroY - h, 90);
            break;
        default:
            break;
        }
    }

    /**
     * Levels 1 to 3 fire two sequence-21 sprites centred on the hero's left and right edges,
     * ending at midY; level 0 fires none.
     */
    private void fireSpecialB()
    {
        int left = hero.screenX;
        int right = hero.screenX + hero.width;
        int midY = hero.centerY;
        Hitbox frame = resourcePack.getSequenceFrame(21, 0);
        short w = frame.endX;
        short h = frame.endY;
        switch (hero.shotLevel) {
        case 1:
        case 2:
        case 3:
            addSprite(21, left - w / 2, midY - h, 90);
            addSprite(21, right - w / 2, midY - h, 90);
            break;
        default:
            break;
        }
    }

    private void spawnShield()
    {
        createSkill(40, hero.centerX, hero.centerY);
    }

    private void spawnMissile()
    {
        createSkill(41, scrWidth / 2, scrHeight);
    }

    private void spawnBlast()
    {
        createScreenSkill(100);
    }

    /**
     * Centres the sequence-42 skill on heroX with its bottom 5 pixels above the hero's top.
     */
    private void spawnDrone()
    {
        int heroY = hero.screenY;
        int heroX = hero.centerX;
        Hitbox frame = resourcePack.getSequenceFrame(42, 0);
        short w = frame.endX;
        short h = frame.endY;
        createSkill(42, heroX - w / 2, heroY - h - 5);
    }

    /**
     * Bullets fly at the given angle; the remaining BurstEnemy arguments are fixed at 0, 0, 0 and
     * -1.
     */
    private void addBullet(int role, int x, int y, int angle)
    {
        if (bullets[bulletCount] == null)
            bullets[bulletCount] = new BurstEnemy(this, role, x, y, angle, 0, 0, 0, -1);
        else {
            bullets[bulletCount].start(this, role, x, y, angle, 0, 0, 0, -1);
        }

        bulletCount += 1;
    }

    /**
     * Same rotation as removeShot, for player bullets.
     */
    private void removeFrame(int index)
    {
        BurstEnemy bullet = bullets[index];
        bullet.setPaused(true);

        for (int i = index + 1; i < bulletCount; i++) {
            bullets[(i - 1)] = bullets[i];
        }
        bullets[(bulletCount - 1)] = bullet;

        bulletCount -= 1;
    }

    /**
     * Reuses a parked side sprite at slot spriteCount through reset, or constructs one.
     */
    private void addSprite(int role, int x, int y, int angle)
    {
        if (sprites[spriteCount] == null)
            sprites[spriteCount] = new PlayerSprite(this, role, x, y, angle);
        else {
            sprites[spriteCount].reset(this, role, x, y, angle);
        }

        spriteCount += 1;
    }

    /**
     * Same rotation as removeShot, for side sprites.
     */
    private void removeSprite(int index)
    {
        PlayerSprite sprite = sprites[index];
        sprite.setPaused(true);

        for (int i = index + 1; i < spriteCount; i++) {
            sprites[(i - 1)] = sprites[i];
        }
        sprites[(spriteCount - 1)] = sprite;

        spriteCount -= 1;
    }

    /**
     * Replaces any current skill; useBomb calls the skill spawns only while bombActive is false.
     */
    private void createSkill(int role, int x, int y)
    {
        skill = new SkillEffect(this, role, x, y);
    }

    private void createScreenSkill(int duration)
    {
        skill = new SkillEffect(this, duration);
    }

    /**
     * Nulls the listed image fields, publicImage included, so anything drawn afterwards needs a
     * reload such as the one in resetVars.
     */
    void releaseAllImages()
    {
        titleImage = null;
        menuImage = null;
        gameMenuImage = null;
        enemyImage = null;
        specialImage = null;
        jetImage = null;
        fighterImage = null;
        effectImage = null;
        supportImage = null;
        missileImage = null;
        bossImage = null;
        ballImage = null;
        completeImage = null;
        mapImage = null;
        extraImage = null;
        logo1Image = null;
        publicImage = null;
    }
}
