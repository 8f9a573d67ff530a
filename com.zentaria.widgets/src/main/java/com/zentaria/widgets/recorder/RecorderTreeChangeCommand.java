/*
 * Records a tree change whose WidgetChange comes from the handler; it writes no script line and is
 * keyed by tag and node path.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.ITreeChangeHandler;
import com.zentaria.widgets.changes.WidgetChange;

/**
 * A recorded tree change.
 */
public class RecorderTreeChangeCommand extends RecorderCommand {
    
	private final String tag;
	private final String nodePath;
	private final ITreeChangeHandler changeHandler;

	public RecorderTreeChangeCommand(String kind, String build, String tag, String nodePath, ITreeChangeHandler changeHandler) {
		super(kind, build);
		this.tag = tag;
		this.nodePath = nodePath;    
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
	 * The key leaves out the handler, so two changes on the same tag and node path share it.
	 */
	@Override
	public String getKey() {
		return getClass().getName() + "$" + tag + "$" + nodePath;
	}

}
