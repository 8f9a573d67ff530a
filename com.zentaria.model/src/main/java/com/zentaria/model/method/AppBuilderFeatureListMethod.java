package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides methods to manipulate a list of app builder features.
 *
 * @param <T> Feature type for the list
 */
public class AppBuilderFeatureListMethod<T extends PropFeature> extends PropFeatureListMethod<T> {

    /**
     * The constructor
     * @param me   The business object
     */
    public AppBuilderFeatureListMethod(PrimitiveModelEntity me) {
        super(me);
    }
   @Override
   public String[] getPreResetFeatures(){
       FlStringList preResetFeatures = new FlStringList();
       // We need to order it: libraries and unit sets first, then layout references.

       // First image, sound and file libraries and unit sets.
       for (PropFeature feat : getMe()) {
           if (AppOperationID.isOfType(feat, AppOperationID.IMAGE_LIBRARY_DATA,
                                                AppOperationID.SOUND_LIBRARY_DATA,
                                                AppOperationID.FILE_LIBRARY_DATA,
                                                AppOperationID.UNIT_SET)){
                preResetFeatures.add(feat.tag());
           }

       }
       // Then layout references.
       for (PropFeature feat : getMe()) {
           if (!AppOperationID.FORM.isOfType(feat))
               continue;
           String layoutMode = feat.getString("layoutMode");
           if (layoutMode.equals("table")){
               String layoutGroup = feat.getString("layoutGroup");
               // A group of "none", or a tag that is not in this list, adds nothing. Only features
               // that exist in this list are returned.
               if (!"none".equals(layoutGroup) &&
                   getMe().hasTag(layoutGroup))
               preResetFeatures.add(getMe().get(layoutGroup).tag());
           }
       }
       return preResetFeatures.toArray();
   }

    /**
     * We override this method in order to generate default tags.
     * For code editors in a form we make sure that the tags is unique.
     * @param str  Start string
     * @param operationID  Operation ID string
     */
    @Override
    public String uniquetag(String str, String operationID) {
        // Code editor tags always get a numeric suffix, counted across every scope where another
        // code editor could clash. Other feature types use the inherited naming.
        if (AppOperationID.CODE_EDITOR.isOfType(operationID))
            return str + nextCodeEditorIndex(str);

        return super.uniquetag(str, operationID);
    }

    /**
     *  Get next a code editor index based on the
     *  given name.
     * @param name     Start string
     * @return Next index
     */
    private int nextCodeEditorIndex(String name) {
        PropFeatureList list = getMe();
        ArrayList<String> tagList = new ArrayList<String>();

        // A list owned by a feature also counts the code editors in the top-level app builder
        // list. The top-level list instead counts the code editors inside each of its forms.
        // Indices therefore stay distinct across both levels.
        if (list.getContainer() instanceof PropFeature) {
            list.stream().forEachOrdered(o -> tagList.add(((PropFeature)o).getTag()));
            list.getModel().appBuilderFeature().stream().filter(f -> AppOperationID.CODE_EDITOR.isOfType(f)).
                                   forEachOrdered(f -> tagList.add(f.getTag()));
        } else {
           list.stream().forEachOrdered(o -> tagList.add(((PropFeature)o).getTag()));
           // We also have to check se same for forms
           for (Iterator it = list.iterator(); it.hasNext(); ) {
               PropFeature formNode = (PropFeature)it.next();
               if (AppOperationID.FORM.isOfType(formNode)) {
                   formNode.getFeature().stream().filter(f -> AppOperationID.CODE_EDITOR.isOfType(f)).
                                          forEachOrdered(f -> tagList.add(f.getTag()));
               }
           }
        }


        // The result is never below 1. If the highest existing index for the name is 2, the next
        // editor gets 3.
        return Math.max(1, maxTagSuffix(name, null, tagList) + 1);
    }


    /**
     * Check if the of the given tag is available among the existing
     * child objects under this list feature.
     * @param desiredTag   String desired tag
     * @param operationID  Operation ID string
     * @return <code>true</code> if tag isn't in use
     */
    @Override
    public boolean isTagAvailable(String desiredTag, String operationID) {
        if (AppOperationID.CODE_EDITOR.isOfType(operationID)) {
            PropFeatureList list = getMe();
            Model model = list.getModel();
            PrimitiveModelEntity container = list.getContainer();
            // Lists under an APP_FEATURES ancestor use only the inherited check, with no
            // cross-level code editor lookup.
            if (container instanceof PropFeature &&
                OperationIDUtil.getParentFeature((PropFeature)container, AppOperationID.APP_FEATURES) != null)
                return super.isTagAvailable(desiredTag, operationID);

            // In the top-level list, a tag is taken if any form already holds a code editor with
            // that tag.
            if (!(container instanceof PropFeature)) {
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    PropFeature node = (PropFeature)it.next();
                    if (AppOperationID.FORM.isOfType(node) &&
                        node.getFeature().hasTag(desiredTag) &&
                        AppOperationID.CODE_EDITOR.isOfType((PropFeature)node.getFeature().get(desiredTag)))
                        return false;
                }

                return super.isTagAvailable(desiredTag, operationID);
            }

            // In a list owned by a feature, a tag is taken if the top-level list has a code editor
            // with that tag. A same-named feature of another type does not block it here.
            if (model.appBuilderFeature().hasTag(desiredTag) &&
                AppOperationID.CODE_EDITOR.isOfType((PropFeature)model.appBuilderFeature().get(desiredTag)))
                return false;

        }
        return super.isTagAvailable(desiredTag, operationID);
    }

    /**
     * Get the name of this feature list, for example "Application Builder" as
     * displayed in the GUI.
     *
     * @return the name if the feature list
     */
    @Override
    protected String getDisplayText() {
        // Only the top-level list uses the localized application builder name. Nested lists keep
        // the inherited name.
        if (getMe().getContainer() instanceof PropFeature)
            return super.getDisplayText();
        return FlLocale.getString("Application_builder");
    }
}
