/*
 * Defines the report operation for a model section, which reuses the inherited block list and
 * appends a model settings block.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelBlock extends ReportOperationBase {

    public ModelBlock(String tag) {
        super(tag);
    }

    public String getShortName() {
        return "model";
    }

    public String getDescription() {
        return "Model";
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList blocks = new ArrayList();
        // The inherited blocks keep their order ahead of the model settings block.
        blocks.addAll(Arrays.asList(super.createBlocks()));
        blocks.add(new ReportBlocks.ModelSettingsBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }

}
