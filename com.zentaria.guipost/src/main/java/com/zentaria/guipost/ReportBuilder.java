package com.zentaria.guipost;

import com.zentaria.guimph.GraphicsWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.provider.ModelEntityItemProvider;
import com.zentaria.model.provider.SubStudySolverSequenceItemProvider;
import com.zentaria.report.ReportLevel;
import com.zentaria.report.ReportOperations;
import com.zentaria.report.ReportSupport;
import com.zentaria.report.ReportUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class ReportBuilder {
    
    /**
     * Finds the main axis view of the graphics window with the given name.
     */
    public static MainAxisView findAxisView(String sAxis, MphDesktopWindow desk) {
        // The name "graphics" selects the desktop's main axis view; any other name is looked up as
        // a graphics window. Returns null when no window has that name.
        MainAxisView axis = null;
        if ("graphics".equals(sAxis)) {
            axis = desk.getMainGuiAxisView();
        } else {
            GraphicsWindow wnd = 
                desk.getGraphicsWindowManager().getWindow(sAxis);
            if (wnd != null) {
                axis = wnd.getMainAxisView();
            }
        }
        return axis;
    }

    /**
     * Resets any connected axes that a 1d plot group might have connected to.
     */
    public static void resetConnectedAxes(ResultFeature plotGroup, String sAxis, 
            MphDesktopWindow desk) {
        // Only 1D plot groups have connected axes to reset; for any other dimension this does
        // nothing.
        if (plotGroup.getSDim() == 1) {
            // Unset any connected axes and reset this axis. 
            MainAxisView axis = findAxisView(sAxis, desk);
            if (axis == null) {
                return;
            }
            // Clearing the connected view detaches this axis from any axis it was linked to.
            axis.getConnectedAxisViewManager().setConnectedView(null, false);
        }
    }

    /**
     * Inserts a title page and a table of contents.
     */
    public static void addFrontMatter(ReportFeature report) {
        ReportOperations.getHandler(ReportOperationID.TITLEPAGE).addContents(report, ReportOperationID.TITLEPAGE, null);
        ReportOperations.getHandler(ReportOperationID.TOC).addContents(report, ReportOperationID.TOC, null);
    }

    /***
     * Traverses the model tree and build report entries for subsequent generation.
     * Adds a new section any time there is an entry for  a new entity type. 
     * 
     * @param selNode Treenode to traverse
     * @param parentFeature Parent feature
     * @param desk
     */
    public static void addModelTreeNodes(Object selNode, 
        ReportFeature parentFeature, MphDesktopWindow desk) {
        ITreeItemContentProvider provider = (ITreeItemContentProvider) desk.getAdapterFactory()
            .adapt(selNode, ITreeItemContentProvider.class);
        // The parent's report level is passed on so that solver sequences can be dropped at the
        // brief level.
        ReportOperationID opID = reportOperationIdOf(selNode, desk, ReportUtil.getReportLevel(parentFeature));
        ReportFeature f = null;
        boolean isDisabled = (selNode instanceof ModelEntity)
            && !((ModelEntity)selNode).isActive();
    
        // A node with no report ID, or a disabled entity, adds nothing, and its children are not
        // visited either.
        if (opID != null && !isDisabled) {
            switch(opID) {
            // The model node adds no entry, so f stays null and its children are attached directly
            // to parentFeature.
            case MODEL:    // No entry for the model itself
                break;
            case SECTION:
                f = ReportOperations.getHandler(opID).addFeature(parentFeature, getDisplayText(selNode));
    
                if (selNode instanceof Physics) {
                    ReportOperations.getHandler(ReportOperationID.PHYSICS).addContents(f, opID, (ModelEntity)selNode);
                } else if (selNode instanceof Study) {
                    ReportOperations.getHandler(ReportOperationID.STUDY).addContents(f, opID, (ModelEntity)selNode);
                } else if (selNode instanceof ModelNode) {
                    // No extra contents for other model nodes
                }
                
                break;
            default: // Normal extraction
                // In this branch f stays null, so any children of this entity are placed at the
                // parent's level rather than under the entity's own entry.
                addEntityReport((ModelEntity)selNode, f, parentFeature, opID);
                break;
            }
    
            // Only if we have children should we recurse on them. Nested entities would require this.
            ReportFeature parentFeature2 = f;
            Collection kids = provider.getChildren(selNode);
            // To prevent empty sections. Delay as long as possible the section insertion.
            ReportOperationID lastGeneration = null;
    
            if (kids.size() > 0) {
                // Go deeper
                if (opID.equals(ReportOperationID.SECTION)) {
                    // Only a SECTION node has its own feature, so only its children can nest under
                    // it.
                    parentFeature2 = f;
                } else {
                    // Otherwise the children stay at the parent's level.
                    parentFeature2 = parentFeature;
                }
    
                ReportFeature f2 = null;
                
                for (Iterator iter = kids.iterator(); iter.hasNext();) {
                    final Object element = iter.next();
                    
                    // Ignore the report items
                    if (element instanceof ReportFeature) {
                        continue;
                    }

                    // Skip children that would add nothing, so no empty section is inserted for them.
                    if (!hasReportableContent(element, desk)
                            || (element instanceof ModelEntity && !((ModelEntity) element).isActive())) {
                        continue;
                    }
                    
                    // The ID is computed at the level of the feature the children attach to, which
                    // may differ from the level of this node's parent.
                    final ReportOperationID firstGeneration2 = reportOperationIdOf(element, desk, ReportUtil.getReportLevel(parentFeature2));
    
                    if (ReportOperations.hasSection(firstGeneration2)) {
                        // Insert a new section whenever the family differs from the previous child's.
                        if (lastGeneration != firstGeneration2) {
                            f2 = ReportOperations.getHandler(ReportOperationID.SECTION)
                                    .addFeature(parentFeature2, FlLocale.getString(ReportOperations.getSectionTitle(firstGeneration2)));
                        }
                        // f2 is the section most recently created for this family, so the child
                        // goes inside that section.
                        addModelTreeNodes(element, f2, desk);
                    } else {
                        // Children without reportable content were skipped above, so every child left
                        // is recursed into.
                        addModelTreeNodes(element, parentFeature2, desk);
                    }
    
                    lastGeneration = firstGeneration2;
                }
            }
        }
    }

    /**
     * Checks whether there is content to report that we are parenting.
     * This helps avoiding empty sections
     */
    private static boolean hasReportableContent(Object compNode, MphDesktopWindow desk) {
        ITreeItemContentProvider ccp = (ITreeItemContentProvider) desk.getAdapterFactory().adapt(compNode, 
            ITreeItemContentProvider.class);
        // No level is passed here, so solver sequences are never excluded by this check.
        ReportOperationID opID = reportOperationIdOf(compNode, desk, null);
        boolean isDisabled = (compNode instanceof ModelEntity)
        && !((ModelEntity)compNode).isActive();
        
        // Force if physics interface, otherwise boundary conditions get hidden.
        if (compNode instanceof Physics) {
            return true;
        } else if (opID != null && !isDisabled) {            
            // A SECTION counts as reportable only if some descendant, other than a report feature,
            // is reportable. This check recurses through the whole subtree. Any other non-null ID
            // always counts.
            if (opID.equals(ReportOperationID.SECTION)) {
                if (ccp.hasChildren(compNode)) {
                    Collection kids = ccp.getChildren(compNode);
                    for (Iterator iter = kids.iterator(); iter.hasNext();) {
                        Object element = iter.next();
        
                        // Render a section only if it contains reportable content
                        if (element instanceof ReportFeature) {
                            continue; // Ignore report features
                        }
                        if (hasReportableContent(element, desk)) {
                            return true;
                        }
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Wrapper for getting hold of a report's ID.
     * 
     * @return The report ID for the node at hand. Can be null for non-reportable items.
     */
    private static ReportOperationID reportOperationIdOf(Object childNode, MphDesktopWindow desk, ReportLevel level) {
        ITreeItemContentProvider ccp = (ITreeItemContentProvider) desk.getAdapterFactory().adapt(childNode, 
            ITreeItemContentProvider.class);
        // Solver sequences are left out at this report level.
        if (ReportLevel.BRIEF.equals(level) &&
                (childNode instanceof SubStudySolverSequenceItemProvider)) {
            // Returning null makes the solver sequence non-reportable, so it gets no entry and its
            // children are not visited.
            return null;
        }
        // Assumes that the tree content provider for every node passed here also implements
        // IFeatureDataProvider.
        return ((IFeatureDataProvider)ccp).getReportContentsID(childNode);
    }

    private static void addEntityReport(ModelEntity entity, ReportFeature parent,
            ReportFeature root, ReportOperationID opID) {
        final ReportSupport.OperationHandler repfeat = ReportOperations.getHandler(opID);
        // If opID has no handler, the entity adds nothing. An entity for which addFeature returns
        // null also gets no contents.
        if (repfeat != null) {
            ReportFeature f = repfeat
                    .addFeature(root, entity.name());
            if (f != null) {
                repfeat.addContents(f, opID, entity);
            }
        }
    }

    private static String getDisplayText(Object selNode) {
        if (selNode instanceof ModelEntity) {
            return ((ModelEntity) selNode).getDisplayString();
        } else if (selNode instanceof ModelEntityItemProvider) {
            return ((IFeatureDataProvider)selNode).getText(selNode);
        } else {
            // Any other node type gives a null section title.
            return null;
        }
    }
}
