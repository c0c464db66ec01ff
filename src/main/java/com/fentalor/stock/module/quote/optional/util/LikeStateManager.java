/*
 * Keeps two integer display states, rank and sort, in a process-wide singleton that loads them
 * from shared preferences on creation. Every change goes through notifyListeners, which tells each
 * registered StateListener the new pair and then writes both values back.
 */
package com.fentalor.stock.module.quote.optional.util;

import com.yx.basic.util.SharedPrefsHolder;

import java.util.HashSet;
import java.util.Set;

public class LikeStateManager {

  private static LikeStateManager instance = new LikeStateManager();

  private int rankState;
  private int sortState;

  private LikeStateManager() {
    // Missing keys fall back to 0, the same value reset uses.
    rankState = SharedPrefsHolder.getSharedPrefs().getInt("rank_like", 0);
    sortState = SharedPrefsHolder.getSharedPrefs().getInt("sort_like", 0);
  }

  public static LikeStateManager getInstance() {
    return instance;
  }

  public void addListener(StateListener listener) {
    listeners.add(listener);
  }

  public void removeListener(StateListener listener) {
    listeners.remove(listener);
  }

  public int getRankState() {
    return rankState;
  }

  public int getSortState() {
    return sortState;
  }

  public void setState(int rankState, int sortState) {
    this.rankState = rankState;
    this.sortState = sortState;
    notifyListeners();
  }

  public void reset() {
    this.rankState = 0;
    this.sortState = 0;
    notifyListeners();
  }

  /**
   * Values outside the cycle are left as they are, but listeners are still notified and the state
   * is saved.
   */
  public void cycleRankState() {
    // 0 → 1 -> 2 -> 11 -> 0
    if (rankState == 0) {
      rankState = 1;
    } else if (rankState == 1) {
      rankState = 2;
    } else if (rankState == 2) {
      rankState = 11;
    } else if (rankState == 11) {
      rankState = 0;
    }
    notifyListeners();
  }

  /**
   * Listeners are notified before saving, so a listener reading preferences at that point still
   * sees the old values.
   */
  private void notifyListeners() {
    for (StateListener listener: listeners) {
      listener.onStateChanged(rankState, sortState);
    }
    saveState();
  }

  private void saveState() {
    SharedPrefsHolder.getSharedPrefs().putInt("rank_like", rankState);
    SharedPrefsHolder.getSharedPrefs().putInt("sort_like", sortState);
  }

  /**
   * A HashSet ignores a listener added twice and gives no fixed notification order.
   */
  private Set<StateListener> listeners = new HashSet<>();

  public interface StateListener {
    void onStateChanged(int rankState, int sortState);
  }
}
