package com.zentaria.gui;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IContextProvider;

/**
 * Gives the help context of the view shown in a container: the context of the view's tag, else
 * the context of the container window.
 */
public class HelpContextManager
{
  private static final String PREFIX = "com.zentaria.help.mph.";

  /**
   * @param containerTag the container, for example "settings"
   * @param viewTag the tag of the view shown in it, or null
   */
  public IContextProvider getContextProvider(final String containerTag, final String viewTag)
  {
    return new IContextProvider()
    {
      public int getContextChangeMask()
      {
        return NONE;
      }

      public IContext getContext(Object target)
      {
        IContext context = viewTag != null ? HelpSystem.getContext(PREFIX + viewTag) : null;
        if (context == null)
          context = HelpSystem.getContext(PREFIX + "view_" + containerTag);
        return context;
      }

      public String getSearchExpression(Object target)
      {
        return viewTag != null ? viewTag : containerTag;
      }
    };
  }
}
