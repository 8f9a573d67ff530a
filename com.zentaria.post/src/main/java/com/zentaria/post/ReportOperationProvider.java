/*
 * Builds the report blocks for the REPORT operation type, and names which block IDs may start a
 * REPORT sequence. getAllowedSequenceOperations offers only the top-level REPORT ID, and adds
 * DOCUMENT when the parent's model is a Design. create turns any report ID, top-level or nested,
 * into its block class. Unlike the post and table providers, create resolves the string through
 * ReportOperationID.getID, and each block receives the resolved constant's id() rather than the
 * caller's string. Both methods return null for any other operation type.
 */
package com.zentaria.post;

import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.report.CoordinateSystemReportItem;
import com.zentaria.post.report.CouplingBlock;
import com.zentaria.post.report.DatasetReportItem;
import com.zentaria.post.report.DerivedValuesBlock;
import com.zentaria.post.report.ExportBlock;
import com.zentaria.post.report.FunctionReportItem;
import com.zentaria.post.report.GeometryReportItem;
import com.zentaria.post.report.HeadingBlock;
import com.zentaria.post.report.ImageBlock;
import com.zentaria.post.report.LinkBlock;
import com.zentaria.post.report.ListBlock;
import com.zentaria.post.report.ListItemBlock;
import com.zentaria.post.report.MaterialBlock;
import com.zentaria.post.report.MeshBlock;
import com.zentaria.post.report.ModelBlock;
import com.zentaria.post.report.PairBlock;
import com.zentaria.post.report.ParagraphBlock;
import com.zentaria.post.report.ParametersBlock;
import com.zentaria.post.report.PhysicsBlock;
import com.zentaria.post.report.PhysicsFeatureBlock;
import com.zentaria.post.report.PlotGroupBlock;
import com.zentaria.post.report.ProbeBlock;
import com.zentaria.post.report.ReportBlock;
import com.zentaria.post.report.RootBlock;
import com.zentaria.post.report.SectionBlock;
import com.zentaria.post.report.SelectionReportItem;
import com.zentaria.post.report.SolverBlock;
import com.zentaria.post.report.StudyBlock;
import com.zentaria.post.report.TableBlock;
import com.zentaria.post.report.TableGroupBlock;
import com.zentaria.post.report.TableHeaderRowBlock;
import com.zentaria.post.report.TableRowReportItem;
import com.zentaria.post.report.TitlePageBlock;
import com.zentaria.post.report.TocBlock;
import com.zentaria.post.report.VariablesBlock;

public class ReportOperationProvider implements IOperationProvider {

    public IOperation create(OperationType type, String id) {
        // Other types are rejected first, so their IDs are never resolved as report IDs.
        if (!type.equals(OperationType.REPORT)) { return null; }
        
        // The switch needs a non-null constant, because switching on a null enum value throws
        // NullPointerException.
        ReportOperationID reportid = ReportOperationID.getID(id);
        switch (reportid) {
        // REPORT and DOCUMENT build the same class, and the id passed in is the only thing that
        // keeps them apart.
        case REPORT:        return new ReportBlock(reportid.id());
        // The documentation root that a design's results hold (DesignDb.getResult).
        case DOCUMENT:      return new ReportBlock(reportid.id());
        case TITLEPAGE:     return new TitlePageBlock(reportid.id());
        case TOC:           return new TocBlock(reportid.id());
        
        case SECTION:       return new SectionBlock(reportid.id());
        case HEADING:       return new HeadingBlock(reportid.id());
        case IMAGE:         return new ImageBlock(reportid.id());
        case LINK:          return new LinkBlock(reportid.id());
        case LIST:          return new ListBlock(reportid.id());
        case LISTITEM:      return new ListItemBlock(reportid.id());
        // TBL builds a TableGroupBlock, while the TABLE case further down builds this package's
        // report TableBlock, which is a different class from the TableBlock that the table
        // provider creates.
        case TBL:           return new TableGroupBlock(reportid.id());
        case TBLROW:        return new TableRowReportItem(reportid.id());
        case TBLHROW:       return new TableHeaderRowBlock(reportid.id());
        case TEXT:          return new ParagraphBlock(reportid.id());
        
        // MODEL builds RootBlock while MODELNODE builds ModelBlock, so the constant names and
        // class names do not line up here.
        case MODEL:         return new RootBlock(reportid.id());
        case MODELNODE:     return new ModelBlock(reportid.id());
        case COORDSYSTEM:   return new CoordinateSystemReportItem(reportid.id());
        case CPL:           return new CouplingBlock(reportid.id());
        case DATASET:       return new DatasetReportItem(reportid.id());
        case EXPORT:        return new ExportBlock(reportid.id());
        case FUNC:          return new FunctionReportItem(reportid.id());
        case GEOM:          return new GeometryReportItem(reportid.id());
        case MATERIAL:      return new MaterialBlock(reportid.id());
        case MESH:          return new MeshBlock(reportid.id());
        case NUMERICAL:     return new DerivedValuesBlock(reportid.id());
        case PAIR:          return new PairBlock(reportid.id());
        case PARAM:         return new ParametersBlock(reportid.id());
        case PHYSICS:       return new PhysicsBlock(reportid.id());
        case PHYSICSFEATURE: return new PhysicsFeatureBlock(reportid.id());
        case PLOTGROUP:     return new PlotGroupBlock(reportid.id());
        case PROBE:         return new ProbeBlock(reportid.id());
        case SELECTION:     return new SelectionReportItem(reportid.id());
        case SOL:           return new SolverBlock(reportid.id());
        case STUDY:         return new StudyBlock(reportid.id());
        case TABLE:         return new TableBlock(reportid.id());
        case VARIABLES:     return new VariablesBlock(reportid.id());
        }

        // Only a constant that has no case above reaches this line.
        return null;
    }
    
    /**
     * Only the top-level report block may be added directly to a REPORT sequence; a design's
     * results also hold its documentation root.
     */
    public String[] getAllowedSequenceOperations(OperationType type, com.zentaria.model.dbimodel.ModelEntityList<?> parent) {
        // The null check runs before getModel, so a missing parent falls through to the plain
        // REPORT list instead of throwing. A Design parent yields two IDs instead of one.
        if (type.equals(OperationType.REPORT) && parent != null && parent.getModel() instanceof com.zentaria.model.dbimodel.design.Design) {
            return new String[] { ReportOperationID.REPORT.id(), ReportOperationID.DOCUMENT.id() };
        }
        // A new array is built on every call, so a caller that edits the result does not change
        // what later calls return.
        return type.equals(OperationType.REPORT) ?
            new String[] { ReportOperationID.REPORT.id() } :
            null;
    }
}
