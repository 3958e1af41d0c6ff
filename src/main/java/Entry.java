public class Entry {

  /**
   * The given word and its space, then whatever the player typed after them.
   */
  String text;
  int deleteTo;  // the given word and its space cannot be deleted

}
