/*
 * Prunes a loaded model down to its material data. doSpecificModelChanges clears the selection and
 * stored parent of every material, then runs the inherited cleanup, which disables updates and
 * calls cleanChildren on the model root. cleanChildren walks the node tree recursively, keeping
 * only the listed type and tag combinations and removing every other child.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativemph.binary.BinaryFileHandle;

import java.util.List;

/**
 * This class is used to do special node cleaning of material related nodes when a model is loaded.
 */
public class MaterialChanges extends NoUpdatesAndCleanup
{
    @Override
    public void doSpecificModelChanges(Model model, BinaryFileHandle binaryStore)
    {
        for (Material m : model.material())
        {
            m.getNode().dSet("selection", null);    // remove the selection
            m.getNode().dSet("storedParent", null); // remove the stored parent
        }
        super.doSpecificModelChanges(model, binaryStore);
    }

    @Override
    protected void cleanChildren(Node node)
    {
        List<Node> children = node.getChildren();
        // Iterates over an array copy because removeChild may change the children list while the
        // loop runs.
        for (Node child : children.toArray(new Node[children.size()]))
        {
            String tag = child.tag();
            boolean keepChild = false;
            // Kept branches match on type and, where given, tag: a Results child tagged other than
            // "result" falls through and is removed.
            if ("Results".equals(child.getType()) && "result".equals(tag))
            {
                cleanChildren(child);
                keepChild = true;
            }
            else if ("TableFeatureList".equals(child.getType()) && "table".equals(tag))
            {
                cleanChildren(child);
                keepChild = true;
            }
            else if ("History".equals(child.getType()) && "hist".equals(tag)
                     || "FileResourceList".equals(child.getType()) && "file".equals(tag))
            {
                // && binds tighter than ||, so either pair matches; these children are kept whole
                // without recursing into them.
                keepChild = true;
            }
            else if ("Material".equals(child.getType()))
            {
                // A Material child survives only if it carries a p:groups attribute; otherwise it
                // is removed with its subtree.
                if (child.getAttribIx("p:groups") >= 0)
                {
                    cleanChildren(child);
                    keepChild = true;
                }
            }
            else if ("MaterialList".equals(child.getType())
                     || "MaterialModel".equals(child.getType())
                     || "MaterialModelList".equals(child.getType()))
            {
                cleanChildren(child);
                keepChild = true;
            }
            else if ("FunctionFeatureList".equals(child.getType())
                     && "MaterialModel".equals(node.getType()))
            {
                // FunctionFeatureList is kept only directly under a MaterialModel parent.
                cleanChildren(child);
                keepChild = true;
            }
            else if ("FunctionFeature".equals(child.getType()))
            {
                if ("Interpolation".equals(child.getSubType()))
                {
                    PropValuePrim source = (PropValuePrim)child.dGet("p:source");
                    // An Interpolation reading from a result table is switched to a table source:
                    // source "resultTable" becomes "table" and p:resultTable becomes "".
                    if (source.getString().equals("resultTable"))
                    {
                        PropValuePrim resultTable = (PropValuePrim)child.dGet("p:resultTable");
                        resultTable.setValue("");
                        source.setValue("table");
                    }                   
                }               
                keepChild = true;               
            }
            else if ("InformationList".equals(child.getType()) &&
                     "Material".equals(node.getType())) {
                cleanChildren(child);
                keepChild = true;
            }
            else if ("Information".equals(child.getType())) {
                cleanChildren(child);
                keepChild = true;
            }
            // Removal is by tag, so a child survives only if one branch set keepChild.
            if (!keepChild)
            {
                node.removeChild(tag);
            }
        }
    }
}
