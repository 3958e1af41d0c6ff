/**
 * Holds the text and bar colors that players and bars draw with.
 */
public class PlayerColors {
  
  public int textColor;
  public int barColor;
  
}
