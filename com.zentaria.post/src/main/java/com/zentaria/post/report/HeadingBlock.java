/*
 * Defines the heading report element, a leaf whose block list holds only a heading block.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;

public class HeadingBlock extends LeafBlock {
    public HeadingBlock(final String tag ) {
        super(tag);
    }

    public String getShortName() {
        return "head";
    }

    public String getDescription() {
        return "Heading";
    }

    @Override
    protected PostBlock[] createBlocks() {
        // No inherited blocks are included here, so the heading block is the single entry.
        ArrayList blocks = new ArrayList();
        blocks.add(new ReportBlocks.HeadingBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }
}
