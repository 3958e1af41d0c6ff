/*
 * Starts the sketch once for a test class with a chosen number of keyboards. Key presses go
 * through a pipe that replaces standard input, one line "<keyboard> <key name>" per press. start
 * sets the keyboards property and the pipe before creating the sketch, then waits for the game to
 * exist and its n-gram table to load. await polls every 20 ms and fails after 15 s.
 */
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import processing.core.PApplet;

// Runs the sketch with the stand-in keyboards (see pom.xml), whose key lines the tests write.
public abstract class SketchTest {

  static WordAfterWord sketch;
  static GameNounAfterAdjective game;
  static PrintStream keys;

  static void start(int keyboards) throws IOException {
    System.setProperty("keyboards", String.valueOf(keyboards));
    PipedOutputStream out = new PipedOutputStream();
    System.setIn(new PipedInputStream(out));
    keys = new PrintStream(out, true);
    sketch = new WordAfterWord();
    PApplet.runSketch(new String[] {"WordAfterWord"}, sketch);
    await(() -> sketch.game != null && sketch.game.hasLoaded());
    game = (GameNounAfterAdjective) sketch.game;
  }

  static void press(int keyboard, String keyName) {
    keys.println(keyboard + " " + keyName);
  }

  static void type(int keyboard, String text) {
    for(char c: text.toCharArray())
      press(keyboard, c == ' ' ? "Space" : String.valueOf(c).toUpperCase());
  }

  static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while(!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }
}
