/*
 * Runs the title, level intro, game, settings, instructions, about, stage-clear and game-over
 * screens. mode (12 to 19) picks the screen, and each drawCurrent call draws one frame of it. The
 * constructor builds button animators from sprite sets 50 and 51, creates the hero for the
 * selected plane and starts the star field. Timers only move as screens are drawn, so all timing
 * here is counted in draws. The stage-clear and game-over screens hand control back by setting the
 * GameScreen's state to 3 and releasing its menu images.
 */
import javax.microedition.lcdui.Graphics;

public class StageScreen
{
  public int mode;
  public int menuSelection;
  public int stage;
  public int frame;
  public int planeIndex;
  public int timer;
  public int blinkTimer;
  private SpriteAnimator[] levelIcons = new SpriteAnimator[5];
  private SpriteAnimator[] planeFrames = new SpriteAnimator[4];
  private SpriteAnimator[] planeFramesAlt = new SpriteAnimator[4];
  private SpriteAnimator[] infoIcons = new SpriteAnimator[6];
  private SpriteAnimator bulletSprite;
  private int shotInterval;
  private int shotCountdown;
  private int startX;
  private int menuSpan;
  private int screenHeight;
  private int scrollX;
  private int scrollY;
  private int planeX;
  private int planeY;
  private int planeSpacing;
  private GameScreen game;

  public StageScreen(GameScreen game)
  {
    int idx = 0;

    this.game = game;
    // Starts on the title screen. drawCurrent draws nothing for a mode outside 12 to 19.
    this.mode = 12;

    this.menuSelection = 0;
    this.stage = 0;
    this.planeIndex = 0;
    this.frame = 0;
    // shotInterval is the number of draws the hero stays armed in drawGame before a 5-draw unarmed
    // pause.
    this.shotInterval = 15;
    this.timer = 100;
    this.blinkTimer = 20;
    this.shotCountdown = this.shotInterval;

    // Set 50 frames 0 to 4 become levelIcons and frames 5 to 10 become infoIcons. Set 51 frames 1
    // to 4 and 5 to 8 fill planeFrames and planeFramesAlt, with the latter made with false instead
    // of true. Set 51 frame 0 becomes bulletSprite.
    for (idx = 0; idx < 5; idx++)
    {
      this.levelIcons[idx] = this.game.makeButton(50, idx, true);
    }

    for (idx = 1; idx <= 4; idx++)
    {
      this.planeFrames[idx - 1] = this.game.makeButton(51, idx, true);
      this.planeFramesAlt[idx - 1] = this.game.makeButton(51, idx + 4, false);
    }

    for (idx = 0; idx < 6; idx++)
    {
      this.infoIcons[idx] = this.game.makeButton(50, idx + 5, true);
    }

    this.bulletSprite = this.game.makeButton(51, 0, true);
    this.startX = 40;
    this.menuSpan = this.game.screenWidth - 40;
    this.screenHeight = this.game.screenHeight;
    this.scrollX = 0;
    this.scrollY = 0;
    this.planeX = 19;
    this.planeY = 33;
    this.planeSpacing = 43;
    createPlayer();
    this.game.starField.start(0);
  }

  public void drawCurrent(Graphics graphics)
  {
    switch (mode)
    {
    case 12:
      drawTitle(graphics);
      break;

    case 13:
      drawLevelIntro(graphics);
      break;

    case 14:
      drawGame(graphics);
      break;

    case 15:
      drawSettings(graphics);
      break;

    case 16:
      drawInstructions(graphics);
      break;

    case 17:
      drawAbout(graphics);
      break;

    case 18:
      drawStageClear(graphics);
      break;

    case 19:
      drawGameOver(graphics);
      break;

    default:
      break;
    }
  }

  public void createPlayer()
  {
    // Frame 0 of sequence 35 supplies endX and endY for placing every plane. With screenWidth 176,
    // screenHeight 208, endX 24 and endY 20, the hero goes to x = 40 + (136 - 24) / 2 = 96 and y =
    // 208 - 20 - 15 = 173.
    Hitbox itemRange = game.resourcePack.getSequenceFrame(35, 0);

    // planeIndex 0 to 3 maps to hero types 33, 35, 34 and 36, the same order drawPlanes stacks
    // them in. Any other value leaves game.hero as it was when the flags below are set.
    switch (this.planeIndex)
    {
    case 0:
      game.hero = new TurretEnemy(game, 33, this.startX + (this.menuSpan - itemRange.endX) / 2, this.screenHeight - itemRange.endY - 15, 0);
      break;

    case 1:
      game.hero = new TurretEnemy(game, 35, this.startX + (this.menuSpan - itemRange.endX) / 2, this.screenHeight - itemRange.endY - 15, 0);
      break;

    case 2:
      game.hero = new TurretEnemy(game, 34, this.startX + (this.menuSpan - itemRange.endX) / 2, this.screenHeight - itemRange.endY - 15, 0);
      break;

    case 3:
      game.hero = new TurretEnemy(game, 36, this.startX + (this.menuSpan - itemRange.endX) / 2, this.screenHeight - itemRange.endY - 15, 0);
      break;

    default:
      break;
    }

    game.hero.armed = true;
    game.hero.blinkTimer = 0;
    game.hero.actionStep = 0;
  }

  public void resetState()
  {
    this.planeFramesAlt[this.planeIndex].frameIndex = 0;
    this.shotCountdown = this.shotInterval;
    this.game.animatorsFrozen = false;
    this.game.paused = false;
    this.game.frozen = false;
  }

  private void drawTitle(Graphics graphics)
  {
    GameUtils.drawImageRegion(graphics, 0, 0, 176, 208, this.game.titleImage, 0, 0, false, false);

    // frame counts 0 to 4, and the strip is drawn only on counts 0 and 1. Count 4 resets to 0
    // without drawing, so the strip shows on 2 of every 5 draws.
    if (this.frame < 4)
    {
      if (this.frame < 2)
      {
        GameUtils.drawImageRegion(graphics, this.game.screenWidth / 2 - 31, this.game.screenHeight - 13 - 5, 62, 13, this.game.titleImage, 0, 208, false, false);
      }
      this.frame++;
    }
    else if (this.frame == 4)
    {
      this.frame = 0;
    }
  }

  private void drawLevelIntro(Graphics graphics)
  {
    GameUtils.fillColorRect(graphics, 0, 0, 176, 208, 0, 0, 0);
    drawBackground(graphics);

    // menuSelection 0 to 4 picks the level icon and one label. Any larger value shows icon 0 with
    // a different set of image pieces.
    if (this.menuSelection <= 4)
    {
      game.drawButton(graphics, this.levelIcons[this.menuSelection], 0, 105);
      GameUtils.drawImageRegion(graphics, 120, 180, 44, 17, this.game.menuImage, 0, 113, false, false);
      GameUtils.drawImageRegion(graphics, 129, 183, 25, 11, this.game.menuImage, 26, 36, false, false);
    }
    else
    {
      game.drawButton(graphics, this.levelIcons[0], 0, 105);
      GameUtils.drawImageRegion(graphics, 30, 48, 44, 17, this.game.menuImage, 0, 113, false, false);
      GameUtils.drawImageRegion(graphics, 40, 51, 25, 11, this.game.menuImage, 0, 12, false, false);
      GameUtils.drawImageRegion(graphics, 120, 180, 44, 17, this.game.menuImage, 0, 96, false, false);
      GameUtils.drawImageRegion(graphics, 129, 183, 25, 11, this.game.menuImage, 26, 24, false, false);
    }
  }

  private void drawHelpText(Graphics graphics)
  {
    GameUtils.fillColorRect(graphics, 0, 0, 176, 208, 0, 0, 0);
    drawBackground(graphics);

    String helpText = "";
    GameUtils.drawImageRegion(graphics, 66, 10, 44, 17, this.game.menuImage, 0, 96, false, false);
    GameUtils.drawImageRegion(graphics, 76, 13, 25, 11, this.game.menuImage, 78, 0, false, false);

    // Key layout 0 gets one help text, and every other value gets the second one.
    if (this.game.keyLayout == 0)
    {
      helpText = "数字键2468：4方向移动|数字键1379：斜向移动|0键：发弹开关|＃键：爆弹|*键：暂停|游戏中左软键：爆弹|右软键：弹出菜单";
    }
    else
    {
      helpText = "数字键45：左右移动|数字键12：向上移动|数字键78：向下移动|数字键0/3：发弹切换|数字键6/9/＃键：爆弹|*键：暂停|游戏中右软键：爆弹|左软键：弹出菜单";
    }

    GameUtils.drawWrappedText(graphics, helpText, -1, 0, 0, 2, 30, 172, 178, 1L, 255, 255, 255);
  }

  private void drawInstructions(Graphics graphics)
  {
    String helpText;

    // The box is built and filled only once. While helpBox stays set, a later keyLayout change
    // does not alter its text.
    if (this.game.helpBox == null)
    {
      this.game.helpBox = new MessageBox();
      this.game.helpBox.setBounds(0, 0, 176, 208);
      this.game.helpBox.setPosition(0, 0);

      if (this.game.keyLayout == 0)
      {
        helpText = GameUtils.helpTextPrimary;
      }
      else
      {
        helpText = GameUtils.helpTextAlternate;
      }

      this.game.helpBox.setText(helpText);
    }

    this.game.helpBox.paint(graphics);
  }

  private void drawAbout(Graphics graphics)
  {
    GameUtils.fillColorRect(graphics, 0, 0, 176, 208, 0, 0, 0);
    drawBackground(graphics);
    GameUtils.drawWrappedText(graphics, "王牌战机II|V1.0|示例工作室|000-00000000|support@studio.example", -1, 0, 30, 0, 0, 176, 208, 2L, 255, 255, 255);
  }

  private void drawSettings(Graphics graphics)
  {
    GameUtils.fillColorRect(graphics, 0, 0, 176, 208, 0, 0, 0);
    drawBackground(graphics);

    // stage indexes the six infoIcons, so it must stay between 0 and 5. For soundOption,
    // unlockedOption and keyLayout, any value other than 0 or 1 draws no marker.
    game.drawButton(graphics, this.infoIcons[this.stage], 0, 105);

    if (this.game.soundOption == 0)
    {
      this.game.drawSprite(graphics, 53, 12, 112, 52, false, false);
    }
    else if (this.game.soundOption == 1)
    {
      this.game.drawSprite(graphics, 53, 13, 141, 53, false, false);
    }

    if (this.game.unlockedOption == 0)
    {
      this.game.drawSprite(graphics, 53, 10, 114, 80, false, false);
    }
    else if (this.game.unlockedOption == 1)
    {
      this.game.drawSprite(graphics, 53, 11, 142, 80, false, false);
    }

    // lives and continues are used directly as frame numbers of sprite 53.
    this.game.drawSprite(graphics, 53, this.game.lives, 128, 104, false, false);
    this.game.drawSprite(graphics, 53, this.game.continues, 128, 130, false, false);

    if (this.game.keyLayout == 0)
    {
      this.game.drawSprite(graphics, 53, 10, 114, 157, false, false);
    }
    else if (this.game.keyLayout == 1)
    {
      this.game.drawSprite(graphics, 53, 11, 142, 157, false, false);
    }
  }

  private void drawGame(Graphics graphics)
  {
    GameUtils.fillColorRect(graphics, 0, 0, 176, 208, 0, 0, 0);
    this.game.updateBullets();
    this.game.cullDeadSprites();

    // actionStep 0 to 3 runs the hero's actions and 4 uses a bomb. The countdown at the end of
    // this method advances the step.
    if (this.game.hero.actionStep < 4)
      this.game.handleHeroActions();

    else if (this.game.hero.actionStep == 4)
      this.game.useBomb();

    // Layers are painted back to front: grid, skill, bullets, player layer, the selected plane's
    // two animators, the plane column and then bulletSprite beside it.
    drawBackground(graphics);
    this.game.drawSkill(graphics);
    this.game.drawBullets(graphics);
    this.game.drawPlayerLayer(graphics);
    game.drawButton(graphics, this.planeFrames[this.planeIndex], 0, 105);
    game.drawButton(graphics, this.planeFramesAlt[this.planeIndex], 0, 105);
    drawPlanes(graphics);
    drawPlayer(graphics);

    // With shotInterval 15, the hero is armed for 15 draws and unarmed for the next 5, while the
    // countdown runs 0 down to -4. On the draw after that, actionStep advances, wrapping past 4 to
    // 0, and the countdown refills. Each step therefore lasts 21 draws.
    if (this.shotCountdown > 0)
    {
      this.game.hero.armed = true;
      this.shotCountdown--;
    }
    else if (this.shotCountdown > -5)
    {
      this.game.hero.armed = false;
      this.shotCountdown--;
    }
    else
    {
      this.game.hero.actionStep++;
      if (this.game.hero.actionStep > 4)
        this.game.hero.actionStep = 0;
      this.shotCountdown = this.shotInterval;
    }
  }

  /**
   * Shows the help text for 100 draws. On the draw that reaches 0, the timer is refilled for the
   * next visit, and gameCleared chooses between the game-over screen and going straight to game
   * state 3.
   */
  private void drawStageClear(Graphics graphics)
  {
    if (this.timer > 0)
    {
      drawHelpText(graphics);
      this.timer--;
    }

    // This test is separate from the one above, so the draw that brings the timer to 0 also
    // switches screens at once.
    if (this.timer == 0)
    {
      this.timer = 100;

      if (this.game.gameCleared == 0)
      {
        // gameCleared 0 leads to the game-over screen, which waits its own 20 draws before the
        // same hand-off to state 3.
        this.mode = 19;
      }
      else
      {
        // blinkTimer is refilled here too, because this path skips the game-over screen that would
        // otherwise refill it.
        this.blinkTimer = 20;
        this.game.state = 3;
        this.game.releaseMenuImages();
      }
    }
  }

  private void drawGameOver(Graphics graphics)
  {
    // Shows the two message strips for 20 draws. As in drawStageClear, the draw that reaches 0
    // hands off to state 3 and refills the timer.
    if (this.blinkTimer > 0)
    {
      GameUtils.fillColorRect(graphics, 0, 0, 176, 208, 0, 0, 0);
      drawBackground(graphics);
      GameUtils.drawImageRegion(graphics, 32, 70, 112, 11, this.game.menuImage, 9, 146, false, false);
      GameUtils.drawImageRegion(graphics, 32, 86, 112, 11, this.game.menuImage, 9, 157, false, false);
      this.blinkTimer--;
    }

    if (this.blinkTimer == 0)
    {
      this.blinkTimer = 20;
      this.game.state = 3;
      this.game.releaseMenuImages();
    }
  }

  // 滚动的背景网格
  public void drawBackground(Graphics graphics)
  {
    int position = 0;

    // Lines are 10 pixels apart, with vertical ones starting at scrollX and horizontal ones at
    // scrollY. Only scrollY advances: it grows by one per draw and drops from 11 back to 1, so the
    // grid moves down a pixel each draw and repeats every 10.
    for (position = this.scrollX; position < this.game.screenWidth; position += 10)
    {
      GameUtils.drawVerticalLine(graphics, position, 0, this.game.screenHeight, 0, 86, 0);
    }

    for (position = this.scrollY; position < this.game.screenHeight; position += 10)
    {
      GameUtils.drawHorizontalLine(graphics, 0, position, this.game.screenWidth, 0, 86, 0);
    }

    this.scrollY++;
    if (this.scrollY > 10)
      this.scrollY -= 10;
  }

  private void drawPlanes(Graphics graphics)
  {
    // Rows are planeSpacing (43) apart from planeY 33, giving y 33, 76, 119 and 162 for types 33,
    // 35, 34 and 36.
    this.game.drawSprite(graphics, 33, 1, this.planeX, this.planeY, false, false);
    this.game.drawSprite(graphics, 35, 1, this.planeX, this.planeY + this.planeSpacing, false, false);
    this.game.drawSprite(graphics, 34, 1, this.planeX, this.planeY + 2 * this.planeSpacing, false, false);
    this.game.drawSprite(graphics, 36, 1, this.planeX, this.planeY + 3 * this.planeSpacing, false, false);
  }

  private void drawPlayer(Graphics graphics)
  {
    // bulletSprite sits 10 pixels left of and 9 pixels above the selected plane's row. For
    // example, planeIndex 2 places it at (9, 110).
    game.drawButton(graphics, this.bulletSprite, this.planeX - 10, this.planeY + this.planeIndex * this.planeSpacing - 9);
  }
}
