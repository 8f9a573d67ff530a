package com.zentaria.propwidgets;

/**
 * A message that a property widget reports about its value (an invalid entry, a warning).
 */
public interface PropMessage
{
  /** The message's text key. */
  public String getMessage();

  /** Whether the message is an error rather than a warning or a note. */
  public boolean isError();
}
