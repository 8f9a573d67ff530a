package com.zentaria.guimph.view;

/** The view of a method editor that shows a method's code ({@link com.zentaria.guimph.views.MethodEditorHelper}). */
public interface MethodEditorCodeView
{
  public String getTag();
}
