/*
 * Runs the noun-after-adjective round with one Player per keyboard, kept in keyboard order. On
 * each frame, draw first ends the round when time runs out and resets the game after an idle
 * spell, then draws the title, the remaining time and every player. Key presses arrive through
 * manyKeyPressed, which stamps lastKeyTime for the idle check and passes the key to that
 * keyboard's player. The other methods change shared state: the countdown start, the round clock,
 * column swaps, the set of nouns anyone has played, game over and the winner.
 */
import java.util.ArrayList;
import java.util.HashSet;

import processing.core.PApplet;

public class GameNounAfterAdjective extends Game {

  ArrayList<Player> players;      // index = keyboard index
  HashSet<String> allPlayed;
  int winner;
  boolean gameOver;
  int roundStartTime;
  int lastKeyTime;

  GameNounAfterAdjective(WordAfterWord _app) {
    super(_app);
    players = new ArrayList<Player>();
    allPlayed = new HashSet<String>();
    winner = -1;
    gameOver = false;
  }

  void init() {
    for(int i = 0; i < app.numKeyboards(); i++)
      players.add(new Player(app, this, i));
    lastKeyTime = app.millis();
  }

  void draw() {
    // Milliseconds left; with roundTime 180 and 30 s since the first start, this is 150000.
    int timeLeft = Constants.roundTime*1000 - (app.millis() - roundStartTime);
    if(Constants.timerActive && state == GameState.PLAYING && !gameOver && timeLeft <= 0) {
      // time is up: the highest total of those not disqualified wins
      Player best = null;
      // The strict > keeps the earlier player on a tie; if no player is PLAYING and
      // undisqualified, best stays null and winner stays -1.
      for(Player player: players)
        if(player.state == Player.PlayerState.PLAYING && !player.disqualified && (best == null || player.getTotalScore() > best.getTotalScore()))
          best = player;
      gameOver();
      if(best != null) setWinner(best.id);
    }

    // Resets after idleTime seconds with no key, except while WAITING; with idleTime 0 the reset
    // happens on the next frame.
    if(Constants.idleActive && state != GameState.WAITING && app.millis() - lastKeyTime > Constants.idleTime*1000)
      reset();

    // title line
    app.fill(Constants.titleColor);
    app.textFont(Constants.textFont);
    app.textSize(Constants.titleFontSize);
    app.textAlign(PApplet.LEFT);
    String title = "Word After Word: a noun for each adjective";
    app.text(title, Constants.screenPadding, Constants.screenPadding + Constants.titleFontSize);
    if(Constants.timerActive && state == GameState.PLAYING && !gameOver) {
      float titleWidth = app.textWidth(title);
      // Clamped so a late frame shows 0:00; 125 s reads 2:05, because nf pads the seconds to two
      // digits.
      int seconds = PApplet.max(timeLeft, 0) / 1000;
      app.textFont(Constants.timeFont);
      app.text(seconds / 60 + ":" + PApplet.nf(seconds % 60, 2), Constants.screenPadding*2 + titleWidth, Constants.screenPadding + Constants.titleFontSize);
    }

    for(Player player: players)
      player.draw();
  }

  void manyKeyPressed(int keyboard, String keyName) {
    lastKeyTime = app.millis();
    if(keyName.equals("Space")) keyName = " ";
    players.get(keyboard).keyPress(keyName);
  }

  // a new game: every player back to 'ready', played words forgotten, a new sequence
  void reset() {
    nGram.reset();
    allPlayed.clear();
    gameOver = false;
    winner = -1;
    state = GameState.WAITING;
    for(Player player: players)
      player.reset();
  }

  void setState(GameState newState) {
    // Runs only on the change into STARTING: every player gets the same startReadyTime, so the
    // countdown is shared, but only WAITING players move to STARTING.
    if(newState == GameState.STARTING && state != GameState.STARTING) {
      // the first ready player starts the countdown for all
      for(Player player: players) {
        player.startReadyTime = app.millis();
        if(player.state == Player.PlayerState.WAITING)
          player.setState(Player.PlayerState.STARTING);
      }
    }
    state = newState;
  }

  void playerStart(int id) {
    // Only the first start sets the clock, so later joiners play within the same round.
    if(state != GameState.PLAYING)
      roundStartTime = app.millis();
  }

  // moves the player of keyboard 'from' to column 'to', swapping with the player there
  void swapPlayers(int from, int to) {
    Player player = players.get(from);
    // Ids are columns: the player holding column 'to' takes the mover's old column, and if no
    // player holds it, nothing changes.
    for(Player other: players) {
      if(other.id == to) {
        other.id = player.id;
        player.id = to;
        moveToColumn(other);
        moveToColumn(player);
        return;
      }
    }
  }

  void moveToColumn(Player player) {
    player.setState(player.state);
    player.scorebar.fillColor = player.colors.textColor;
    // Rows stack under the title: at w = 1440, id 1 sits at 40 + 36 + 32 = 108.
    player.scorebar.yPos = Constants.screenPadding*2 + Constants.titleFontSize + player.id*(Constants.scoreBoxHeight+2);
    for(Scorebar bar: player.entryScorebars)
      bar.fillColor = player.colors.barColor;
  }

  boolean hasBeenPlayed(String word) {
    return allPlayed.contains(word);
  }

  void addToAllPlayed(String word) {
    allPlayed.add(word);
  }

  void gameOver() {
    gameOver = true;
    for(Player player: players)
      if(player.state == Player.PlayerState.PLAYING)
        player.setState(Player.PlayerState.DONE);
  }

  void setWinner(int id) {
    winner = id;
  }

  // the game is over when no started player is left in it
  void disqualified(int id) {
    // Returns while any player is PLAYING and undisqualified; otherwise it ends the game without
    // setting a winner.
    for(Player player: players)
      if(player.state == Player.PlayerState.PLAYING && !player.disqualified)
        return;
    gameOver();
  }
}
