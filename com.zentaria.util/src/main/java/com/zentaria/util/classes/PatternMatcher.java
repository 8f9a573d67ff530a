package com.zentaria.util.classes;

import java.util.regex.Pattern;

/**
 * Matches a text against a pattern in which @ stands for a name given later: new
 * PatternMatcher("(Pair)?@", id).matches(name) tells whether id is name, with or without the prefix
 * Pair. The rest of the pattern is a regular expression.
 */
public class PatternMatcher
{
  private final String pattern;
  private final String text;

  public PatternMatcher(String pattern, String text)
  {
    this.pattern = pattern;
    this.text = text;
  }

  /** Whether the text matches the pattern with the name in place of @. */
  public boolean matches(String name)
  {
    return text != null && text.matches(pattern.replace("@", Pattern.quote(name)));
  }
}
