/*
 * Keeps the model's named nodes in a tag-keyed EMF map and adds or removes nodes under its rules.
 * Public creation goes through the client manager as a logged transaction when this list is not
 * writable, and otherwise goes straight to the private creator. Removing a node first takes out
 * every entity whose parent model is that node: geometry sequences first, then members of every
 * other entity list in the model, and only then the node itself. createReset pairs each node with
 * a same-tag node in another list, creating any that are missing.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelNodeList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class ModelNodeListImpl
    extends ModelEntityListImpl<ModelNode>
    implements ModelNodeList
{
    protected ModelNodeListImpl()
    {
    }

    @Override
    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.MODEL_NODE_LIST;
    }

    @Override
    public EMap<String, ModelNode> getModelNodes()
    {
        return ((EMap<String, ModelNode>)eGet(ModelPackage.Literals.MODEL_NODE_LIST__MODEL_NODES, true));
    }

    /**
     * Creates a node with the given tag and returns it. When a client manager exists and this list
     * is not writable, the work runs inside cm.modify on the writable instance mi that the manager
     * supplies. Inside that transaction the call is recorded in the model history as a MethodCall
     * holding the tag and the new node. Otherwise applyVersion runs directly, and nothing is
     * logged here.
     */
    public ModelNode create(final String tag)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        ModelNode vie;
        if ( cm != null && ! cm.isWritable(this))
        {
            vie = (ModelNode)cm.modify(this,
                new ClientManager.TransactionalOperation<ModelNodeListImpl>()
                {
                    public Object execute(final ModelNodeListImpl mi)
                    {
                        History l = mi.getModel().hist();
                        MethodCall mc = null;
                        if (l.shouldLog())
                        {
                            mc = new MethodCall(ModelNodeListImpl.this,
                                "create", tag);
                        }
                        ModelNode ret = mi.applyVersion(tag);
                        if (l.shouldLog())
                        {
                            mc.setReturn(ret);
                            ((HistoryImpl)l).log(mc);
                        }
                        return ret;
                    }
                });
        }
        else
        {
            vie = applyVersion(tag);
        }
        return vie;
    }

    @Override
    public void createReset(ModelNodeList oldObj, boolean createAll)
    {
        // Shared reset runs first, before any node is paired with a counterpart.
        createResetCommon(oldObj, createAll);

        // Each node here is paired with the node of the same tag in oldObj; when oldObj has none,
        // one is created there and the node receives it as its old counterpart.
        for(ModelNode model: this)
        {
            ModelNode oldModelIfExists = oldObj.hasTag(model.tag()) ? oldObj.get(model.tag()) : null;

            if(oldModelIfExists == null)
            {
                oldModelIfExists = oldObj.create(model.tag());
            }

            model.createReset(oldModelIfExists, createAll);
        }
    }

    /**
     * Builds and registers a new node; a reserved or already-used tag throws before anything is
     * created.
     */
    private ModelNode applyVersion(final String tag)
    {
        ModelNode param;

        // The literal tag "root" is always refused, even when no entity uses it.
        if ("root".equals(tag))
        {
            throw new FlException("The_name_X_is_reserved#root");
        }

        checkTagIsFree(tag);

        param = ModelFactory.eINSTANCE.createModelNode();

        synchronized(param)
        {
            // The new node's tag and identifier both start out as the requested tag.
            param.tag(tag);
            param.identifier(tag);
            // Every node created here starts with the NODEACTIVATE flag.
            param.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
            updateAllTags(tag);
            // The node is stored under the internal tag that makeInternalTag derives, not under
            // the model tag the caller passed.
            getList().put(makeInternalTag(tag), param);
            ((ModelNodeImpl)param).initialize();
        }
        return param;
    }

    @Override
    public EMap<String, ModelNode> getList()
    {
        return getModelNodes();
    }

    /**
     * Removal is refused up front if the node reports itself not removable; if no node maps to the
     * tag, this check is skipped.
     */
    @Override
    protected void removeByTag(final String modelTag)
    {
        String tag = getModelTag2InternalTag().get(modelTag);
        ModelNode mn = getList().get(tag);
        if(mn != null && !mn.isRemovable())
        {
            FlException e = new FlException("Object_cannot_be_removed");
            // The error names the feature as "name (tag)", for example "Node 1 (comp1)".
            e.addParameterPair("Feature", mn.name() + " (" + modelTag + ")");
            throw e;
        }

        ModelNode model = this.get(modelTag);

        // geom
        ArrayList<ModelEntity> toBeRemoved = new ArrayList<ModelEntity>();
        // Matching geometry sequences are collected first and removed afterwards, so the geometry
        // list is not changed while it is being iterated.
        for (GeomSequence g : getModel().geom())
        {
            if (g.getParentModel() == model)
            {
                toBeRemoved.add(g);
            }
        }
        // Holds the first failure only. Later removals still run, and the held exception is
        // rethrown once all steps are done.
        RuntimeException hold = null;
        for (int i = 0; i < toBeRemoved.size(); i++)
        {
            ModelEntityList mel = (ModelEntityList)toBeRemoved.get(i).getContainer();
            try
            {
                mel.remove(toBeRemoved.get(i).tag());
            }
            catch (RuntimeException e)
            {
                if (hold == null)
                {
                    hold = e;
                }
            }
        }
        toBeRemoved.clear();

        // everything else
        for (EObject eo : getModel().eContents())
        {
            if (eo instanceof ModelEntityList)
            {
                for (ModelEntity me : (ModelEntityList<ModelEntity>)eo)
                {
                    if (me.getParentModel() == model)
                    {
                        toBeRemoved.add(me);
                    }
                }
            }
        }
        for (int i = 0; i < toBeRemoved.size(); i++)
        {
            ModelEntityList mel = (ModelEntityList)toBeRemoved.get(i).getContainer();
            try
            {
                // Each entity's flags are cleared before it is removed from its own container.
                toBeRemoved.get(i).getEntityFlags().clear();
                mel.remove(toBeRemoved.get(i).tag());
            }
            catch (RuntimeException e)
            {
                if (hold == null)
                {
                    hold = e;
                }
            }
        }
        try
        {
            // The node itself is removed last, after everything that referred to it as parent
            // model.
            super.removeByTag(modelTag);
        }
        catch (RuntimeException e)
        {
            if (hold == null)
            {
                hold = e;
            }
        }
        if(hold != null)
            throw hold;
    }

    protected String getOwnModel()
    {
        return "ModelNodeList";
    }
} //ModelNodeListImpl
