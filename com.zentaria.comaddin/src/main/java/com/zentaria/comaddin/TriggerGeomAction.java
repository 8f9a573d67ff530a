/*
 * Wraps a geometry sequence as a desktop action. When invoked, the action first imports data
 * through the sequence's CAD sync feature and then runs the sequence. The action reports the
 * default progress type and clears the undo stack.
 */
package com.zentaria.comaddin;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.util.classes.UndoType;

import org.eclipse.swt.widgets.Display;

public class TriggerGeomAction extends MphAction 
{  
  private GeomSequence geomSequence;

  /**
   * The desktop is stored on the action before it is used.
   */
  public TriggerGeomAction(MphDesktopWindow desktop, GeomSequence geomSequence) 
  {
    super("openmodelclass", "Open_Model_Class", null);
    this.geomSequence = geomSequence;
    this.setDesktop(desktop);
  }

  protected ProgressType getProgressType() 
  {
	    return ProgressType.DEFAULT;
  }
  
  protected void doAction()
  {  
	  Display.getDefault().syncExec(new Runnable() 
			  {
		  		@Override
		  		public void run() 
		  		{}
			  }); 
			  
	 // The import comes before the run, so the sequence runs on the freshly imported data.
	 geomSequence.getCadSyncFeature().importData();
	 geomSequence.run();
   }

  /**
   * Public entry point that calls `doAction` directly.
   */
  public void doIt()
  {
	  doAction();
  }
  
  @Override
  public UndoType getUndoType() 
  {
	  return UndoType.CLEAR_UNDO_STACK;
  }
}
