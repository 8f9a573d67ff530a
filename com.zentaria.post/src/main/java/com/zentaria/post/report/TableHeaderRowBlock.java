/*
 * Defines the table heading row as a leaf element that holds one heading row block and asks to sit
 * first in a feature list.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.post.PostBlock;

import java.util.ArrayList;

public class TableHeaderRowBlock extends LeafBlock {
    public TableHeaderRowBlock(final String tag ) {
        super(tag);
    }

    public String getShortName() {
        return "tblhrow";
    }

    public String getDescription() {
        return "Table_heading_row";
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList blocks = new ArrayList();
        blocks.add(new ReportBlocks.TableHeadingRowBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }

    /**
     * Reports index 0 whatever the list holds, including when it is empty.
     */
    @Override
    public int getInsertPosition(final ReportFeatureList fl) {
        return 0;
    }
}
