/*
 * Design operation configured by one OperationType, which picks its icon, filters prop blocks for
 * the forms and events types, and builds a right-click "tree" menu. createContextMenu takes
 * operation ids from getContextMenuOperations and drops those excluded for the clicked feature or
 * not visible. It then places each remaining id in nested sub-menus built from getSubMenuPath.
 * Five types also append an add-node-group action after a separator. Menu building rejects types
 * outside the nine listed with IllegalArgumentException.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.AppPropBlocks;
import com.zentaria.application.util.ApplicationOperationProvider;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiapplication.AppFeatureDesignOperation;
import com.zentaria.guimph.actions.AddNodeGroupAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ApplicationOperationAction extends AppFeatureDesignOperation implements IGuiOperation
{
    private OperationType operationType;
    
    public ApplicationOperationAction(OperationType operationType)
    {
        // The superclass receives a null string. This class's behaviour comes from operationType
        // instead.
        super((String)null);
        this.operationType = operationType;
    }
    
    @Override
    protected FeatureGroup[] createFeatureGroups(DesktopWindow window, IPropBlock[] propBlocks, PropFeature feature)
    {
        // This defaults to the incoming blocks, so types other than forms and events pass their
        // blocks through unfiltered.
        IPropBlock[] propBlocks2 = propBlocks;
        switch (this.operationType)
        {
        case APPLICATION_FORMS:
        {
            List<IPropBlock> arrayList = new ArrayList<IPropBlock>();
            // Blocks are kept only when the feature is a SINGLE_WINDOW operation. Each
            // WindowFormBlock is wrapped so that isVisible returns true for any feature.
            if (AppOperationID.isOfType(feature, new AppOperationID[] { AppOperationID.SINGLE_WINDOW }))
                for (IPropBlock propBlock : propBlocks) {
                    if (propBlock instanceof AppPropBlocks.WindowFormBlock) {
                        arrayList.add(new WrappedPropBlock((AppPropBlocks.WindowFormBlock)propBlock) {
                            @Override
                            public boolean isVisible(PropFeature feature)
                            {
                                return true;
                            }
                        });
                    }
                }
            // This yields an empty array when the feature is not single-window or has no form
            // blocks. All other block kinds are dropped.
            propBlocks2 = arrayList.toArray(new IPropBlock[arrayList.size()]);
            break;
        }
        case APPLICATION_EVENTS:
        {
            List<IPropBlock> arrayList2 = new ArrayList<IPropBlock>();
            // Same filtering as for forms, but it keeps WindowEventBlocks for features whose id is
            // one of the WINDOWS ids.
            if (AppOperationID.isOfType(feature, AppOperationID.WINDOWS))
                for (IPropBlock propBlock : propBlocks) {
                    if (propBlock instanceof AppPropBlocks.WindowEventBlock) {
                        arrayList2.add(new WrappedPropBlock((AppPropBlocks.WindowEventBlock)propBlock) {
                            @Override
                            public boolean isVisible(PropFeature feature)
                            {
                                return true;
                            }
                        });
                    }
                }
            propBlocks2 = arrayList2.toArray(new IPropBlock[arrayList2.size()]);
            break;
        }
        }
        // The base class builds the feature groups from the filtered array.
        return super.createFeatureGroups(window, propBlocks2, feature);
    }
    
    @Override
    public String getIcon()
    {
        // This maps the type to an icon file. RIBBON uses the menus icon, and any unlisted type
        // yields null.
        switch (this.operationType)
        {
        case APPLICATION_INPUT_OUTPUT:
        {
            return "app_input_output.png";
        }
        case APPLICATION_FORMS:
        {
            return "app_forms.png";
        }
        case APPLICATION_METHODS:
        {
            return "app_methods.png";
        }
        case APPLICATION_EVENTS:
        {
            return "app_events.png";
        }
        case APPLICATION_BLOCKS:
        {
            return "app_blocks.png";
        }
        case APPLICATION_FIELDS:
        {
            return "app_fields.png";
        }
        case APPLICATION_RIBBON:
        {
            return "app_menus.png";
        }
        case APPLICATION_LAYOUT:
        {
            return "app_layout.png";
        }
        case APPLICATION_LIBRARIES:
        {
            return "app_libraries.png";
        }
        default:
        {
            return null;
        }
        }
    }
    
    @Override
    public String[] getContextMenuOperations(ContextInfo context)
    {
        // The lookup passes a null feature, so the allowed operations depend only on
        // operationType. A null result means the type has none and is rejected.
        String[] allowedSequenceOperations = new ApplicationOperationProvider().getAllowedSequenceOperations(this.operationType, (PropFeature)null);
        if (allowedSequenceOperations == null)
        {
            throw new IllegalArgumentException("Operation type not supported in this context");
        }
        // This adds the base-class operations for a feature only when the clicked item is a
        // provider whose associated item is a PropFeature. They are fetched through a new
        // ContextInfo that uses that feature as its context.
        if (context != null && context.getContext() instanceof INonEntityItemProvider)
        {
            INonEntityItemProvider provider = (INonEntityItemProvider)context.getContext();
            if (provider.getAssociatedItem() instanceof PropFeature)
            {
                String[] merged = ArrayUtil.merge(allowedSequenceOperations, super.getContextMenuOperations(new ContextInfo(provider.getAssociatedItem(), context.getDesktop(), context.getDesktopDataModel(), null)));
                allowedSequenceOperations = merged;
            }
        }
        return allowedSequenceOperations;
    }
    
    @Override
    public CsMenuManager createContextMenu(ContextInfo context, boolean includeAddNodeGroup)
    {
        // Excluded operations come from the clicked feature's getFeature(), or from the model's
        // app-builder feature list for a Model or for a provider without a PropFeature. A null or
        // other context excludes nothing.
        Collection<String> existingOperations;
        if (context != null && context.getContext() instanceof PropFeature)
        {
            existingOperations = PropFeatureUtil.getExcludedOperations(((PropFeature)context.getContext()).getFeature());
        }
        else if (context != null && context.getContext() instanceof Model)
        {
            existingOperations = PropFeatureUtil.getExcludedOperations((PropFeatureList)((Model)context.getContext()).appBuilderFeature());
        }
        else if (context != null && context.getContext() instanceof INonEntityItemProvider)
        {
            INonEntityItemProvider rightClickProvider = (INonEntityItemProvider)context.getContext();
            if (rightClickProvider.getAssociatedItem() instanceof PropFeature)
            {
                existingOperations = PropFeatureUtil.getExcludedOperations(((PropFeature)rightClickProvider.getAssociatedItem()).getFeature());
            }
            else
            {
                existingOperations = PropFeatureUtil.getExcludedOperations((PropFeatureList)rightClickProvider.getModelObject().appBuilderFeature());
            }
        }
        else
        {
            existingOperations = Collections.emptySet();
        }
        CsMenuManager csMenuManager = new CsMenuManager();
        // This is the root menu with id "tree" and no parent. Every sub-menu path below starts
        // from it.
        csMenuManager.addMenu("tree", "Tree", (String)null);
        switch (this.operationType)
        {
        case APPLICATION_INPUT_OUTPUT:
        case APPLICATION_FORMS:
        case APPLICATION_METHODS:
        case APPLICATION_EVENTS:
        case APPLICATION_BLOCKS:
        case APPLICATION_FIELDS:
        case APPLICATION_RIBBON:
        case APPLICATION_LAYOUT:
        case APPLICATION_LIBRARIES:
        {
            // getContextMenuOperations throws here for a type the provider doesn't support, before
            // any item is added.
            for (String contextOp : this.getContextMenuOperations(context))
            {
                if (!existingOperations.contains(contextOp) && this.isContextOperationVisible(context, contextOp))
                {
                    // An operation whose sub-menu path is null gets no menu entry.
                    String[] menuPath = this.getSubMenuPath(contextOp);
                    if (menuPath != null)
                    {
                        // This builds the dotted menu id one level at a time, creating each
                        // missing level under its parent. For path [a, b], the loop adds menu a
                        // under "tree", then menu b under "tree.a", and the action lands at
                        // "tree.a.b". An empty path puts the action directly under "tree".
                        StringBuilder sb = new StringBuilder("tree");
                        String[] array;
                        for (int length2 = (array = menuPath).length, j = 0; j < length2; ++j)
                        {
                            String id = array[j];
                            String string = sb.toString();
                            sb.append('.');
                            sb.append(id);
                            // This check lets several operations share sub-menus without adding
                            // the same menu twice. Labels come from FlLocale.capitalize of the id.
                            if (csMenuManager.getMenu(sb.toString()) == null)
                            {
                                csMenuManager.addMenu(id, FlLocale.capitalize(id), string);
                            }
                        }
                        csMenuManager.addAction(this.getContextActionKey(context, contextOp), sb.toString());
                    }
                }
            }
            // Only input/output, forms, methods, events and fields get an add-node-group entry.
            // Blocks, ribbon, layout and libraries get none.
            if (includeAddNodeGroup)
            {
                switch (this.operationType)
                {
                case APPLICATION_INPUT_OUTPUT:
                {
                    csMenuManager.addSeparator("tree");
                    csMenuManager.addAction(AddNodeGroupAction.Type.INPUT_OUTPUT.getTag(), "tree");
                    break;
                }
                case APPLICATION_FORMS:
                {
                    csMenuManager.addSeparator("tree");
                    csMenuManager.addAction(AddNodeGroupAction.Type.FORMS.getTag(), "tree");
                    break;
                }
                case APPLICATION_METHODS:
                {
                    csMenuManager.addSeparator("tree");
                    csMenuManager.addAction(AddNodeGroupAction.Type.METHODS.getTag(), "tree");
                    break;
                }
                case APPLICATION_EVENTS:
                {
                    csMenuManager.addSeparator("tree");
                    csMenuManager.addAction(AddNodeGroupAction.Type.EVENTS.getTag(), "tree");
                    break;
                }
                case APPLICATION_FIELDS:
                {
                    csMenuManager.addSeparator("tree");
                    csMenuManager.addAction(AddNodeGroupAction.Type.FIELDS.getTag(), "tree");
                    break;
                }
                }
            }
            return csMenuManager;
        }
        default:
        {
            // Types outside the nine application types have no tree menu.
            throw new IllegalArgumentException("Operation type not supported in this context");
        }
        }
    }
}
