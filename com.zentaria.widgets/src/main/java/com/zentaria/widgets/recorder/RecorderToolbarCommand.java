/*
 * Records a toolbar action identified by id; its WidgetChange comes from the given change handler,
 * and it writes no script line. Matching an earlier command requires matchesIdentity, equal ids
 * and changeHandler.matches on the other handler.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.IToolbarChangeHandler;
import com.zentaria.widgets.changes.WidgetChange;

/**
 * A recorded toolbar command.
 */
public class RecorderToolbarCommand extends RecorderCommand {
	
	private final String id;
	private final IToolbarChangeHandler changeHandler;

	public RecorderToolbarCommand(String kind, String build, String id, IToolbarChangeHandler changeHandler) {
		super(kind, build);
		this.id = id;
		this.changeHandler = changeHandler;
	}
	
	@Override
	public String getTag3() {
		return null;
	}

	@Override 
	protected WidgetChange toWidgetChange() {
		return changeHandler.getChange();
	}
        
	/**
	 * Only the id goes into the key, so commands with the same id share it even when their
	 * handlers differ.
	 */
	@Override
	public String getKey() { 
		return getClass().getName() + "$" + id;
	}
	
	 
	/**
	 * Reports dirty every time, whatever has been recorded.
	 */
	@Override
	public boolean isDirty() {
		return true; 
	}


	@Override
    protected boolean matchesCommand(RecorderCommand command) {
       if (command instanceof RecorderToolbarCommand) {
    	   if (matchesIdentity(command) && 
    	         id.equals(((RecorderToolbarCommand)command).id) &&
        	     changeHandler.matches(((RecorderToolbarCommand)command).changeHandler)) {
        	   return true;
           }
       }
       return false;
    }


}
