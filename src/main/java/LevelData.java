// 按对象类型读入的数据
class LevelData
{
  /**
   * Each count sits beside its array, and reset() reads anchorCount together with anchors.
   */
  short sceneCount = 0;
  Hitbox[] scenes = null;

  short partCount = 0;
  SpriteSheet[] parts = null;

  short groupCount = 0;
  CellRow[] groups = null;

  short frameSetCount = 0;
  Animation[] frameSets = null;

  short anchorCount = 0;
  AnchorPoint[] anchors = null;

  int hp = 0;
  short speed = 0;

  public LevelData()
  {
  }
}
