/*
 * Checks that with five keyboards the game does not start, and that a key press removes its
 * keyboard, leaving four players.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TooManyKeyboardsTest extends SketchTest {

  @Test
  public void keyPressRemovesItsKeyboardUntilFourRemain() throws Exception {
    start(5);
    Thread.sleep(500);
    assertFalse(sketch.gameHasBeenInit);
    assertEquals(5, sketch.numKeyboards());

    press(1, "A");
    await(() -> sketch.gameHasBeenInit);
    assertEquals(4, game.players.size());
    assertFalse(sketch.keyboards.contains(sketch.allKeyboards.get(1)));
  }
}
