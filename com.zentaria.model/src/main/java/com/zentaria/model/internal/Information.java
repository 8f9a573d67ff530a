/*
 * Model entity with title and body strings, reachable through getTitle/setTitle and
 * getBody/setBody and through title() and body() pairs whose String-taking forms return an
 * Information.
 */
package com.zentaria.model.internal;

public abstract interface Information extends ModelEntity
{
  public abstract String getTitle();

  public abstract void setTitle(String title);

  public abstract String getBody();

  public abstract void setBody(String body);

  public abstract String title();

  public abstract Information title(String newTitle);

  public abstract String body();

  public abstract Information body(String newBody);

  public abstract void createReset(Information createResetOther, boolean doReset);
}
