/*
 * Stand-in for the Ani animation library (de.looksgood.ani), which no package registry here serves.
 * Only what the sketch calls: Ani.init and Ani.to. A tween moves a float field of its target from its
 * value now to the end value over the given seconds, advanced once a frame by the sketch's pre().
 * A new tween on the same target and field replaces the running one.
 */
package de.looksgood.ani;

import java.lang.reflect.Field;
import java.util.ArrayList;

import processing.core.PApplet;

public class Ani {

  static PApplet app;
  static final ArrayList<Ani> tweens = new ArrayList<Ani>();

  Object target;
  Field field;
  float begin, end, seconds;
  int startTime;

  public static void init(PApplet _app) {
    app = _app;
    app.registerMethod("pre", new Ani());
  }

  /**
   * Returns nothing here, unlike Ani, whose to returns the Ani it starts.
   */
  public static synchronized void to(Object target, float seconds, String fieldName, float end) {
    tweens.removeIf(tween -> tween.target == target && tween.field.getName().equals(fieldName));
    try {
      Ani tween = new Ani();
      tween.target = target;
      tween.field = target.getClass().getDeclaredField(fieldName);
      tween.field.setAccessible(true);
      tween.begin = tween.field.getFloat(target);
      tween.end = end;
      tween.seconds = seconds;
      tween.startTime = app.millis();
      tweens.add(tween);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public void pre() {
    synchronized (Ani.class) {
      tweens.removeIf(tween -> tween.step());
    }
  }

  // sets the field for this frame; true once the end value is reached
  boolean step() {
    float done = Math.min(1, (app.millis() - startTime) / (seconds * 1000));
    try {
      field.setFloat(target, begin + (end - begin) * done);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return done >= 1;
  }
}
