/*
 * Drives one shared two-keyboard sketch through the round's rules: the ready countdown, editing
 * and scoring nouns, refusing reused nouns, zero answers and disqualification, winning by goal or
 * timer, idle reset, typed commands, and Esc handling. Because the sketch runs once for the whole
 * class, newGame restores the tunable constants before each test. answer returns a noun's score
 * once the frame that took it has ended, and topNoun finds a full-score noun without knowing the
 * random adjective.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.awt.PSurfaceAWT;
import processing.core.PApplet;

public class WordAfterWordTest extends SketchTest {

  static Player p0, p1;

  @BeforeClass
  public static void startTwoKeyboards() throws Exception {
    start(2);
    await(() -> game.players.size() == 2);
    p0 = game.players.get(0);
    p1 = game.players.get(1);
    p0.readyTime = p1.readyTime = 0.5f;
  }

  @Before
  public void newGame() {
    Constants.sound = false;
    Constants.timerActive = true;
    Constants.roundTime = 180;
    Constants.goalScore = 500;
    Constants.idleActive = true;
    // With idleTime 0, draw resets any game not WAITING on its next frame; the await lets that
    // happen before 120 is restored.
    Constants.idleTime = 0;
    await(() -> game.state == Game.GameState.WAITING && !game.gameOver);
    Constants.idleTime = 120;
  }

  static void startPlaying() {
    type(0, "ready");
    type(1, "ready");
    await(() -> p0.state == Player.PlayerState.PLAYING && p1.state == Player.PlayerState.PLAYING);
  }

  static void submit(int keyboard, String noun) {
    type(keyboard, noun);
    press(keyboard, "Return");
  }

  static float answer(int keyboard, String noun) {
    Player player = game.players.get(keyboard);
    int scores = player.scores.size();
    submit(keyboard, noun);
    // The list grows by one, so the new score sits at the old size.
    await(() -> player.scores.size() > scores);
    int frame = sketch.frameCount;
    await(() -> sketch.frameCount > frame);  // the frame that took the answer has ended
    return player.scores.get(scores);
  }

  // the adjective's most frequent noun that has not been played
  static String topNoun(Player player) {
    // The entry text is the adjective plus its space, so with "big " the key "big dog" yields
    // "dog" and "bigger x" does not match; get() throws if every noun has been played.
    String adjective = player.entries.get(player.entries.size() - 1).text;
    return game.nGram.counts.entrySet().stream().filter(e -> e.getKey().startsWith(adjective))
        .filter(e -> !game.hasBeenPlayed(e.getKey().substring(adjective.length())))
        .max(Map.Entry.comparingByValue()).get().getKey().substring(adjective.length());
  }

  @Test
  public void startShowsOneReadyColumnPerKeyboard() {
    assertTrue(sketch.gameHasBeenInit);
    assertEquals(2, sketch.numBars);
    for(Player player: game.players)
      assertEquals(Player.PlayerState.WAITING, player.state);
    assertEquals(p0.entries.get(0).text, p1.entries.get(0).text);
  }

  @Test
  public void firstReadyStartsCountdownForAllAndLateJoinerPlaysAtOnce() {
    // Three matched letters come before the rest, then p0's "ready" starts both players' shared
    // countdown; p1 stays STARTING after p0 plays, until it types "ready" itself.
    type(0, "rea");
    await(() -> p0.numMatched == 3);
    type(0, "dy");
    await(() -> game.state == Game.GameState.STARTING);
    assertEquals(Player.PlayerState.STARTING, p1.state);
    assertEquals(p0.startReadyTime, p1.startReadyTime);

    await(() -> p0.state == Player.PlayerState.PLAYING);
    assertEquals(Player.PlayerState.STARTING, p1.state);
    type(1, "ready");
    await(() -> p1.state == Player.PlayerState.PLAYING);
  }

  @Test
  public void nounIsEditedScoredAndNextAdjectiveIsShared() {
    startPlaying();
    String adjective = p0.entries.get(0).text;
    type(0, "a b");
    await(() -> p0.entries.get(0).text.equals(adjective + "a b"));
    // Three Backs remove "a b"; the other two stop at deleteTo, which protects the adjective and
    // its space.
    for(int i = 0; i < 5; i++) press(0, "Back");
    await(() -> p0.entries.get(0).text.equals(adjective));

    assertEquals(Constants.maxScore, answer(0, topNoun(p0)), 0);
    // The total bar is 100 / 500 = 0.2 of the goal, and both players then get the same second
    // adjective.
    await(() -> p0.entryScorebars.get(0).barPercent == 1 && p0.scorebar.barPercent == Constants.maxScore / Constants.goalScore);
    String next = game.nGram.getRandomWordAt(1) + " ";
    assertEquals(next, p0.entries.get(1).text);
    answer(1, "");
    assertEquals(next, p1.entries.get(1).text);
  }

  @Test
  public void nounPlayedByAnyoneIsRefused() {
    startPlaying();
    String noun = topNoun(p0);
    answer(0, noun);
    submit(1, noun);
    await(() -> p1.hasBeenUsed);
    // A refused noun is cut back to the protected adjective, and no score is recorded.
    assertEquals(p1.entries.get(0).deleteTo, p1.entries.get(0).text.length());
    assertEquals(0, p1.scores.size());
    await(() -> !p1.hasBeenUsed);
  }

  @Test
  public void zeroAnswersEmptyTheTotalThenDisqualify() {
    startPlaying();
    answer(0, topNoun(p0));
    // "zzz" is not in the table and scores 0; the test expects the total to reach 0 before
    // disqualification, and play to go on while p1 still plays.
    assertEquals(0, answer(0, "zzz"), 0);
    answer(0, "");
    answer(0, "");
    assertEquals(0, p0.getTotalScore(), 0);
    assertFalse(p0.disqualified);
    for(int i = 0; i < 3; i++) answer(0, "");
    assertTrue(p0.disqualified);
    assertFalse(game.gameOver);

    for(int i = 0; i < 6; i++) answer(1, "");
    assertTrue(p1.disqualified);
    assertTrue(game.gameOver);
    assertEquals(-1, game.winner);
  }

  @Test
  public void goalScoreWinsAndTypingEnds() throws Exception {
    // Setting the goal to one top score makes p1's first answer win; typing after that leaves
    // entries unchanged.
    Constants.goalScore = Constants.maxScore;
    startPlaying();
    answer(1, topNoun(p1));
    assertTrue(game.gameOver);
    assertEquals(p1.id, game.winner);
    await(() -> p0.state == Player.PlayerState.DONE && p1.state == Player.PlayerState.DONE);
    String text = p0.entries.get(0).text;
    submit(0, "a");
    submit(0, "ready");
    Thread.sleep(500);
    assertEquals(text, p0.entries.get(0).text);
  }

  @Test
  public void typedCommands() {
    startPlaying();
    answer(0, topNoun(p0));
    submit(0, "sound on");
    await(() -> Constants.sound);
    submit(0, "sound off");
    submit(0, "timer off");
    submit(0, "idle off");
    await(() -> !Constants.sound && !Constants.timerActive && !Constants.idleActive);
    submit(0, "timer on");
    submit(0, "idle on");
    await(() -> Constants.timerActive && Constants.idleActive);
    // After the commands, the second entry holds only its protected part.
    assertEquals(p0.entries.get(1).deleteTo, p0.entries.get(1).text.length());

    float y0 = p0.scorebar.yPos, y1 = p1.scorebar.yPos;
    // "222" moves keyboard 0's player to column 1 and swaps p1 into column 0, with colors and row
    // positions following; with two players there is no third column for "333".
    submit(0, "222");
    await(() -> p0.id == 1 && p1.id == 0);
    assertSame(Constants.playerColors[1], p0.colors);
    assertEquals(Constants.playerColors[1].barColor, p0.entryScorebars.get(0).fillColor);
    assertEquals(y1, p0.scorebar.yPos, 0);
    assertEquals(y0, p1.scorebar.yPos, 0);
    submit(0, "333");
    submit(0, "111");
    await(() -> p0.id == 0 && p1.id == 1);

    submit(0, "restart game");
    await(() -> p0.state == Player.PlayerState.WAITING && p1.state == Player.PlayerState.WAITING);
    assertTrue(game.allPlayed.isEmpty());
    assertEquals(1, game.nGram.sequence.size());
    assertEquals(1, p0.entries.size());
  }

  @Test
  public void timerEndsRoundWithHighestTotalOnlyWhileOn() throws Exception {
    Constants.timerActive = false;
    // A zero round time ends nothing while the timer is off, and ends the round on the next frame
    // once it is on.
    Constants.roundTime = 0;
    startPlaying();
    answer(1, topNoun(p1));
    Thread.sleep(300);
    assertFalse(game.gameOver);
    Constants.timerActive = true;
    await(() -> game.gameOver);
    assertEquals(p1.id, game.winner);
  }

  @Test
  public void idleGameResetsOnlyWhileOn() throws Exception {
    Constants.idleActive = false;
    // 1.3 s exceeds the 1 s idle time, so the reset depends only on idleActive.
    Constants.idleTime = 1;
    startPlaying();
    Thread.sleep(1300);
    assertEquals(Player.PlayerState.PLAYING, p0.state);
    Constants.idleActive = true;
    await(() -> p0.state == Player.PlayerState.WAITING && p1.state == Player.PlayerState.WAITING);
  }

  @Test
  public void tunesWithoutAnOutputLineLeaveTheGameRunning() {
    // run is called directly, so it finishes on the test thread before play starts with sound on;
    // the frames must then keep advancing.
    new Audio(sketch, Constants.wrongSeq).run();
    Constants.sound = true;
    startPlaying();
    answer(0, topNoun(p0));
    answer(0, "");
    int frame = sketch.frameCount;
    await(() -> sketch.frameCount > frame + 5);
  }

  @Test
  public void escQuitsOnlyWhileLoadingAndCloseButtonIsIgnored() {
    // With the game loaded, keyPressed clears Esc; a fresh sketch whose game has not loaded keeps
    // it, and the window has no listeners to act on the close button.
    sketch.key = PApplet.ESC;
    sketch.keyPressed();
    assertEquals(0, sketch.key);

    WordAfterWord loading = new WordAfterWord();
    loading.game = new GameNounAfterAdjective(loading);
    loading.key = PApplet.ESC;
    loading.keyPressed();
    assertEquals(PApplet.ESC, loading.key);

    Frame frame = ((PSurfaceAWT.SmoothCanvas) sketch.getSurface().getNative()).getFrame();
    assertEquals(0, frame.getWindowListeners().length);
  }
}
