/*
 * Holds the sketch's shared settings in static fields: switches and limits that tests and typed
 * commands change at run time, layout sizes and fonts that init derives from the window size, and
 * per-column colors and note sequences in Hz. init must run before the size and font fields are
 * read, because until then they keep their defaults of 0 or null.
 */
import processing.core.PApplet;
import processing.core.PFont;

public class Constants {

  public static boolean fullscreen = true;
  public static boolean noCursor = true;

  // switched by typed commands
  public static boolean sound = true;
  public static boolean timerActive = true;
  public static boolean idleActive = true;

  /**
   * A fifth keyboard gets no player; the five-keyboard test expects four players.
   */
  public static int maxKeyboards = 4;
  public static float maxScore = 100;     // a noun that is the adjective's most frequent one
  public static float goalScore = 500;
  public static int numZerosToDie = 3;
  public static int roundTime = 180;      // seconds, from the first player's start
  public static int idleTime = 120;       // seconds with no key before a game resets

  public static int appWidth, appHeight;
  public static float screenPadding, scoreBoxHeight, vTextSpace;
  public static float titleFontSize, textFontSize, winFontSize, xFontSize, iconFontSize;
  public static PFont textFont, timeFont, winFont, xFont, iconFont;

  public static int titleColor = 0xFF333333;
  public static int whiteColor = 0xFFFFFFFF;
  public static int blankBarColor = 0xFFEDEDED;
  public static int blankWrongColor = 0xFFF7DADA;
  public static int wrongColor = 0xFFE0393E;
  public static int xBlankColor = 0xFFDDDDDD;
  public static int xWrongColorWeak = 0xFFF2A6A8;

  /**
   * Four entries, one per column up to maxKeyboards; the swap test checks that a player in column
   * 1 uses playerColors[1].
   */
  public static PlayerColors[] playerColors = {
    colors(0xFF1F77B4, 0xFF9CC7E6), colors(0xFFE08A00, 0xFFF5C97F),
    colors(0xFF2CA02C, 0xFFA3D9A3), colors(0xFF9467BD, 0xFFCDB5E3)
  };
  public static PlayerColors inActivePlayerColors = colors(0xFF9A9A9A, 0xFFD0D0D0);

  // note frequencies in Hz, played one after another
  public static float[][] correctSeqs = {
    {523.25f, 659.25f}, {587.33f, 739.99f}, {659.25f, 830.61f}, {698.46f, 880.00f}
  };
  public static float[][] loseSeqs = {
    {523.25f, 392.00f, 261.63f}, {587.33f, 440.00f, 293.66f}, {659.25f, 493.88f, 329.63f}, {698.46f, 523.25f, 349.23f}
  };
  public static float[] wrongSeq = {233.08f, 220.00f};

  static PlayerColors colors(int textColor, int barColor) {
    PlayerColors colors = new PlayerColors();
    colors.textColor = textColor;
    colors.barColor = barColor;
    return colors;
  }

  public static void init(PApplet app, int w, int h) {
    appWidth = w;
    appHeight = h;

    // Every size scales with the width against a 1440-wide layout, so each literal is its size at
    // w = 1440; at w = 2880, screenPadding becomes 40 and titleFontSize 72.
    screenPadding = 20f * w / 1440;
    scoreBoxHeight = 30f * w / 1440;
    vTextSpace = 10f * w / 1440;
    titleFontSize = 36f * w / 1440;
    textFontSize = 20f * w / 1440;
    winFontSize = 40f * w / 1440;
    xFontSize = 12f * w / 1440;
    iconFontSize = 18f * w / 1440;

    String fontAwesome = "META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf";
    textFont = app.createFont("SansSerif", textFontSize);
    timeFont = app.createFont("SansSerif", textFontSize);
    winFont = app.createFont("SansSerif.bold", winFontSize);
    xFont = app.createFont(fontAwesome, xFontSize);
    iconFont = app.createFont(fontAwesome, iconFontSize);
  }
}
