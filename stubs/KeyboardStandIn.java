/*
 * Stand-in for keyboards (a device), as a JInput ControllerEnvironment plugin:
 *   -Djinput.plugins=KeyboardStandIn -Djinput.useDefaultPlugin=false -Dkeyboards=N
 * offers N keyboards and reads standard input, one key press a line: "<keyboard index> <JInput key name>",
 * e.g. "0 R", "1 Space", "0 Return", "1 Back". Each line reaches the game as a press (value 1) and a release,
 * one key a keyboard at each poll.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.java.games.input.AbstractComponent;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Keyboard;
import net.java.games.input.Rumbler;

public class KeyboardStandIn extends ControllerEnvironment {

  StandInKeyboard[] keyboards;

  public KeyboardStandIn() {
    keyboards = new StandInKeyboard[Integer.getInteger("keyboards", 1)];
    for(int i = 0; i < keyboards.length; i++) keyboards[i] = new StandInKeyboard("Stand-in keyboard " + i);

    Thread reader = new Thread(() -> {
      try {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; ) {
          String[] parts = line.trim().split(" ", 2);
          if(parts.length == 2 && parts[0].matches("\\d+") && Integer.parseInt(parts[0]) < keyboards.length)
            keyboards[Integer.parseInt(parts[0])].pressed.add(parts[1]);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    });
    reader.setDaemon(true);
    reader.start();
  }

  public Controller[] getControllers() { return keyboards; }
  public boolean isSupported() { return true; }

  static class StandInKeyboard extends Keyboard {
    ConcurrentLinkedQueue<String> pressed = new ConcurrentLinkedQueue<String>();
    HashMap<String, Key> keys = new HashMap<String, Key>();
    Key down;
    boolean keyThisPoll;

    StandInKeyboard(String name) {
      super(name, new Component[0], new Controller[0], new Rumbler[0]);
    }

    protected void pollDevice() { keyThisPoll = true; }

    protected boolean getNextDeviceEvent(Event event) {
      if(down != null) {
        event.set(down, 0, System.nanoTime());
        down = null;
        return true;
      }
      String name = keyThisPoll ? pressed.poll() : null;
      if(name == null) return false;
      keyThisPoll = false;
      down = keys.computeIfAbsent(name, Key::new);
      event.set(down, 1, System.nanoTime());
      return true;
    }
  }

  static class Key extends AbstractComponent {
    Key(String name) { super(name, Component.Identifier.Key.UNKNOWN); }
    /**
     * Always 0 here, unlike a JInput keyboard key, which polls 1 while held; presses arrive only
     * as events.
     */
    protected float poll() { return 0; }
    public boolean isRelative() { return false; }
  }
}
