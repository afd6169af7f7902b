/*
 * Holds a formula's text, an optional display alias and a list of TaskLink terms parsed from an
 * expression string. The constructors set the text, then the alias, then replace the terms by
 * splitting the expression at parenthesis characters. toParenthesizedString rebuilds a string with
 * each term wrapped in parentheses. Changes to the term list and the snapshot taken for printing
 * lock on the instance.
 */
package com.zenbetro.gantt;

import com.zenbetro.task.Task2;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class provides a forumla for some field
 * 
 */
public class Formula {
  /**
   * The first character opens each term and the second closes it in toParenthesizedString; in
   * parseExpression both characters serve only as delimiters.
   */
  public static final String PARENTHESES = "()";

  /**
   * main text of the formula
   */
  private String text;
  /**
   * display text
   */
  private String alias;

  /**
   * Contains all terms of the expression
   */
  private ArrayList terms = new ArrayList();

  private Task2 owner;

  public Formula(String txt) {
    this(txt, null, null);
  }

  public Formula(String txt, String disp) {
    this(txt, disp, null);
  }

  public Formula(String txt, String disp, String expr) {
    setText(txt);
    setAlias(disp);
    parseExpression(expr);
  }

  public void setExpression(String s) {
    parseExpression(s);
  }

  /**
   * Iterates a clone taken under the lock, so a concurrent addTerm or parseExpression cannot
   * change the list mid-loop; terms "a" and "b" give "(a)(b)", and no terms give "".
   */
  public String toParenthesizedString() {
    String s = "";

    ArrayList cloned = null;
    synchronized (this) {
      cloned = (ArrayList) terms.clone();
    }
    for (Object o : cloned) {
      s += PARENTHESES.substring(0, 1) + o
          + PARENTHESES.substring(1);
    }
    return s;
  }

  public List getTerms() {
    return terms;
  }

  public void addTerm(String s) {
    addTerm(new TaskLink(s));
  }

  public synchronized void addTerm(TaskLink tl) {
    terms.add(tl);
  }

  public String getText() {
    return text;
  }

  public void setText(String s) {
    // A null text is rejected, so getText, toString and getDisplayText never fall back to null
    // text.
    if (s == null)
      throw new IllegalArgumentException("Text is null.");
    text = s;
  }

  public String getDisplayText() {
    // With no alias set, the main text is shown.
    return (alias != null ? alias : text);
  }

  public void setAlias(String s) {
    alias = s;
  }

  public String toString() {
    return getText();
  }

  /**
   * Replaces the terms with the tokens of s, split at parentheses.
   */
  protected synchronized void parseExpression(String s) {
    terms.clear();

    // StringTokenizer drops the delimiters and empty tokens, so "(a)(b)" yields the terms "a" and
    // "b" and "x(y" yields "x" and "y"; a null expression leaves the list empty.
    if (s != null && s != "") {
      StringTokenizer st = new StringTokenizer(s,
          PARENTHESES);

      while (st.hasMoreTokens()) {
        terms.add(new TaskLink(st.nextToken()));
      }
    }
  }

  public Task2 getOwner() {
    return owner;
  }

  public void setOwner(Task2 owner) {
    this.owner = owner;
  }
}
