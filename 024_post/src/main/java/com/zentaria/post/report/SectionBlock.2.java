package com.zentaria.post.report;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The main method of SectionBlock is updateName which updates the section name according to
 * the settings in the section heading. There are two different modes for how it gets invoked.
 * The mode where source=='custom' is wysiwyg. The other mode is where updateName is called
 * when an attribute on the model feature in the section changes.
 */
public class SectionBlock extends EventBlock {

    /**
     * True while updateName sets the name, so the resulting Name_changed event does not flip
     * source to custom.
     */
    private boolean renaming;
    /**
     * True between a child being added and its post-init hook running; rename events meanwhile are
     * ignored.
     */
    private boolean awaitingInit;

    public SectionBlock(String tag) {
        super(tag);
    }

    public String getShortName() {
        return "sec";
    }

    public String getDescription() {
        return "Section";
    }

    @Override
    public String[] getAllowedSubOperations() {
        return ReportOperationID.getSectionSubfeatures();
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList blocks = new ArrayList();
        blocks.add(new ReportBlocks.SectionHeadingBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }

    @Override
    protected void addOperationEventHandlers(final ModelEventManager eventManager, final PropFeature op) {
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
    public void handleEvent(final ModelEntityListEvent e) {
        final ReportFeatureList fl = (ReportFeatureList) e.getList();
        switch (e.getEventType()) {
            // The name is updated only after the new child finishes initialising, since its
            // reference may not be set yet.
            case ADD: {
                awaitingInit = true;
                ((PropFeature) e.getObject()).getEventHooks().add(
                        new PostInitEventHook() {
                            public void doHook() {
                                awaitingInit = false;
                                updateName((ReportFeature) feature);
                            }
                        });
            }
            break;
            // Removals and other list changes refresh the list and rename straight away.
            default: {
                ReportUtil.refreshList(fl);
                updateName((ReportFeature) feature);
            }
        }
    }

    @Override
    public void handleEvent(final ModelEntityEvent e) {
        final ReportFeatureList fl = (ReportFeatureList) e.getList();
        if (e.getEventType().equals(ENTITY_EVENT_TYPES.ACTIVE)) {
            ReportUtil.refreshList(fl);
        } else if ("Name_changed".equals(e.getTag())) {
            if (renaming) {
                return;
            }
            PropFeature op = (PropFeature) e.getObject();
            op.set("source", "custom");
            op.set("heading", (String) e.getNewValue());
        } else if ("Entity_renamed".equals(e.getTag())) {
            if (!awaitingInit) {
                updateName((ReportFeature) feature);
            }
        }
    }

    @Override
    public void handleEvent(final PropertyEvent e) {
        if ("Heading_source_changed".equals(e.getTag())
                || "Heading_changed".equals(e.getTag())) {
            updateName((ReportFeature) e.getObject());
        }
    }

    /**
     * In custom mode the name is the heading text; otherwise it comes from the first model feature
     * child, using its referenced node's name when present. With no such child the name is left
     * unchanged.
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
