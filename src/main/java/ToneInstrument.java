/*
 * Plays a Minim sine oscillator through an ADSR envelope. noteOn patches the envelope to the
 * output and starts it; noteOff starts the release and unpatches once the release finishes.
 */
import ddf.minim.AudioOutput;
import ddf.minim.ugens.ADSR;
import ddf.minim.ugens.Instrument;
import ddf.minim.ugens.Oscil;
import ddf.minim.ugens.Waves;

import processing.core.PApplet;

class ToneInstrument implements Instrument
{
  PApplet app;
  Oscil sineOsc;
  ADSR  adsr;
  AudioOutput out;
  
  ToneInstrument( PApplet _app, AudioOutput _out, float frequency, float amplitude, float release ) {
    app = _app;
    out = _out;
    sineOsc = new Oscil( frequency, amplitude, Waves.SINE );
    // ADSR arguments are peak amplitude, attack, decay, sustain level and release time.
    adsr = new ADSR( 2.8f, 0.01f, 0.01f, 0.15f, release );
    sineOsc.patch( adsr );
  }
  
  public void noteOn( float dur )
  {
    adsr.noteOn();
    
    adsr.patch( out );
  }


  public void noteOff()
  {
    adsr.unpatchAfterRelease( out );
    adsr.noteOff();
  } 
  
}
