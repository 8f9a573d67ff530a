package com.zentaria.post.report;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.nativeutil.properties.ReferenceProp;
import com.zentaria.post.internal.CsPlugin;
import com.zentaria.report.ReportHelper;
import com.zentaria.util.classes.CsAbstractPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for sections whose children table mirrors the entities of a referenced model node.
 */
@SuppressWarnings("serial")
public abstract class SectionBlock extends ReportOperationBase {

	public SectionBlock(String tag) {
		super(tag);
	}
	
	@Override
	public void reInitializeThis() {
		ReferenceProp p = (ReferenceProp) this.getPropSet().getProperty("noderef");
		// Side effects are turned back on for noderef before the rest of reinitialization runs.
		p.activateSideEffects(); 
		super.reInitializeThis();
	}

	@Override
	public void postLoadInitializeThis() { 
	}

	@Override
	public void handleEvent(ModelEntityListEvent e) {
		String eTag = e.getTag();
		// Only add, remove and move events change the children table; all other events go to the
		// superclass.
		if (!eTag.equals("entityRemoved") && !eTag.equals("entityAdded") && !eTag.equals("entityMoved")) {
			super.handleEvent(e);
		} else {
			// check that the entity is in the model, if not, set "none" as the reference.
			if (!e.getObject().isInModel()) {
				// A reference that has left the model is reset to "none", and the table is left as
				// it is.
				propSet.set("noderef", "none"); // default when the reference is dead
				return; // nothing to do
			}
			// either a new entry, delete an entry, or move an entry. We need to sync the child table with the entities in the model.
			String[][] c = reportFeature.getStringMatrix("children");
			List<String[]> list = new ArrayList<String[]>(Arrays.asList(c));
			int originalSize = list.size();
			if (eTag.equals("entityRemoved")) {
				// Removes the row at the entity's old position, so rows must stay in the same
				// order as the model list.
				list.remove(e.getOldPosition());
			} else if (eTag.equals("entityAdded")) {
				ModelEntity entity = (ModelEntity) e.getObject();
				String nTag = entity.getTag();
				int index = e.getList().index(entity.tag());
				// Inserting at index equal to size appends; a larger index means the table is
				// behind the model, so only a warning is logged.
				if (originalSize >= index) {
					list.add(index, ReportHelper.createChildEntry(nTag, reportFeature));
				} else {
					CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed to add entry to table for report feature " + reportFeature.getTag() + " because elements are missing from the table.");
				}
			} else if (eTag.equals("entityMoved")) {
				int fromIndex = e.getOldPosition();
				int toIndex = e.getNewPosition();
				// Both positions must be inside the table, otherwise the move is skipped with a
				// warning.
				if (originalSize > toIndex && originalSize > fromIndex) {
					list.add(toIndex, list.remove(fromIndex));
				} else {
					CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed to move entry in table for report feature " + reportFeature.getTag() + " because elements are missing from the table.");							
				}
			}
			// Writes the table back even when nothing changed.
			reportFeature.set("children", list.toArray(new String[list.size()][3]));
		}
	}

}
