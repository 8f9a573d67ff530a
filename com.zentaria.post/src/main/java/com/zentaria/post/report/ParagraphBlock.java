/*
 * Defines the paragraph report element, a leaf whose block list holds only a paragraph block.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;

public class ParagraphBlock extends LeafBlock {
    public ParagraphBlock(final String tag ) {
        super(tag);
    }

    public String getShortName() {
        return "par";
    }

    public String getDescription() {
        return "Paragraph";
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList blocks = new ArrayList();
        // No inherited blocks are included, so the paragraph block is the single entry.
        blocks.add(new ReportBlocks.ParagraphBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }
}
