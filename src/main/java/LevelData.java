// 按对象类型读入的数据
class LevelData
{
  /**
   * Each count sits beside its array, and reset() reads animCount together with animations.
   */
  short sceneCount = 0;
  Hitbox[] scenes = null;

  short spriteCount = 0;
  SpriteSheet[] sprites = null;

  short tileCount = 0;
  CellRow[] tiles = null;

  short soundCount = 0;
  Animation[] sounds = null;

  short animCount = 0;
  AnchorPoint[] animations = null;

  int version = 0;
  short flags = 0;

  public LevelData()
  {
  }
}
