/*
 * Moves and draws one object of type 20, 21 or 22 on the GameScreen. The constructor and reset
 * both set a velocity of frame units along the given angle, negating the sine so that a positive
 * sine points up the screen. reset first reloads position, hp, speed and anchor parts from the
 * type's level data. Type 20 locks onto a random living enemy, re-aims at it from inside draw, and
 * shows one of 12 frames chosen by its angle. Type 21 always shows frame 0, and type 22 plays an
 * animator.
 */
import javax.microedition.lcdui.Graphics;

public class PlayerSprite extends GameObject
{
  private int lockFrames;
  private final int lockDuration;
  public Monster target;
  private SpriteAnimator animation;
  private int angle;
  private int aimAngle;
  private int phase;

  public PlayerSprite(GameScreen screen, int type, int posX, int posY, int angle)
  {
    super(screen, posX, posY, type);
    lockDuration = 2;

    this.state = 5;
    this.offsetX = GameUtils.cosFixed(angle).multiply(frame);
    this.offsetY = GameUtils.sinFixed(angle).multiply(frame).negate();
    this.angle = 0;
    this.target = null;

    switch (this.type)
    {
    case 20:
      this.angle = angle;
      phase = 0;
      if (this.world.enemyCount > 0)
        acquireTarget(this.world.enemies);
      // The angle is rounded to the nearest 30-degree step to pick one of 12 frames. 44 degrees
      // gives 59 / 30 = 1, and 350 gives 365 / 30 = 12, which wraps to frame 0.
      int frameIndex = (this.angle + 15) / 30;
      if (frameIndex >= 12)
        frameIndex = 0;
      loadFrame(this.type, frameIndex);
      break;

    case 22:
      this.animation = world.makeButton(this.type, 0, true);
      break;

    default:
      break;
    }
    this.paused = false;
  }

  public void reset(GameScreen screen, int type, int posX, int posY, int angle)
  {
    this.world = screen;
    LevelData definition = this.world.resourcePack.getSequence(type);

    // Positions are stored as Fixed values built from the pixel value times 10000. screenX and
    // screenY are taken back from them with toInt.
    this.x = new Fixed((posX * 10000));
    this.y = new Fixed((posY * 10000));
    this.screenX = this.x.toInt();
    this.screenY = this.y.toInt();
    this.points = 0;
    this.type = type;
    this.hp = definition.hp;
    this.frame = definition.speed;
    this.partCount = definition.anchorCount;

    this.parts = definition.anchors;

    this.alive = true;
    this.offscreenOk = false;
    this.active = true;
    this.state = 5;
    this.offsetX = GameUtils.cosFixed(angle).multiply(frame);
    this.offsetY = GameUtils.sinFixed(angle).multiply(frame).negate();
    this.angle = 0;
    this.target = null;

    switch (this.type)
    {
    case 20:
      this.angle = angle;
      phase = 0;
      if (this.world.enemyCount > 0)
        acquireTarget(this.world.enemies);
      int frameIndex = (this.angle + 15) / 30;
      if (frameIndex >= 12)
        frameIndex = 0;
      loadFrame(this.type, frameIndex);
      break;

    case 22:
      animation = this.world.makeButton(this.type, 0, true);
      break;

    default:
      break;
    }
    this.paused = false;
  }

  public void acquireTarget(Monster[] enemies)
  {
    // Only one random slot in 0 to enemyCount - 1 is tried. A dead enemy there leaves target null
    // rather than trying another, and a live one restarts the re-aim countdown. Both callers check
    // enemyCount > 0 first, so the range is never empty.
    int index = GameUtils.randomRange(0, world.enemyCount - 1);
    if (enemies[index].alive)
    {
      target = enemies[index];
      lockFrames = lockDuration;
    }
    else
    {
      target = null;
    }
  }

  public void draw(Graphics graphics)
  {
    int defaultFrame = 0;

    if (!isAlive())
      return;

    switch (type)
    {
    case 20:
      if (target != null)
      {
        if (!target.alive)
          target = null;

        // 每隔几帧重新朝目标转向
        else if (lockFrames == 0)
        {
          // Aims at partX[0] plus half of partWidth[0], and at partY[0] plus half of partHeight[0].
          // The dy is negated to match the upward angle convention.
          angle = GameUtils.atan2Degrees(
              target.partX[0] + target.partWidth[0] / 2 - centerX,
              -(target.partY[0] + target.partHeight[0] / 2 - centerY));
          // The velocity becomes frame units along the fresh aim plus phase units along aimAngle.
          // phase is 0 after the constructor or reset, so that second term adds nothing. The angle
          // is then recomputed from the summed velocity, so the chosen frame follows the actual
          // direction of travel.
          offsetX = GameUtils.cosFixed(angle).multiply(frame)
              .add(GameUtils.cosFixed(aimAngle).multiply(phase));
          offsetY = GameUtils.sinFixed(angle).multiply(frame).negate()
              .add(GameUtils.sinFixed(aimAngle).multiply(phase).negate());
          angle = GameUtils.atan2Degrees(offsetX.toInt(),
              -offsetY.toInt());
          // The countdown runs 2, 1, 0 and then re-aims, so a live target is re-aimed at on every
          // third draw.
          lockFrames = lockDuration;
        }
        else
        {
          lockFrames--;
        }
      }

      int frameIndex20 = (angle + 15) / 30;
      if (frameIndex20 >= 12)
        frameIndex20 = 0;
      world.drawSprite(graphics, type, frameIndex20, x.toInt(), y.toInt(), false, false);
      loadFrame(type, frameIndex20);
      break;

    case 21:
      world.drawSprite(graphics, type, defaultFrame, x.toInt(), y.toInt(), false, false);
      loadFrame(type, defaultFrame);
      break;

    case 22:
      world.drawButton(graphics, animation, x.toInt(), y.toInt());
      applyMove(animation, x.toInt(), y.toInt());
      break;

    default:
      break;
    }
  }
}
