/*
 * Runs a Processing sketch that hosts a word game played on several physical keyboards at once.
 * Setup loads the game data, lists every keyboard through JInput's raw-input plugin, and loads one
 * bar shape per keyboard up to the maximum. Each frame, draw either shows a loading screen that
 * counts keyboards up, or initializes the game once and hands drawing to it. After that,
 * processKeyboards polls each keyboard and forwards key presses to the game, tagged with the
 * keyboard's list index.
 */
import de.looksgood.ani.Ani;

import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.EventQueue;
import net.java.games.input.Keyboard;
import net.java.games.input.RawInputEnvironmentPlugin;

import processing.awt.PSurfaceAWT;
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PShape;
import processing.core.PSurface;

public class WordAfterWord extends PApplet {

  Game game;

  /**
   * allKeyboards keeps every keyboard detected at setup, while keyboards is the active list that
   * shrinks as extra keyboards are removed.
   */
  List<Keyboard> allKeyboards, keyboards;
  String keyboardsFound;
  int keyboardError;
  PShape bars[];
  /**
   * keyboardCount is the number shown on the loading screen and rises over time, while
   * removeKeyboard holds a pending list index, or -1 when nothing is pending.
   */
  int keyboardCount, prevKeyboardCount, numBars, removeKeyboard, removedKeyboards;
  boolean gameHasBeenInit;

  /**
   * Scales a length given for a 1440-pixel-wide display to the real display and truncates it, so a
   * display 2880 pixels wide gives sz(20) = 40.
   */
  public int sz(float x) {
    return (int) (displayWidth * x / 1440);
  }

  public static void main(String[] args) {
    PApplet.main(new String[] {WordAfterWord.class.getName()});
  }

  public void settings() {
    size(1024, 768);
 
    int d = displayDensity();
    println("displayDensity: ", d);
    pixelDensity(d);
    println("screen.width:", displayWidth);
    println("screen.height:", displayHeight);

    if(Constants.fullscreen) fullScreen();
  }

  public void setup() {
    background(255);
    frameRate(30);

    Constants.init(this, displayWidth, displayHeight);

    game = new GameNounAfterAdjective(this);
    game.loadData();

    setupKeyboards();
    keyboardCount = 0;
    removeKeyboard = -1;
    removedKeyboards = 0;
    gameHasBeenInit = false;

    bars = new PShape[Constants.maxKeyboards];
    // Bars are loaded from files bar-0.svg, bar-1.svg and so on, one for each detected keyboard,
    // capped by the array size.
    numBars = min(numAllKeyboards(), Constants.maxKeyboards);
    for(int i = 0; i < numBars; i++) {
      String barName = "bar-" + str(i) + ".svg";
      bars[i] = loadShape(barName);
    }

    Ani.init(this);
    if(Constants.noCursor) noCursor();
    removeExitEvent(getSurface());
  }

  public void draw() {
    background(255);

    float barSize = sz(1);

    if(!game.hasLoaded() || keyboardError != 0) {
      textFont(Constants.textFont);
    	textAlign(CENTER,CENTER);

      fill(Constants.titleColor);
      text("loading", width/2, height/2);

      // Reveals one keyboard every 750 ms after the first second, so the count reaches 1 at 1000
      // ms and 2 at 1750 ms, with a sound only for the first maxKeyboards.
      if(keyboardCount < numAllKeyboards() && millis() > 1000 + keyboardCount*750) {
        if(keyboardCount < Constants.maxKeyboards) {
          if(Constants.sound) {
            Audio correctSound = new Audio(this, Constants.correctSeqs[keyboardCount]);
            correctSound.start();
          }
        }
        keyboardCount++;
      }

      for(int i = 0; i < numBars; i++) {
        float barWidth = bars[i].width*barSize;
        float barHeight = bars[i].height*barSize;
        shape(bars[i], width - barWidth, 0, barWidth, barHeight);
      }

      keyboardsFound = str(keyboardCount) + " keyboards found";
      if(keyboardCount > Constants.maxKeyboards) {
        keyboardsFound = str(keyboardCount) + " keyboards found. This game has a max of 4. Press a key on the keyboards you don't want to use.";
      }

      textFont(Constants.timeFont);
    	fill(0xFF879FAF);
      text(keyboardsFound, width/2, height/2 + sz(20));
    } else  {
      // The game is initialized lazily on the first frame after loading finishes and no keyboard
      // error remains.
      if(!gameHasBeenInit) {
        game.init();
        gameHasBeenInit = true;
      }

      game.draw();

      for(int i = 0; i < numBars; i++) {
        shape(bars[i], width - bars[i].width*barSize, 0, bars[i].width*barSize, bars[i].height*barSize);
      }
    }

    processKeyboards();
  }

  public void keyPressed() {
    // Once the game has loaded, ESC is cleared so Processing does not quit the sketch.
    if(game.hasLoaded() && key == ESC) key = (char) 0;
  }

  public void dataLoaded() { }

  public void setupKeyboards() {
    keyboardError = 0;
    new RawInputEnvironmentPlugin();

		keyboards = new ArrayList<Keyboard>();
    allKeyboards = new ArrayList<Keyboard>();

    for(Controller controller: ControllerEnvironment.getDefaultEnvironment().getControllers() ) {

			if(controller.getType() == Controller.Type.KEYBOARD) {
				  System.out.println(controller.getName() + " | " + controller.getType());
				  Keyboard keyboard = (Keyboard) controller;
          allKeyboards.add(keyboard);
			}
		}

    // Five or more keyboards set keyboardError, which keeps draw on the loading screen and turns
    // key presses into removal requests.
    if(allKeyboards.size() < 5) {
      keyboardsFound = str(keyboards.size()) + " keyboards found";
    } else {
      keyboardError++;
      keyboardsFound = "More than five keyboards connected. This game only supports four or less.";
    }

    // copy allKeyboards to keyboards
    keyboards = new ArrayList<Keyboard>(allKeyboards);
  }

  public void processKeyboards() {
    int ct = 0;
    // The loop index is the player id passed to the game, so removing a keyboard shifts the ids of
    // the keyboards after it.
    for (Keyboard keyboard: keyboards) {
      keyboard.poll();
      processKeyboard(keyboard, ct);
      ct++;
    }

    // Removal waits until the loop has finished because the list cannot change while it is being
    // iterated, so only the last keyboard marked in a frame is removed.
    if(removeKeyboard != - 1) {
      keyboards.remove(removeKeyboard);
      removeKeyboard = -1;
      if(numKeyboards() <= Constants.maxKeyboards){
        keyboardError = 0;
      }
    }
  }

  public void processKeyboard(Keyboard keyboard, int id) {
    // While the game is still loading without an error, queued events are left unread; during an
    // error, presses are still read so keyboards can be removed.
    if(!game.hasLoaded() && keyboardError == 0) return;

    EventQueue queue = keyboard.getEventQueue();
    Event event = new Event();
    Component comp;
    while(queue.getNextEvent(event)) {
      comp = event.getComponent();
      // A value of 1 is a key going down, so key releases are ignored.
      if(event.getValue() == 1) {
        if(keyboardError == 0)
          game.manyKeyPressed(id, comp.getName());
        else{
          // while too many keyboards are connected, a key press marks that keyboard for removal
          removeKeyboard = id;
          removedKeyboards++;
        }
      }
    }
  }

  /**
   * Draws one of two glyph codepoints from the given font, with isX choosing the first.
   */
  public void printFAHack(boolean isX, PFont font, int col, int align, float x, float y) {
    textFont(font);
    textAlign(align);
    fill(col);
    if(isX) {
      text("\uf057", x, y);
    } else {
      text("\uf007", x, y);
    }
  }

  public void printFAHack(boolean isX, PFont font, int col, int align, float x, float y, float w, float h) {
    textFont(font);
    textAlign(align);
    fill(col);
    if(isX) {
      text("\uf057", x, y, w, h);
    } else {
      text("\uf007", x, y, w, h);
    }
  }

  /**
   * Selects xFont as a side effect before measuring the same glyph that printFAHack draws.
   */
  public float getXWidth() {
    textFont(Constants.xFont);
    String xSymbol = "\uf057";
    return textWidth(xSymbol);
  }

  public float getIconWidth() {
    textFont(Constants.iconFont);
    String iSymbol = "\uf007";
    return textWidth(iSymbol);
  }

  /**
   * Entries start below the padding, the title and one score box plus a 2 px gap for each active
   * keyboard, so padding 10, title 40, box 30 and two keyboards give 42 + 40 + 64 = 146.
   */
  public float getEntryStartYPos() {
    return Constants.screenPadding*4.2F + Constants.titleFontSize + (Constants.scoreBoxHeight + 2.0F)*numKeyboards();
  }

  public int numKeyboards() { return keyboards.size(); }
  public int numAllKeyboards() { return allKeyboards.size(); }


  /**
   * Removes every window listener from the AWT frame, so closing the window no longer reaches the
   * sketch's exit handling; the cast requires the default AWT renderer.
   */
  public static final void removeExitEvent(final PSurface surf) {
      final Window frm = ((PSurfaceAWT.SmoothCanvas)surf.getNative()).getFrame();
      final WindowListener[] listeners = frm.getWindowListeners();
      for (final WindowListener evt : listeners) {
          frm.removeWindowListener(evt);
      }
  }
}
