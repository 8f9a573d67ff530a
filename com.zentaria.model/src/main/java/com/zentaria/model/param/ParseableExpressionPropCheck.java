/*
 * Parses each parameter value as an expression and keeps the parser message of every failed parse;
 * describeValid then returns those messages, led by the header, and empties the list, so it
 * reports only failures since its last call.
 */
package com.zentaria.model.param;

import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.exceptions.CsParserException;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that parameter values are parseable expressions and collects
 * the parser messages of the values that are not.
 */
public class ParseableExpressionPropCheck extends ParamValueCheck {

  /**
   * Failed isValid calls add to this list, and only describeValid clears it.
   */
  private final List<String> messages = new ArrayList<String>();

  private final String header;

  public ParseableExpressionPropCheck(String header) {
    this.header = header;
  }

  /**
   * @see com.zentaria.nativeutil.properties.PropCheck#isValid(java.lang.String)
   */
  @Override
  public boolean isValid(String expr) {
    // A null value counts as valid and adds no message.
    if (expr == null) {
      return true;
    }
    try {
      ExprParser.parse(expr, true, false);
      return true;
    } catch (CsParserException e) {
      messages.add(e.niceString(true, true));
      return false;
    }
  }

  /* (non-Javadoc)
   * @see com.zentaria.model.param.ParamValueCheck#describeValid()
   */
  @Override
  public String[] describeValid() {
    // A non-empty header makes the list non-empty, so the generic text from super is used only
    // when the header is empty and nothing failed.
    if (!header.isEmpty()) {
      messages.add(0, header);
    }
    try {
      if (!messages.isEmpty()) {
        return messages.toArray(new String[messages.size()]);
      }
      return super.describeValid();
    } finally {
      // Runs after the array is built, so the next call starts from an empty list.
      messages.clear();
    }
  }

}
