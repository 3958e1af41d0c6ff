/*
 * Draws a horizontal bar as a blank background rectangle overlaid by a filled rectangle barWidth
 * times barPercent wide. animateTo tweens barPercent over one second with Ani, and the update
 * methods place the bar in a player's column and a row of the entry area.
 */
import de.looksgood.ani.Ani;

public class Scorebar {

  WordAfterWord app;
  
  float xPos;
  float yPos;
  float barWidth;
  float barHeight;
  /**
   * Fraction filled, expected from 0 to 1; 0.4 fills 40 percent of barWidth.
   */
  float barPercent;
  
  int blankColor;
  int fillColor;
  
  Scorebar(WordAfterWord _app, float _xPos, float _yPos, float _barWidth, float _barHeight, float _barPercent, int _blankColor, int _fillColor) {
    app = _app;
    xPos = _xPos;
    yPos = _yPos;
    barWidth = _barWidth;
    barHeight = _barHeight;
    barPercent = _barPercent;
    blankColor = _blankColor;
    fillColor = _fillColor;
  }
  
  void draw() {
    app.pushMatrix();
    
    app.noStroke();
    app.fill(blankColor);
    app.rect(xPos, yPos, barWidth, barHeight);
    
    app.noStroke();
    app.fill(fillColor);
    app.rect(xPos, yPos, barWidth*barPercent, barHeight);
    
    app.popMatrix();
  }
  
  public void reset() {
    barPercent = 0;
  }
  
  void animateTo(float value) {
    Ani.to(this, 1, "barPercent", value);
  }
  
  void updateYPosWithIndex(int index) {
    // Recomputes the width as one column of the screen split among the keyboards; updateXPosWithId
    // depends on this value.
    yPos = app.getEntryStartYPos() + ((Constants.scoreBoxHeight+2) * index);
    barWidth = (Constants.appWidth - (Constants.screenPadding*(app.numKeyboards()+1)))/app.numKeyboards();
  }
  
  void updateXPosWithId(int id) {
    xPos = Constants.screenPadding + id * (barWidth+Constants.screenPadding);
  }
  
}
