/*
 * Supplies the workbench help system with the help context and search phrase for a generic view.
 * The context id is built from the view part's secondary id, and falls back first to a not-found
 * context and then to a no-help context.
 */
package com.zentaria.gui.swt;

import com.zentaria.util.methods.FlLocale;

import java.util.Locale;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IContextProvider;

public class HelpContextProvider implements IContextProvider
{

  private GenericView genericView;
  /**
   * Set when getContext falls back. The next getSearchExpression clears it and returns an empty
   * phrase that one time.
   */
  private boolean helpNotFound=false; 
  
  public HelpContextProvider(GenericView genericView)
  {
    this.genericView = genericView;
  }
  
  @Override
  public IContext getContext(Object target)
  {
    String secondaryId = genericView.getViewSite().getSecondaryId();
    IContext context = HelpSystem.getContext("com.zentaria.help.mph.view_"+secondaryId);    
    if (context==null)
    {
      // The warning is logged only when the cs.develop system property holds a value other than
      // off (case ignored); an unset property counts as off.
      if(!System.getProperty("cs.develop", "off").equalsIgnoreCase("off") )
        com.zentaria.util.debug.DevLog.warn("Missing Doc Marker for "+genericView.getPartName()+" window: view_"+secondaryId);
      context = HelpSystem.getContext("com.zentaria.help.mph.contextdocnotfound");
      helpNotFound=true;
    }
    if (context!=null)
      return context;
    else
      return HelpSystem.getContext("com.zentaria.util.nohelppluginsfound");
  }

  @Override
  public String getSearchExpression(Object target)
  {
    String searchExpr="";
    if (helpNotFound)
    {
      helpNotFound=false;
      return searchExpr;
    }
    else
    {
      return  '"'+FlLocale.getEnglishString(genericView.getDescription()).toLowerCase(Locale.ENGLISH)+" window"+'"';
    }
  }

  @Override
  public int getContextChangeMask()
  {
    return 0;
  }

}
