import ddf.minim.AudioOutput;
import ddf.minim.Minim;

import processing.core.PApplet;

// plays a sequence of notes (Hz) one after another, in a thread of its own
public class Audio extends Thread {

  static final float noteLength = 0.12f;  // seconds
  static final float release = 0.3f;

  PApplet app;
  float[] seq;
  Minim minim;

  Audio(PApplet _app, float[] _seq) {
    app = _app;
    seq = _seq;
    minim = new Minim(app);
  }

  public void run() {
    AudioOutput out = minim.getLineOut();
    if(out != null) {
      for(int i = 0; i < seq.length; i++)
        out.playNote(i * noteLength, noteLength, new ToneInstrument(app, out, seq[i], 0.4f, release));
      // Keeps the line open until the last note's release ends: three notes give (0.36 + 0.3 +
      // 0.2) s = 860 ms before closing.
      app.delay((int) ((seq.length * noteLength + release + 0.2f) * 1000));
      out.close();
    }
    minim.stop();
    app.unregisterMethod("dispose", minim);
  }
}
