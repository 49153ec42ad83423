/**
 * Keeps one run's lives, bombs, score, continues, shot level and plane, plus four tallies held in
 * a Bounds, and turns the tallies into an accuracy percent and a rank from 0 to 4. addScore gives
 * an extra life and spawns an effect at the hero on the shared GameScreen when the score crosses
 * 100000 or 200000. save writes these values and several GameScreen settings as one 11-int record
 * named "game". load assigns them back by the same indexes, so the two methods must change
 * together.
 */
public class GameStats
{
  private GameScreen game;
  /**
   * The add and get methods use these four fields as tallies: left counts kills, top misses, right
   * bombs and bottom shots. Only resetCounters and reset zero them; start leaves them as they are.
   */
  private Bounds counters = new Bounds();
  private int lives;
  private int bombStock;
  private int score;
  private int previousScore;
  private int continues;
  private int shotLevel;
  private int plane;

  public GameStats(GameScreen game, int unused)
  {
    this.game = game;
    shotLevel = 0;
    bombStock = 2;
  }

  public void start(int lives, int score, int continues)
  {
    this.lives = lives;
    this.score = score;
    this.previousScore = this.score;
    this.continues = continues;
    this.bombStock = 2;
    shotLevel = 0;
    this.plane = 33;
  }

  public int addKill()
  {
    counters.left++;
    return counters.left;
  }

  public int addMiss()
  {
    counters.top++;
    return counters.top;
  }

  public int addBomb()
  {
    counters.right++;
    return counters.right;
  }

  public int addShot()
  {
    counters.bottom++;
    return counters.bottom;
  }

  public int getKills()
  {
    return counters.left;
  }

  public int getMisses()
  {
    return counters.top;
  }

  public int getBombs()
  {
    return counters.right;
  }

  public int getShots()
  {
    return counters.bottom;
  }

  public int addLife()
  {
    lives++;
    return lives;
  }

  /**
   * lives never goes below 0, and useContinue clamps continues the same way.
   */
  public int loseLife()
  {
    if (lives > 0)
    {
      lives--;
    }
    return lives;
  }

  public int addScore(int points)
  {
    // previousScore is taken before the add so that the test below can tell a new crossing from a
    // score that was already past a threshold.
    previousScore = score;
    score += points;

    // 分数越过10万或20万时奖励一条命
    if (previousScore < 100000 && score >= 100000 || previousScore < 200000 && score >= 200000)
    {
      // Both thresholds share one if, so a single add that jumps from 95000 to 205000 gives only
      // one life. 95000 plus 10000 gives 105000 and one life.
      addLife();
      game.addEffect(61, 3, game.hero.screenX, game.hero.screenY, game.hero.type);
    }
    return score;
  }

  public int useContinue()
  {
    if (this.continues > 0)
    {
      this.continues--;
    }
    return this.continues;
  }

  public int resetLives()
  {
    lives = game.lives;
    return lives;
  }

  public int resetBombStock()
  {
    bombStock = 2;
    return bombStock;
  }

  public int resetScore()
  {
    score = 0;
    return score;
  }

  public int getLives()
  {
    return lives;
  }

  public int getBombStock()
  {
    return bombStock;
  }

  public int getScore()
  {
    return score;
  }

  public int getContinues()
  {
    return continues;
  }

  public int getShotLevel()
  {
    return shotLevel;
  }

  public int getPlane()
  {
    return plane;
  }

  public int getDifficultyLevel()
  {
    return bombStock;
  }

  public void resetCounters()
  {
    counters.left = 0;
    counters.top = 0;
    counters.right = 0;
    counters.bottom = 0;
  }

  public void reset()
  {
    resetCounters();
    lives = 3;
    bombStock = 2;
    previousScore = 0;
    score = 0;
    continues = game.continues;
    shotLevel = 0;
    plane = 33;
  }

  public int getAccuracy()
  {
    // The result is the bottom counter as a percent of the right counter, rounded down. 45 over 50
    // gives 90, and 60 over 50 gives 120, which is clamped to 100. A right counter of 0 returns
    // 100 instead of dividing.
    short hits = counters.bottom;
    short total = counters.right;

    if (total == 0)
      return 100;

    int percent = (hits * 100) / total;
    if (percent > 100)
    {
      percent = 100;
    }

    return percent;
  }

  // 0 为最好评价，4 为最差；未达到要求时落入下一档
  public int getRank()
  {
    // The cases have no breaks, so a failed accuracy test drops into the next case's lower bar.
    // With 0 kills, accuracy 85 and 0 misses, the 90 test fails, the 80 test passes and 1 is
    // returned. A left counter above 3 or below 0 gives 4.
    switch (counters.left)
    {
    case 0:
      if (getAccuracy() >= 90)
      {
        if (counters.top <= 0)
          return 0;
        else if (counters.top == 1)
          return 1;
        else if (counters.top == 2)
          return 2;
        else if (counters.top == 3)
          return 3;
        else
          return 4;
      }

    case 1:
      if (getAccuracy() >= 80)
      {
        if (counters.top <= 1)
          return 1;
        else if (counters.top == 2)
          return 2;
        else if (counters.top == 3)
          return 3;
        else
          return 4;
      }

    case 2:
      if (getAccuracy() >= 70)
      {
        if (counters.top <= 2)
          return 2;
        else if (counters.top == 3)
          return 3;
        else
          return 4;
      }

    case 3:
      if (getAccuracy() >= 60)
      {
        if (counters.top <= 3)
          return 3;
        else
          return 4;
      }

    default:
      return 4;
    }
  }

  // 参数为 -1 时保留原值
  public void save(int shotLevel, int bombStock, int plane)
  {
    if (shotLevel != -1)
    {
      this.shotLevel = shotLevel;
    }
    if (bombStock != -1)
    {
      this.bombStock = bombStock;
    }
    if (plane != -1)
    {
      this.plane = plane;
    }
    // While game.ready is set, the fields above still change, but no record is written.
    if (game.ready)
    {
      return;
    }
    GameUtils.clearRecord("game");
    GameUtils.createRecord("game");
    GameUtils.saveRecord("game", new int[] { game.stage, lives, this.bombStock, continues, this.shotLevel, this.plane, game.soundOption, game.unlockedOption, game.lives, game.continues, score });
  }

  public void load()
  {
    int[] saved = GameUtils.loadRecord("game");
    // Without a record, no field or game setting changes. load never restores previousScore.
    if (saved == null)
    {
      return;
    }
    game.stage = saved[0];
    lives = saved[1];
    bombStock = saved[2];
    continues = saved[3];
    shotLevel = saved[4];
    plane = saved[5];
    game.soundOption = saved[6];
    game.unlockedOption = saved[7];
    game.lives = saved[8];
    game.continues = saved[9];
    score = saved[10];
  }
}
