/**
 * Base for a game: holds the app, an NGram table and the shared game state. loadData parses the
 * table on a new thread, then sets the volatile loaded flag and calls app.dataLoaded, so other
 * threads can poll hasLoaded.
 */
public abstract class Game {

  enum GameState {
    WAITING, STARTING, PLAYING
  }

  WordAfterWord app;
  NGram nGram;
  GameState state;
  volatile boolean loaded;

  Game(WordAfterWord _app) {
    app = _app;
    nGram = new NGram();
    state = GameState.WAITING;
    loaded = false;
  }

  // loads the n-gram table in the background
  void loadData() {
    new Thread(() -> {
      nGram.load(app.loadStrings("ngrams.tsv"));
      loaded = true;
      app.dataLoaded();
    }).start();
  }

  boolean hasLoaded() {
    return loaded;
  }

  abstract void init();
  abstract void draw();
  abstract void manyKeyPressed(int keyboard, String keyName);
}
