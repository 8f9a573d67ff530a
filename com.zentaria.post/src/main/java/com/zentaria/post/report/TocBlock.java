/*
 * Defines the table of contents as an event-driven report element. It carries a levels block and
 * the contents block, and it places itself right after a leading title page. It also listens for
 * property changes on its own feature. When the "levels" property changes, handleEvent resolves
 * the feature that raised the event and has ReportUtil rebuild its table of contents.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * The block generating the table of contents.
 */
public class TocBlock extends EventBlock {
    public TocBlock(final String tag ) {
        super(tag);
    }

    public String getShortName() {
        return "toc";
    }

    public String getDescription() {
        return "Table_of_contents";
    }

    /**
     * Returns 1 when the first feature in the list is a title page, so the contents follow it; an
     * empty list, or any other first feature, gives 0. The size check runs first, so get(0) is
     * never reached on an empty list.
     */
    @Override
    public int getInsertPosition(final ReportFeatureList fl) {
        if (fl.size() != 0
                && ((PropFeature) ((Map.Entry) fl.getFeatures().get(0)).getValue()).getOperationID()
                .equals(ReportOperationID.TITLEPAGE.id())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList blocks = new ArrayList();
        // The levels block is listed before the contents block.
        blocks.add(new ReportBlocks.TocLevelsBlock());
        blocks.add(new ReportBlocks.TableOfContentsBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }

    @Override
    protected void addOperationEventHandlers(final ModelEventManager eventManager, final PropFeature op) {
        // op is both the watched object and the handler for PROPERTY events, registered under the
        // name "TOC_levels_changed".
        eventManager.addPropertyEventHandler(op, PROPERTY_EVENT_TYPES.PROPERTY, op, "TOC_levels_changed", false);
    }

    @Override
    public void handleEvent(final PropertyEvent e) {
        final String propName = e.getPropName();
        // The table of contents that raised the event, whatever its tag.
        final ReportFeature r = ReportUtil.resolveFeature((ReportFeature) e.getObject());
        // Changes to any other property are ignored.
        if (propName.equals("levels")) {
            ReportUtil.updateTableOfContents(r);
        }
    }
}
