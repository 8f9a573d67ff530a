/*
 * Describes the report operation that embeds an exported object. Its block list extends the
 * inherited one with an export block, and collectEntries turns the feature referenced as "object"
 * into at most one image entry named after that feature's tag. Animations become GIF entries typed
 * EXPORT, while IDs in the second group of export names become entries typed IMAGE whose extension
 * follows the stored image type.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.ExportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ExportBlock extends ReportOperationBase {

    public ExportBlock(String tag) {
        super(tag);
    }

    public String getShortName() {
        return "exp";
    }

    public String getDescription() {
        return "Export";
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList blocks = new ArrayList();
        // Inherited blocks come first, so the export block is listed last.
        blocks.addAll(Arrays.asList(super.createBlocks()));
        blocks.add(new ReportBlocks.ExportBlock());
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }

    @Override
    public void collectEntries(final ArrayList<ImageEntry> entries) {
        final PropFeature export = (PropFeature) reportFeature.getReference("object");
        // With no referenced object, nothing is added.
        if (export == null) {
            return;
        }
        final String exportOpID = export.getOperationID();
        // An ID outside the second export group yields an entry only when it is "Animation"; every
        // other such ID adds nothing.
        if (!ArrayUtil.contains(ExportOperationID.groupedNames()[1], exportOpID)) {
            if (exportOpID.equals("Animation")) {
                final String filename = "export_" + export.getTag() + ".gif";
                entries.add(new ImageEntry(export, filename, ReportUtil.getImageFormat(reportFeature),ReportOperationID.EXPORT));
            }
            return;
        }
        final String imageType = export.getString("imagetype");
        final String epsFormat = ReportUtil.getEpsExtension(reportFeature);
        // An "eps" type takes the report's EPS extension and any other type is used as is, so tag
        // "e1" with type "png" gives "export_e1.png".
        String extension = (imageType.equals("eps") ? epsFormat : imageType);
        String filename = "export_" + export.getTag() + "." + extension;
        entries.add(new ImageEntry(export, filename, ReportUtil.getImageFormat(reportFeature), ReportOperationID.IMAGE));
    }

}
