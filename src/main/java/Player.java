/*
 * Runs one keyboard player's round in two phases: a ready-up phase, where the player types a fixed
 * word, and a playing phase, where each submitted phrase is scored by the n-gram model and stacked
 * as a row with its own bar. keyPress routes each key to type, delete or submit. submit scores the
 * text, updates the per-entry and total bars, counts zero-score answers, and tells the shared game
 * about wins and disqualifications. setState records the phase, pushes the game's state forward
 * and picks the colors that drawing reads. In READY, draw itself moves the player to PLAYING once
 * the countdown arc completes.
 */
import de.looksgood.ani.Ani;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.data.FloatList;

public class Player {
  
  WordAfterWord app;
  GameNounAfterAdjective game;
  
  /**
   * Picks this player's column, main-bar row, colors and sounds; submit looks up the player's slot
   * in game.players separately.
   */
  int id; 
  Scorebar scorebar;
  /**
   * entries and entryScorebars stay index-aligned, because each new entry gets a bar from
   * addNewScorebar and drawEntries reads both with the same index.
   */
  ArrayList<Entry> entries;
  ArrayList<Scorebar> entryScorebars;
  /**
   * Holds one value per submitted entry, so the entry at index scores.size() is the one still
   * being typed.
   */
  FloatList scores;
  
  /**
   * Counts zero-score answers since the last zero reset; reaching Constants.numZerosToDie triggers
   * a reset or a disqualification.
   */
  int numZerosAnswered;
  int numZeroResets;
  /**
   * Index into scores where the total restarts; getTotalScore ignores every earlier score.
   */
  int zeroedOutAt;
  
  int maxRowsToShow;
  PlayerColors colors;
  
  String stringToMatch;
  /**
   * Counts the leading characters of stringToMatch typed correctly so far.
   */
  int numMatched;
  /**
   * Millis when the ready countdown began; readyTime is the countdown length in seconds.
   */
  int startReadyTime;
  float readyYPos;
  float readyTime;
  
  /**
   * Set when a repeated word is submitted; keyPress ignores keys until drawEntries clears it 1250
   * ms after hasBeenUsedTime.
   */
  boolean hasBeenUsed;
  float hasBeenUsedTime;
  boolean disqualified;
  
  enum PlayerState { 
    WAITING, STARTING, READY, PLAYING, DONE
  }
  PlayerState state;

  
  /**
   * Needs app.game.nGram to exist already, since the first prompt word comes from it.
   */
  Player(WordAfterWord _app, GameNounAfterAdjective _game, int _id) {
    app = _app;
    game = _game;
    
    id = _id;
    zeroedOutAt = 0;
    stringToMatch = "ready";
    numMatched = 0;
    hasBeenUsed = false;
    hasBeenUsedTime = 0;
    disqualified = false;
    
    numZeroResets = 0;
    numZerosAnswered = 0;
    readyTime = 5;
    
    // set readyYPos
    float boxHeight = Constants.appHeight - (app.getEntryStartYPos() + Constants.screenPadding);
    float yPos = app.getEntryStartYPos();
    readyYPos = yPos + boxHeight/2 + Constants.winFontSize*0.8f - Constants.screenPadding*0.25f;
    
    // Must run before the scorebar is built, because setState assigns colors and the main scorebar
    // reads colors.textColor.
    setState(PlayerState.WAITING);
    
    scores = new FloatList();
    
    NGram nGram = app.game.nGram;
    
    entries = new ArrayList();
    Entry entry = new Entry();
    // Each entry starts with a prompt word plus a space; deleteTo marks where it ends, so
    // backspace and resetLastEntry never erase it.
    entry.text = nGram.getRandomWordAt(0) + " ";
    entry.deleteTo = entry.text.length();
    entries.add(entry);
    
    // make scorebar
    
    float iconSpace = app.getIconWidth() * 1.6f;
    // Reserves room for the row of X marks, one mark width per allowed zero minus one, plus 4
    // pixels.
    float xCrossPos = Constants.screenPadding + (app.getXWidth() * (Constants.numZerosToDie-1)) + 4;
    float boxXPos = Constants.screenPadding + iconSpace + xCrossPos;
    // Each player's main bar gets its own row, stepped down by scoreBoxHeight + 2 per id.
    float boxYPos = Constants.screenPadding*2 + Constants.titleFontSize + id*(Constants.scoreBoxHeight+2);
    float scoreBoxWidthMax = Constants.appWidth - (Constants.screenPadding*2) - xCrossPos - iconSpace;
    scorebar = new Scorebar(app,boxXPos,boxYPos,scoreBoxWidthMax,Constants.scoreBoxHeight,0,Constants.blankBarColor,colors.textColor);
    
    // make entry scorebars
    entryScorebars = new ArrayList();
    addNewScorebar();
    
    // determine num rows to show
    float textFontHeight = (Constants.textFontSize+Constants.vTextSpace);
    float spaceForEntries = app.height - app.getEntryStartYPos() + (textFontHeight - Constants.scoreBoxHeight + 2); 
    // Counts how many rows of scoreBoxHeight + 2 fit in the entry area, truncated; for example 400
    // pixels with scoreBoxHeight 18 gives 400 / 20 = 20 rows.
    maxRowsToShow = (int)(spaceForEntries / (Constants.scoreBoxHeight + 2));
  }

  /**
   * Returns the player to the ready-up phase with a fresh prompt entry and one empty bar, keeping
   * id, stringToMatch and hasBeenUsed.
   */
  void reset() {
    
    numMatched = 0;
    setState(PlayerState.WAITING);
    updateBarColors();
    
    zeroedOutAt = 0;
    disqualified = false;
    
    numZeroResets = 0;
    numZerosAnswered = 0;
    
    // set readyYPos
    float boxHeight = Constants.appHeight - (app.getEntryStartYPos() + Constants.screenPadding);
    float yPos = app.getEntryStartYPos();
    readyYPos = yPos + boxHeight/2 + Constants.winFontSize*0.9f;
    
    scores.clear();
    
    entries.clear();
    scores.clear();
    
    NGram nGram = app.game.nGram;
    Entry entry = new Entry();
    entry.text = nGram.getRandomWordAt(0) + " ";
    entry.deleteTo = entry.text.length();
    entries.add(entry);
    
    // Clears the bars and adds one back so the list stays aligned with the single new entry.
    entryScorebars.clear();
    addNewScorebar();
    
    scorebar.reset();
    
    app.println("PLAYER "+id+" RESET");
  }


  void draw() {
    
    app.pushMatrix();
    
    drawMainScorebar();
    
    // Shows the ready screen until the player is PLAYING, then the entry list.
    if(state==PlayerState.WAITING || state==PlayerState.STARTING || state==PlayerState.READY)
      drawReady();
    else
      drawEntries();
    
    app.popMatrix();
  }
  
  void drawMainScorebar() {
    
    // draw X
    float xCrossPos = Constants.screenPadding + 
                      (app.getXWidth() * (Constants.numZerosToDie-1)) + 
                      app.sz(4);
    app.printFAHack(false, Constants.iconFont, colors.textColor, PApplet.LEFT, xCrossPos + Constants.screenPadding + 2, Constants.screenPadding*2 + Constants.titleFontSize + Constants.iconFontSize*1.5f + id*(Constants.scoreBoxHeight+2));
    // Draws numZerosToDie marks, and the first numZerosAnswered count as answered. Before any
    // reset, answered marks are weak and the rest blank; after a reset, answered marks use the
    // strong wrong color and the rest weak. For example, 3 marks, 1 zero and no reset gives one
    // weak mark and two blank.
    for(int j=0;j<Constants.numZerosToDie;j++) {
      app.sz(12f);
      xCrossPos = Constants.screenPadding + (j*(app.getXWidth() + app.sz(2)));
      
      int col;
      if(numZerosAnswered > j) {
        
        if(numZeroResets == 0) col = Constants.xWrongColorWeak;
        else                   col = Constants.wrongColor;
        
      } else {

        if(numZeroResets > 0)  col = Constants.xWrongColorWeak;
        else                  col = Constants.xBlankColor;
        
      }   
      
      app.fill(col);
      app.printFAHack(true, Constants.xFont, col, PApplet.LEFT, xCrossPos, Constants.screenPadding*2 + Constants.titleFontSize + Constants.xFontSize*2 + id*(Constants.scoreBoxHeight+2));
    }
    
    scorebar.draw();
    
  }

  void drawEntries() {
    
    float scoreBoxWidthMax = (Constants.appWidth - (Constants.screenPadding*(app.numKeyboards()+1)))/app.numKeyboards();
    float textFontHeight = (Constants.textFontSize+Constants.vTextSpace);
    float boxXPos = Constants.screenPadding + (id*(scoreBoxWidthMax+Constants.screenPadding)) + Constants.vTextSpace/2;
    // Shows only the last maxRowsToShow entries, and the winner skips two more rows once scrolling
    // so the winner text fits; 25 entries with 20 rows starts at 5, or at 7 for the winner.
    int startEntry = WordAfterWord.max(this.entries.size()-maxRowsToShow,0);
    if(game.winner == id && startEntry > 0)
      startEntry += 2;
    for(int i=startEntry;i<this.entries.size();i++) {
      
      int iForPos = i - startEntry;
      
      // Repositions the bars every frame from their visible row, so scrolling just shifts which
      // indices are drawn.
      entryScorebars.get(i).updateYPosWithIndex(iForPos);
      
      entryScorebars.get(i).updateXPosWithId(id);
      
      float boxYPos = app.getEntryStartYPos() + (textFontHeight - Constants.scoreBoxHeight + 2) + (iForPos*(Constants.scoreBoxHeight+2));
      float textYPos = boxYPos + (Constants.scoreBoxHeight - Constants.textFontSize)/2;
    
      // barPercent is animated, so this reads the bar's current position rather than the stored
      // score.
      float scoreVal = Constants.maxScore * entryScorebars.get(i).barPercent;
      
      // check for wrong answers
      if(scores.size() > i && scoreVal == 0)
        entryScorebars.get(i).blankColor = Constants.blankWrongColor;
      
      // draw scorebar
      entryScorebars.get(i).draw();
      
      // text fill color
      if(scores.size() > i) {
        
        float textXPos = boxXPos-Constants.vTextSpace;
        
        if(scoreVal==0) {
          app.textAlign(PApplet.RIGHT);
          float xYPos = boxYPos + (Constants.scoreBoxHeight - Constants.xFontSize/2)/2;
          app.printFAHack(true,Constants.xFont,Constants.wrongColor,PApplet.RIGHT,textXPos, xYPos,scoreBoxWidthMax,500);
        } else {
          app.fill(colors.textColor);
        }
      } else {
         app.fill(colors.textColor);
      }
      
      // draw text
      app.textFont(Constants.textFont);
      app.textAlign(PApplet.LEFT);
      app.text(entries.get(i).text,boxXPos,textYPos,scoreBoxWidthMax,500);
      
      float wordWidth = app.textWidth(entries.get(i).text);
      
      // draw cursor or "used"     
      if(scores.size() == i && !game.gameOver && !disqualified) {
        if(hasBeenUsed) {
          if(app.millis() % 500 > 250) {
            app.fill(Constants.wrongColor);
            app.textFont(Constants.textFont);
            app.textAlign(PApplet.LEFT);
            app.text("already used",boxXPos + wordWidth,textYPos,scoreBoxWidthMax,500);
          }
          // Clearing the flag here is what unblocks keyPress again.
          if(app.millis() - hasBeenUsedTime > 1250) {
            hasBeenUsed = false;
          }
        } else if(app.millis() % 1000 < 500) {
          app.textFont(Constants.textFont);
          app.textAlign(PApplet.LEFT);
          app.text("_",boxXPos + wordWidth,textYPos,scoreBoxWidthMax,500);
        }
      }
    }
    
    // draw winner text
    float boxWidth = (Constants.appWidth - (Constants.screenPadding*(app.numKeyboards()+1)))/app.numKeyboards();
    // Puts the winner or disqualified text just below the last visible row.
    float boxYPos = app.getEntryStartYPos() + (Constants.scoreBoxHeight + 2) * (this.entries.size()-startEntry) + (textFontHeight-Constants.scoreBoxHeight+2);
    if(game.gameOver && game.winner == id) {
      app.textFont(Constants.winFont);
      app.fill(colors.textColor);

      
      String strWin = "Winner!";
      
      app.text(strWin,boxXPos,boxYPos + app.sz(6),boxWidth,500);
      
    }
    if(disqualified) {
      app.textFont(Constants.winFont);
      app.fill(Constants.wrongColor);
      
      String strWin = "Disqualified!";
      
      app.text(strWin,boxXPos,boxYPos + app.sz(6),boxWidth,500);
    }
  }
  
  /**
   * Draws the ready panel: a blank box, a center circle, a countdown arc, and the word to type
   * with matched letters highlighted.
   */
  void drawReady() {
        
    float boxWidth = (Constants.appWidth - (Constants.screenPadding*(app.numKeyboards()+1)))/app.numKeyboards();
    float boxHeight = Constants.appHeight - (app.getEntryStartYPos() + Constants.screenPadding);
    float xPos = Constants.screenPadding + (id * (boxWidth + Constants.screenPadding));
    float yPos = app.getEntryStartYPos();
    
    // draw blank box
    app.noStroke();
    app.fill(Constants.blankBarColor);
    app.rect(xPos, yPos, boxWidth, boxHeight);
    
    // draw center circle
    float r = boxWidth/2f;
    app.fill(Constants.whiteColor);
    app.ellipse(xPos + boxWidth/2, yPos + boxHeight/2, r, r);
    
    // draw arc
    float arcTime;
    app.strokeWeight(app.sz(10));
    app.strokeCap(PApplet.SQUARE);
    if(state == PlayerState.READY || state == PlayerState.STARTING) {
      // Gives the fraction of readyTime elapsed; with readyTime 5 and 2500 ms gone, arcTime is
      // 0.5, a half circle. Past 1, READY switches to PLAYING, so the switch happens only while
      // this method is being drawn.
      arcTime = (app.millis() - startReadyTime) / (1000f * readyTime);
      app.stroke(colors.barColor);
      if(arcTime > 1f) {
        if(state == PlayerState.READY) {
          setState(PlayerState.PLAYING);
          updateBarColors();
        }
      }
    } else {
      arcTime = 1;
      app.stroke(Constants.blankBarColor);
    }
    
    app.noFill();
    app.arc(xPos + boxWidth/2, yPos + boxHeight/2, r, r, 0, arcTime*2*app.PI);
    
    // draw string to match
    app.fill(colors.barColor);
    app.textFont(Constants.textFont);
    app.textSize(Constants.winFontSize);
    app.textAlign(PApplet.CENTER);
    
    String matchString; 
    // While the word is still being typed it is quoted under a 'type' label; once ready it is
    // shown bare.
    if(state == PlayerState.WAITING || state == PlayerState.STARTING) {
      app.text("type", xPos, yPos + boxHeight/2 - Constants.winFontSize*0.9f, boxWidth, Constants.winFontSize*2);
      matchString = "\'" + stringToMatch + "\'";
    } 
    else 
      matchString = stringToMatch;
      
    float charLen = 0; 
    app.textAlign(PApplet.LEFT);
    for(int i=0;i<matchString.length();i++) {
      charLen = app.textWidth(matchString.substring(0,i));
      // Highlights the first numMatched + 1 characters except quotes, which with the leading quote
      // covers exactly the matched letters. With numMatched 2 on 'ready' in quotes, index 0 is a
      // quote, so only r and e light up.
      if(numMatched + 1 > i && matchString.charAt(i) != '\'') 
        app.fill(Constants.playerColors[id].textColor);
      else 
        app.fill(colors.barColor);
        
      // Places each character at the width of its prefix, offset so the whole string is centered
      // in the box.
      app.text(matchString.charAt(i),xPos + (boxWidth/2) - app.textWidth(matchString)/2 + charLen, readyYPos);
    }
    
  }
  
  /**
   * Appends a bar for the newest entry using the current colors.barColor; its position is
   * overwritten each frame by drawEntries.
   */
  void addNewScorebar() {
    
    float scoreBoxWidthMax = (Constants.appWidth - (Constants.screenPadding*(app.numKeyboards()+1)))/app.numKeyboards();
    float boxXPos = Constants.screenPadding + (id*(scoreBoxWidthMax+Constants.screenPadding));
    float boxYPos = app.getEntryStartYPos() + ((Constants.scoreBoxHeight+2) * entryScorebars.size());
    
    Scorebar newScorebar = new Scorebar(app,boxXPos,boxYPos,scoreBoxWidthMax,Constants.scoreBoxHeight,0f,Constants.blankBarColor,colors.barColor);
    
    entryScorebars.add(newScorebar);
  }
  
  /**
   * Drops all keys while the warning shows or after disqualification. Return submits only in
   * PLAYING, Back deletes, other multi-character key names are ignored, and single characters are
   * typed.
   */
  void keyPress(String keyString) {
    
    if(hasBeenUsed || disqualified) ;
    else if(keyString.equals("Return")) {
      if(state == PlayerState.PLAYING)
        submit();
    }
    else if(keyString.equals("Back"))
      delete();
    else if(keyString.length()==1)
      type(keyString);
  }

  /**
   * In the waiting phases a key counts only if it matches the next character of stringToMatch in
   * lower case; wrong keys are ignored without losing progress.
   */
  void type(String keyString) {
    if(state == PlayerState.WAITING || state == PlayerState.STARTING) {
      if(keyString.toLowerCase().charAt(0) == stringToMatch.charAt(numMatched)) {
        numMatched++;
        if(numMatched == stringToMatch.length()) {
          // If the game has not begun, the player goes READY and the countdown starts; if it is
          // already playing, the player joins directly.
          if(game.state == Game.GameState.WAITING || game.state == Game.GameState.STARTING) {
            setState(PlayerState.READY);
            updateBarColors();
          } else if (game.state == Game.GameState.PLAYING) {
            setState(PlayerState.PLAYING);
            updateBarColors();
          }
          
          float boxHeight = Constants.appHeight - (app.getEntryStartYPos() + Constants.screenPadding);
          float yPos = app.getEntryStartYPos();
          float newYPos = yPos + boxHeight/2 + Constants.winFontSize*0.3f;
          
          // Slides the ready word to its new baseline over one second.
          Ani.to(this, 1, "readyYPos", newYPos);
        }
      } 
    }
    else {
      // In PLAYING, characters append to the last entry; in READY they are ignored.
      if(state == PlayerState.PLAYING) {
        int entryNum = entries.size()-1;
        entries.get(entryNum).text += keyString.toLowerCase();
      }
    }
  }
  
  /**
   * Removes one character but never goes below deleteTo, so the prompt word survives.
   */
  void delete() {
    int entryNum = entries.size()-1;
    if(entries.get(entryNum).text.length() > entries.get(entryNum).deleteTo)
      entries.get(entryNum).text = entries.get(entryNum).text.substring(0,entries.get(entryNum).text.length()-1);
  }
  
  /**
   * enteredWord is only the text typed after the prompt. Commands are checked first, and every one
   * but restart clears the typed text and keeps the same entry.
   */
  void submit() {
    
    NGram nGram = app.game.nGram;
    
    // look for commands
    int entryNum = entries.size()-1;
    String enteredWord = entries.get(entryNum).text.substring(entries.get(entryNum).deleteTo);
    
    // Slot in game.players, which swapPlayers uses and which may differ from id.
    int myId = game.players.indexOf(this);
    
    if(enteredWord.equals("restart game")) {
      game.reset();
    
    } else if(enteredWord.equals("sound off")) {
        resetLastEntry();
        Constants.sound = false;
    
    } else if(enteredWord.equals("sound on")) {
        resetLastEntry();
        Constants.sound = true;
      
    } else if(enteredWord.equals("timer off")) {
      resetLastEntry();
      Constants.timerActive = false;
    
    } else if(enteredWord.equals("timer on")) {
        resetLastEntry();
      Constants.timerActive = true;
   
    } else if(enteredWord.equals("idle off")) {
        resetLastEntry();
      Constants.idleActive = false;
    
    } else if(enteredWord.equals("idle on")) {
        resetLastEntry();
      Constants.idleActive = true;
      
    } else if (enteredWord.equals("111")){
      resetLastEntry();
      game.swapPlayers(myId,0);
      
    } else if (enteredWord.equals("222")){
      resetLastEntry();
      game.swapPlayers(myId,1);

    } else if (enteredWord.equals("333")){
      resetLastEntry();
      game.swapPlayers(myId,2);

    } else if (enteredWord.equals("444")){
      resetLastEntry();
      game.swapPlayers(myId,3);
      
    } else if(game.hasBeenPlayed(enteredWord) && !enteredWord.equals("")) {
    
      if(game.hasBeenPlayed(enteredWord)) {
        
        hasBeenUsed = true;
        hasBeenUsedTime = app.millis();
        
        // play wrong sound
        if(Constants.sound) {
          Audio wrongSound = new Audio(app,Constants.wrongSeq);
          wrongSound.start();
        }
        
        // remove final word
        resetLastEntry();
        
        return;
      }
    }
    else {
      
      // An empty submission is still scored but is not recorded as played.
      if(!enteredWord.equals("")) 
         game.addToAllPlayed(enteredWord);
        
      // Scores the full text, prompt included, capped at Constants.maxScore.
      String searchTerm = entries.get(entryNum).text;
    
      // compute score
      float entryScore = WordAfterWord.min(Constants.maxScore,nGram.getLocalNGramScoreTop(searchTerm));
      if(entryScore==0) 
        numZerosAnswered++;
    
      // add score to scores object
      scores.append(entryScore);
      
      // animate entry scorebar
      int numEntries = entries.size(); 
      // Converts the score to a bar fraction; maxScore 10 and score 4 gives 0.4.
      float finalScore = WordAfterWord.max(entryScore/Constants.maxScore,0);
      entryScorebars.get(numEntries-1).animateTo(finalScore); 
      
      // find total
      app.println("TOTAL SCORE ["+id+"]: " + getTotalScore());
      // Caps the total bar at full even when the total passes goalScore.
      float totalScorePercentage = WordAfterWord.min(1,getTotalScore()/Constants.goalScore);
      scorebar.animateTo(totalScorePercentage);
      
      // Reaching goalScore ends the game, and no new entry is added.
      if(getTotalScore() >= Constants.goalScore) {
        game.gameOver();
        game.setWinner(id);
        
      } else { 
        
        // check for too many zero answers
        if(numZerosAnswered >= Constants.numZerosToDie) {
          // play lose sound
          if(Constants.sound) {
            Audio loseSound = new Audio(app,Constants.loseSeqs[id]);
            loseSound.start();
          }
          
          scorebar.animateTo(0);
          zeroedOutAt = numEntries;
          
          numZeroResets++;
          if(numZeroResets == 2) {
            disqualified = true;
            game.disqualified(id);
          } else {
            numZerosAnswered = 0;
          }
        } 
        
        // add new entry
        if(!disqualified) {
          // The next prompt comes from the n-gram model, given the current entry count.
          String randomWord = nGram.makeNewRandomIfNeeded(numEntries); 
        
          Entry entry = new Entry();
          entry.text = randomWord + " ";
          entry.deleteTo = entry.text.length();
          entries.add(entry);
        
          addNewScorebar();
        }
        
        // play right sounds
        if(Constants.sound) {
          if(entryScore != 0) {
            Audio correctSound = new Audio(app,Constants.correctSeqs[id]);
            correctSound.start();
          } else {
            Audio wrongSound = new Audio(app,Constants.wrongSeq);
            wrongSound.start();
          }
        }
        
      }
    }
  }
  
  /**
   * Cuts the last entry back to its prompt word.
   */
  void resetLastEntry() {
    int entryNum = entries.size()-1;
    entries.get(entryNum).text = entries.get(entryNum).text.substring(0, entries.get(entryNum).deleteTo);
  }
  
  void drawScorebar() {
    
  }
  
  /**
   * Sums scores from zeroedOutAt on, floored at 0; scores 3, 0, 0, 0, 5 with zeroedOutAt 4 give 5.
   */
  float getTotalScore() {
    float totalScore = 0;
    for(int i=zeroedOutAt;i<scores.size();i++) {
      totalScore += scores.get(i);
    }
    return WordAfterWord.max(totalScore,0);
  }
  
  /**
   * READY records startReadyTime only if the game is not already STARTING, then sets the game to
   * STARTING. PLAYING notifies game.playerStart and moves the game to PLAYING if needed. WAITING
   * and STARTING use the inactive colors, and every other phase uses this player's own colors.
   */
  void setState(PlayerState newState) {
    state = newState;
    if(state == PlayerState.READY) {
      if(game.state != Game.GameState.STARTING) 
        this.startReadyTime = app.millis();
      game.setState(Game.GameState.STARTING);
    } 
    else if (state == PlayerState.PLAYING) {
      game.playerStart(id);
      if(game.state != Game.GameState.PLAYING)
        game.setState(Game.GameState.PLAYING);
    } 
      
    if(state == PlayerState.WAITING || state == PlayerState.STARTING)
      colors = Constants.inActivePlayerColors;
    else
      colors = Constants.playerColors[id];
  }
  
  /**
   * Main bar text color follows colors. In PLAYING, entry bars still in the inactive bar color
   * switch to this player's bar color; in other phases, bars using the text color switch to the
   * bar color. The loop relies on entries and bars staying aligned.
   */
  void updateBarColors() {
    scorebar.fillColor = colors.textColor;
    for(int i=0;i<entries.size();i++) {
      if(state == PlayerState.PLAYING && entryScorebars.get(i).fillColor == Constants.inActivePlayerColors.barColor) {
        entryScorebars.get(i).fillColor = colors.barColor;
        app.println("---------- changing bar color");
      }
      else if(state != PlayerState.PLAYING && entryScorebars.get(i).fillColor == colors.textColor) {
        entryScorebars.get(i).fillColor = colors.barColor;
      }
    }
  }

}
