/*
 * Entity holding a title string and a body string. Plain getters and setters store them, and the
 * fluent title() and body() forms delegate to those getters and setters. The one-argument forms
 * return this entity so calls can be chained, and createReset always throws.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.Information;

public class SimpleInformation
  extends SimpleModelEntity
  implements Information
{

  private String title;
  private String body;

  public SimpleInformation(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleInformation(Information source)
  {
    super(source);
    // Copying goes through the fluent forms and therefore through setTitle and setBody, so a
    // subclass that overrides those setters also sees cloned values.
    title(source.title());
    body(source.body());
  }

  @Override
  public String getTitle()
  {
    return title;
  }

  @Override
  public void setTitle(String input)
  {
    title = input;
  }

  @Override
  public String getBody()
  {
    return body;
  }

  @Override
  public void setBody(String input)
  {
    body = input;
  }

  @Override
  public String title()
  {
    return getTitle();
  }

  @Override
  public String body()
  {
    return getBody();
  }

  @Override
  public Information title(String input)
  {
    setTitle(input);
    return this;
  }

  @Override
  public Information body(String input)
  {
    setBody(input);
    return this;
  }

  @Override
  public void createReset(Information arg0, boolean arg1)
  {
    throw new UnsupportedOperationException();
  }
}
