/*
 * Narrows a JFace viewer's entities to those whose name or custom id match the words of the filter
 * text, and can cut the result at a maximum count. filter reads the text from the viewer data key
 * "filter", runs preprocessFilter, then calls select once per element until the cap is passed. It
 * also records in the viewer, under "truncated", whether the result was cut.
 */
package cz.jalmetix.tea.shop.rcp.entities.view;

import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.rcp.I8NHelper;
import cz.jalmetix.tea.shop.rcp.view.AbstractViewerFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.Viewer;

public class EntitiesFullTextFilter extends AbstractViewerFilter {

  private static final Log log = LogFactory.getLog(EntitiesFullTextFilter.class);
  /**
   * Cap on the number of matches. cutResult is set only when this is above zero, so -1 or 0 both
   * leave the result uncut.
   */
  private int maxInResult;
  private boolean cutResult;
  private Collator col;

  /**
   * 
   * @param showByDefault
   * @param maxInResult
   *          max number of records in result. -1 for unlimited
   */
  public EntitiesFullTextFilter(boolean showByDefault, int maxInResult) {
    this.showByDefault = showByDefault;
    this.maxInResult = maxInResult;
    if (maxInResult > 0) cutResult = true;
    col = I8NHelper.getAccentInsensitiveCollator();
  }

  public boolean select(Viewer viewer, Object parentElement, Object element) {
    Entity p = (Entity) element;
    // A trimmed filter of one character or less, such as "a ", gives the empty-filter default for
    // every element.
    if (currentFilter.trim().length() <= 1) {
      return getDefaultForEmptyFilter();
    }
    boolean r = true;
    // Only the first three words are tested, so a fourth word never excludes an element.
    int matchWordsCntMax = filterWords.length > 3 ? 3 : filterWords.length;
    for (int wordIndex = 0; wordIndex < matchWordsCntMax; wordIndex++) {
      String filterWord = filterWords[wordIndex];
      boolean oneMatchOk = false;
      boolean startsWithOperation = filterWordOperation[wordIndex] == FilterWordOperation.StartsWith;
      // Each tested word must match the name or the custom id. A word whose scope is not Default
      // never sets oneMatchOk, so it excludes every element.
      FilterWordScope scope = filterWordsScope[wordIndex];
      if (!oneMatchOk && scope == FilterWordScope.Default) {
        String s = p.getName();
        // For StartsWith, only the value's leading part of the word's length is compared: word
        // "gre" against name "Green" compares "gre" with "Gre". A value no longer than the word is
        // compared whole.
        if (startsWithOperation && s.length() > filterWord.length()) {
          s = s.substring(0, filterWord.length());
        }
        // Equality follows the collator's rules rather than String.equals.
        if (col.equals(filterWord, s)) {
          oneMatchOk = true;
        }
      }
      if (!oneMatchOk && scope == FilterWordScope.Default) {
        String s = p.getCustomId();
        if (startsWithOperation && s.length() > filterWord.length()) {
          s = s.substring(0, filterWord.length());
        }
        if (col.equals(filterWord, s)) {
          oneMatchOk = true;
        }
      }
      // Words are combined with AND, and the first failing word ends the loop.
      r = r && oneMatchOk;
      if (!r) break;
    }
    return r;
  }

  @Override
  public Object[] filter(Viewer viewer, Object parent, Object[] elements) {
    long start = System.nanoTime();
    currentFilter = (String) viewer.getData("filter");
    Boolean truncated = false;
    // Reset to false on every pass, so a cut from an earlier pass is not reported.
    viewer.setData("truncated", truncated);
    if (currentFilter == null || currentFilter.length() == 0) {
      if (getDefaultForEmptyFilter()) {
        return elements;
      } else {
        return new Object[0];
      }
    } else {
      preprocessFilter();
      int cnt = 0;
      List<Object> workingList = new ArrayList<Object>(elements.length);
      workingList.addAll(Arrays.asList(elements));
      List<Object> nl = (maxInResult > 0) ? new ArrayList<Object>(maxInResult)
          : new ArrayList<Object>();
      // A one-character filter skips the loop, so an empty array is returned.
      if (currentFilter.length() > 1) {
        for (Object element : workingList) {
          if (select(viewer, parent, element)) {
            cnt++;
            // With maxInResult 50, the 51st match sets the flag and stops the loop, leaving 50
            // elements in nl.
            if (cutResult && cnt > maxInResult) {
              truncated = true;
              viewer.setData("truncated", truncated);
              break;
            }
            nl.add(element);
          }
        }
      }
      long end = System.nanoTime();
      // Elapsed time in milliseconds.
      log.debug("duration: " + (int) ((end - start) / 1000000));
      return nl.toArray();
    }
  }

}
