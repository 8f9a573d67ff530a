package com.zentaria.model.util.saveload;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;

/**
 * Memory loader helper that disables updates on the loaded model and removes
 * save point and history data from it.
 */
public class NoUpdatesAndCleanup implements MemoryLoaderHelper
{
    /**
     * Disables updates and removes some parts of the model.
     */
    @Override
    public void doSpecificModelChanges(Model model, BinaryFileHandle binaryStore) 
    {
        // Updates are disabled before the children are pruned, so the removals do not trigger
        // recalculation.
        model.setDisableUpdates(true);
        model.paramDatabase().getFunctionModificationLock();
        cleanChildren(model.getNode());
        // Binary data held by a binary manager is released because the save-point references are
        // cleared below.
        if (binaryStore instanceof BinaryManager) 
        {
            ((BinaryManager)binaryStore).dispose();
        }
        model.getNode().dSet("savePointBinary", null);
        model.getNode().dSet("savePointIndex", null);
        model.getNode().dSet("savePointSeqTag", null);
        model.getNode().dSet("savePointHasCadRep", null);

        // clear and disable the history
        model.hist().clear();
        // The history is cleared and then disabled so that later changes are not recorded.
        model.hist().disable();
    }
    
    

    /**
     * Subclasses decide which children to remove; the base class keeps the whole tree.
     */
    protected void cleanChildren(Node node)
    {
        // Default do nothing
    }   
}
