/*
 * Gives extra-dimension features behaviour that depends on the operation they wrap. That covers
 * the documentation marker, setup after creation, re-parenting to another model node, finding the
 * scope from the input selections, and producing element syntax through the operation.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.operations.operationID.ExtraDimOperationID;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.util.exceptions.FlException;

import java.util.List;
import java.util.Vector;

/**
 * Implements the extra dimension methods.
 * 
 */
public class ExtraDimFeatureMethod extends PropFeatureMethod
{
    /**
     * The constructor.
     * @param entity The entity the extra dimension feature get its methods from.
     */
    public ExtraDimFeatureMethod(PrimitiveModelEntity entity)
    {
        super(entity);
    }

    @Override
    public ExtraDimFeature getMe()
    {
        return (ExtraDimFeature) getEntity();
    }

    public String docMarker()
    {
        return "extra_dim_" + getOperationId();
    }

    /**
     * An attach-dimensions feature gets the NODEACTIVATE flag; an integration feature instead
     * triggers an update of the physics variable data for this feature.
     */
    public void postCreateInit()
    {
        if (ExtraDimOperationID.ATTACH_DIMENSIONS.getName().equals(getOperationId()))
        {
            getMe().addFlag(ModelEntity.Flags.NODEACTIVATE);
        }
        else if (ExtraDimOperationID.XDINTEGRATION.getName().equals(getOperationId()))
        {
            getModel().physics().getVarData().updateVariables(null, getMe(), null, false, true, false, true);
        }
    }

    @Override
    public void model(String value)
    {
        ExtraDimFeature e = getMe();
        // An empty value is rejected: an extra-dimension feature must always be tied to a model
        // node.
        if (value.length() == 0)
        {
            throw new FlException("Invalid_model_node");
        }

        if (e.getDerivedFrom() == null)
        {
            boolean changed = !model().equals(value);

            ModelNode oldModelNode = null;

            if (changed)
            {
                // Despite its name, oldModelNode holds the node for the new value, and the
                // operation checks it before the stored parent changes.
                oldModelNode = e.getModel().modelNode(value);
                e.getOperation().checkNewModelNode(e, oldModelNode);
            }

            e.setStoredParent((ModelNode) getModel().modelNode().get(value));

            if (changed)
            {
                // On a change, the selection is reset to the new node's geometry: "PointsToAttach"
                // sets its "point" selection at dimension 0, and other operations set the main
                // selection at the geometry's space dimension.
                if (getOperationId().equals("PointsToAttach"))
                {
                    e.selection("point").geom(oldModelNode.getGeom().tag(), 0).set();
                }
                else
                {
                    e.selection().geom(oldModelNode.getGeom().tag(), oldModelNode.getGeom().getSDim()).set();
                }
            }
        }
        else
        {
            super.model(value);
        }
    }

    @Override
    public IModelNode deduceScope()
    {
        ExtraDimFeature com = getMe();
        IModelNode mn = com.getStoredParent();
        if (mn != null)
        {
            return mn;
        }
        // The input selections give the model node.
        if (com.isInitializing() || com.getNode().isRemoved())
        {
            return super.deduceScope();
        }
        else
        {
            // The first selection whose geometry tag exists in the model decides the scope, namely
            // that geometry's parent model node.
            for (Object item : com.getOperation().getSelections(com))
            {
                AbstractSelection selection = (AbstractSelection) item;
                if (selection.geom() != null && getModel().geom().hasTag(selection.geom()))
                {
                    return getModel().geom(selection.geom()).getParentModel();
                }
            }
            return super.deduceScope();
        }
    }

    @Override
    public List<String> toElementSyntax()
    {
        Element el = getMe().getOperation().toElementSyntax(getMe());
        // A null element gives an empty list; any other element must yield exactly one syntax
        // line, or a RuntimeException is thrown.
        if(el == null)
        {
            return new Vector<String>(0);
        }
        else
        {
            final List<String> ret = el.toElementSyntax();
            if (ret == null || ret.size() != 1)
            {
                throw new RuntimeException("Internal error during element syntax creation.");
            }
            return ret;
        }
    }
    
    
}
