/*
 * Serves two roles, chosen by operation ID: a plain section, or the base of items that refer to a
 * model node, such as MaterialBlock and PhysicsBlock. As a plain section, it builds only a heading
 * block and limits its subfeatures. It keeps the section's name in step with either a custom
 * heading or its first model-feature child, using the renaming and awaitingInit flags to break
 * loops and to put off naming until a new child is initialized. For other IDs, most overrides
 * defer to the superclass, while the list handler keeps the children table in step with the
 * referenced node's child list.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.post.internal.CsPlugin;
import com.zentaria.util.classes.CsAbstractPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;
import java.util.Iterator;

@SuppressWarnings("serial")
public class SectionBlock extends ReportOperationBase implements NodeReferenceOperation {

	public SectionBlock(String tag) {
		super(tag);
	}
	
	@Override
	public void reInitializeThis() {
		// Side effects are turned back on for noderef before the rest of reinitialization runs; a Section node
		// has no noderef.
		if (!isSection()) {
			CompositeProperty p = (CompositeProperty) this.getPropSet().getProperty("noderef");
			p.activateSideEffects(); 
		}
		super.reInitializeThis();
	}

	/**
	 * Empty override, so no post-load initialization runs here, not even the superclass's.
	 */
	@Override
	public void postLoadInitializeThis() { 
	}

	@Override
	public void handleEvent(ModelEntityListEvent e) {
		String eTag = e.getTag();
		// Children_changed is registered only for plain sections. On ADD, renaming waits for the
		// new child's post-init hook, and awaitingInit makes Entity_renamed skip renaming until
		// then. Any other list event refreshes the table and renames at once.
		if ("Children_changed".equals(eTag)) {
			final ReportFeatureList fl = (ReportFeatureList) e.getList();
			switch (e.getEventType()) {
				case ADD: {
					awaitingInit = true;
					((PropFeature) e.getObject()).getEventHooks().add(
							new PostInitEventHook() {
								public void doHook() {
									awaitingInit = false;
									updateName(reportFeature);
								}
							});
				}
				break;
				default: {
					ReportUtil.refreshTable(fl);
					updateName(reportFeature);
				}
			}
			return;
		}
		// Events with other tags go to the superclass; only these three entity tags reshape the
		// children table.
		if (!eTag.equals("entityRemoved") && !eTag.equals("entityAdded") && !eTag.equals("entityMoved")) {
			super.handleEvent(e);
		} else {
			// check that the node whose list the entity joined, left or moved in is in the model (a removed entity has
			// left it already), if not, set "none" as the reference.
			if (!e.getList().isInModel()) {
				propSet.set("noderef", "none"); // default when the reference is dead
				return; // nothing to do
			}
			// either a new entry, delete an entry, or move an entry. We need to sync the child table with the entities in the model.
			String[][] c = reportFeature.getStringMatrix("children");
			List<String[]> list = new ArrayList<String[]>(Arrays.asList(c));
			int originalSize = list.size();
			if (eTag.equals("entityRemoved")) {
				// Removal needs oldPosition below the row count; for example, 3 rows allow
				// positions 0 to 2. Otherwise a warning is logged and the rows are written back
				// unchanged.
				if (originalSize > e.getOldPosition()) {
					list.remove(e.getOldPosition());
				} else {
					CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed to remove entry from table for report feature " + reportFeature.getTag() + " because elements are missing from the table.");
				}
			} else if (eTag.equals("entityAdded")) {
				ModelEntity entity = (ModelEntity) e.getObject();
				String nTag = entity.getTag();
				int index = e.getList().index(entity.tag());
				// Insertion allows an index equal to the row count, which appends: with 3 rows,
				// index 3 adds a fourth row at the end. A larger index logs a warning instead.
				if (originalSize >= index) {
					list.add(index, ReportUtil.createChildEntry(nTag, reportFeature));
				} else {
					CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed to add entry to table for report feature " + reportFeature.getTag() + " because elements are missing from the table.");
				}
			} else if (eTag.equals("entityMoved")) {
				int fromIndex = e.getOldPosition();
				int toIndex = e.getNewPosition();
				if (originalSize > toIndex && originalSize > fromIndex) {
					// The row is removed at fromIndex, then inserted at toIndex in the shortened
					// list. For example, rows [a,b,c] moved from 0 to 2 give [b,c,a].
					list.add(toIndex, list.remove(fromIndex));
				} else {
					CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed to move entry in table for report feature " + reportFeature.getTag() + " because elements are missing from the table.");							
				}
			}
			// The matrix is written back even when a warning left it unchanged.
			reportFeature.set("children", list.toArray(new String[list.size()][3]));
		}
	}

    /**
     * Set while updateName runs, so that a Name_changed event raised by its own s.name call is
     * ignored instead of turning the heading custom.
     */
    private boolean renaming;
    /**
     * True from a child ADD until that child's post-init hook runs; during that time
     * Entity_renamed skips renaming.
     */
    private boolean awaitingInit;

    public String getShortName() {
        return "sec";
    }

    public String getDescription() {
        return "Section";
    }

    /**
     * Whether this is a section node; a section of a model node (a material's, a physics interface's) has the blocks,
     * children and event handlers of the report items that refer to a node.
     */
    private boolean isSection() {
        return ReportOperationID.SECTION.id().equals(getID());
    }

    @Override
    public String[] getAllowedSubOperations() {
        if (!isSection())
            return super.getAllowedSubOperations();
        return ReportOperationID.SECTION_SUBFEATURES;
    }

    @Override
    protected PostBlock[] createBlocks() {
        if (!isSection())
            return super.createBlocks();
        ArrayList blocks = new ArrayList();
        blocks.add(new ReportBlocks.SectionHeadingBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }

    @Override
    protected void addOperationEventHandlers(final ModelEventManager eventManager, final PropFeature op) {
        if (!isSection()) {
            super.addOperationEventHandlers(eventManager, op);
            return;
        }
        // Name_changed watches the section itself. Entity_disabled, Entity_renamed and
        // Children_changed watch its child list. The two property handlers watch source and
        // heading.
        eventManager.addEntityEventHandler(op, ENTITY_EVENT_TYPES.ATTRIBUTE,
                10, op, "Name_changed", false);
        eventManager.addEntityEventHandler((ModelEntityList) op.getFeature(), ENTITY_EVENT_TYPES.ACTIVE,
                op, "Entity_disabled", false);
        eventManager.addEntityEventHandler((ModelEntityList) op.getFeature(), ENTITY_EVENT_TYPES.ATTRIBUTE,
                10, op, "Entity_renamed", false);
        eventManager.addListEventHandler((ModelEntityList) op.getFeature(), LIST_EVENT_TYPES.ANY,
                op, "Children_changed", false);
        eventManager.addPropertyEventHandler(op, PROPERTY_EVENT_TYPES.PROPERTY,
                "source", op, "Heading_source_changed", false);
        eventManager.addPropertyEventHandler(op, PROPERTY_EVENT_TYPES.PROPERTY,
                "heading", op, "Heading_changed", false);
    }

    @Override
    public void handleEvent(final ModelEntityEvent e) {
        if (!isSection()) {
            super.handleEvent(e);
            return;
        }
        final ReportFeatureList fl = (ReportFeatureList) e.getList();
        if (e.getEventType().equals(ENTITY_EVENT_TYPES.ACTIVE)) {
            ReportUtil.refreshTable(fl);
        } else if ("Name_changed".equals(e.getTag())) {
            // Any rename not made by updateName switches the source to custom and stores the new
            // name as the heading, so later child changes no longer rename the section.
            if (renaming) {
                return;
            }
            PropFeature op = (PropFeature) e.getObject();
            op.set("source", "custom");
            op.set("heading", (String) e.getNewValue());
        } else if ("Entity_renamed".equals(e.getTag())) {
            if (!awaitingInit) {
                updateName(reportFeature);
            }
        }
    }

    @Override
    public void handleEvent(final PropertyEvent e) {
        if (!isSection()) {
            super.handleEvent(e);
            return;
        }
        // Both property changes go through updateName, which reads the current source and heading.
        if ("Heading_source_changed".equals(e.getTag())
                || "Heading_changed".equals(e.getTag())) {
            updateName((ReportFeature) e.getObject());
        }
    }

    /**
     * Picks the section name. If source is custom, the heading is used. Otherwise the first child
     * whose operation is a model feature is used: its referenced node's name when noderef is set
     * and resolves, else the child's own name. If no child is a model feature, the name stays as
     * it was. The finally clears renaming on every path, including the early returns.
     */
    public void updateName(final ReportFeature s) {
        renaming = true;

        try {
            if (!"custom".equals(s.getString("source"))) {
                Iterator iter = s.feature().iterator();
                while (iter.hasNext()) {
                    PropFeature op = (PropFeature) iter.next();
                    if (((IReportOperation) op.getOperation()).isModelFeature()) {
                        if (op.hasProperty("noderef")) {
                            ModelEntity noderef = (ModelEntity) op.getReference("noderef");
                            if (noderef != null) {
                                s.name(noderef.name());
                                return;
                            }
                        }
                        s.name(op.name());
                        return;
                    }
                }
            } else {
                s.name(s.getString("heading"));
            }
        } finally {
            renaming = false;
        }
    }

}
