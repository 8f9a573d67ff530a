/*
 * Defines the root report operation, whose blocks are the inherited ones followed by a global
 * settings block.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.Arrays;

public class RootBlock extends ReportOperationBase {
    public RootBlock(final String tag) {
        super(tag);
    }

    public String getShortName() {
        return "root";
    }

    public String getDescription() {
        return "Root";
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList blocks = new ArrayList();
        // The global settings block is appended after the inherited blocks rather than replacing
        // them.
        blocks.addAll(Arrays.asList(super.createBlocks()));
        blocks.add(new ReportBlocks.GlobalSettingsBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }
}
