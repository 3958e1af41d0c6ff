import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class NGram {

  HashMap<String, Integer> counts = new HashMap<String, Integer>();     // "adjective noun" -> how often it is said
  HashMap<String, Integer> topCounts = new HashMap<String, Integer>();  // adjective -> count of its most frequent pair
  ArrayList<String> adjectives = new ArrayList<String>();
  ArrayList<String> sequence = new ArrayList<String>();                // this game's adjectives, the same for every player
  Random random = new Random();

  // lines of "adjective noun<TAB>count"
  void load(String[] lines) {
    for(String line: lines) {
      String[] cols = line.split("\t");
      if(cols.length < 2) continue;
      int count = Integer.parseInt(cols[1].trim());
      // Column 0 must hold a space; the adjective is everything before the first one.
      String adjective = cols[0].substring(0, cols[0].indexOf(' '));
      counts.put(cols[0], count);
      if(!topCounts.containsKey(adjective)) adjectives.add(adjective);
      topCounts.merge(adjective, count, Math::max);
    }
    reset();
  }

  // a new sequence, with one random word
  void reset() {
    sequence.clear();
    makeNewRandomIfNeeded(0);
  }

  String getRandomWordAt(int i) {
    return sequence.get(i);
  }

  String makeNewRandomIfNeeded(int i) {
    while(sequence.size() <= i)
      sequence.add(adjectives.get(random.nextInt(adjectives.size())));
    return sequence.get(i);
  }

  // term is "adjective noun": maxScore for the adjective's most frequent noun, 0 for a pair not in the table
  float getLocalNGramScoreTop(String term) {
    Integer count = counts.get(term);
    if(count == null) return 0;
    // For example, a count of 10 with a top count of 40 scores 100 * 10 / 40 = 25.
    return Constants.maxScore * count / topCounts.get(term.substring(0, term.indexOf(' ')));
  }
}
