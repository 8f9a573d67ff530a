/*
 * Keeps the model's shapes in an EMF map keyed by internal tags and creates new shapes on a named
 * frame, using the same direct or transactional, history-logged path as the shape setters.
 * createReset mirrors the shapes that are not derived into another list, creating missing ones
 * there. doInitialize, and reInitializeThis when copying, register a listener on the model's frame
 * list, and handleEvent uses it to remove every shape whose frame was removed.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.internal.ShapeList;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/** Java class representing a list of shape functions.
 * 
 */
public class ShapeListImpl extends ModelEntityListImpl<Shape> implements ShapeList
{
    protected ShapeListImpl()
    {
        super();
    }

	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.SHAPE_LIST;
	}
		
	/**
	 * getList and getShapes return the same map.
	 */
	public EMap<String, Shape> getList() {
		return getShapes();
	}
   
	public EMap<String, Shape> getShapes() {
		return (EMap<String, Shape>)eGet(ModelPackage.Literals.SHAPE_LIST__SHAPES, true);
	}

	
	/** Create a new shape on the given frame
	 * @param shapeTag  Identifier of the new shape
	 * @param frameTag  Tag of the frame of the shape
	 */
	public Shape create(final String shapeTag, final String frameTag) {
    	// Uses the direct path when there is no client manager or the list is writable; otherwise
    	// createShapeEntry runs inside a client-manager operation that may log the call with both
    	// tags.
    	Shape retval = null;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
        	retval = createShapeEntry(shapeTag, frameTag);
    	} else {
	    	retval = (Shape)clientManager.modify(this, new ClientManager.TransactionalOperation<ShapeListImpl>(){
	
	    		/*
	    		 * (non-Javadoc)
	    		 * @see com.zentaria.clientserver.util.ClientManager.TransactionalOperation#execute(Object)
	    		 */
	            public Object execute(final ShapeListImpl presentThis) {
	            	final History hist = presentThis.getModel().hist();
	            	MethodCall ex = null;
	            	if (hist.shouldLog())
	            		ex = new MethodCall(ShapeListImpl.this,
	            				"create", shapeTag, frameTag);
	            	final Shape ret = presentThis.createShapeEntry(shapeTag, frameTag);
	            	if (hist.shouldLog()) {
	            		ex.setReturn(ret);
	            		((HistoryImpl)hist).log(ex);
	            	}
	            	return ret;
	            }
	        });
    	}
    	return retval;
	}

	/**
	 * Skips shapes that have a derivedFrom value; for each other shape, finds the shape with the
	 * same tag in hlColl, creating it on the same frame tag if absent, then copies the shape's
	 * state onto it.
	 */
	public void createReset(ShapeList hlColl, boolean defaultValues)
	{
		createResetCommon(hlColl, defaultValues);
		for (Shape hlInst : this)
		{
			if (hlInst.getDerivedFrom() != null)
			{
				continue;
			}
			String hlTag = hlInst.tag();
			Shape hlCollInst;
			if (hlColl.hasTag(hlTag))
			{
				hlCollInst = hlColl.get(hlTag);
			}
			else
			{
				hlCollInst = null;
			}
			if (hlCollInst == null)
			{
				hlCollInst = hlColl.create(hlTag, ((ShapeImpl)hlInst).getFrame().tag());
			}

			hlInst.createReset(hlCollInst, defaultValues);
		}
	}

	/**
	 * Checks the tag first, resolves the frame from its tag before anything is inserted, then
	 * stores the shape under makeInternalTag(shapeTag) and sets its frame.
	 */
	Shape createShapeEntry(final String shapeTag, final String frameTag) {
		checkTagIsFree(shapeTag);
		final ShapeImpl newShape = (ShapeImpl)ModelFactory.eINSTANCE.createShape();
		newShape.tag(shapeTag);
		final Frame frame = getModel().frame(frameTag);
		updateAllTags(shapeTag);
		getList().put(makeInternalTag(shapeTag), newShape);
		newShape.setFrame(frame);
		return newShape;
	}


	@Override
	protected String getOwnModel() {
		return "ShapeList";
	}
    
    /**
     * Registers the listener for removed frames.
     */
    public void doInitialize() {
		 // Registers the listener that removes shapes when their frame is removed.
		 getModifiedBy();
    }


    protected void reInitializeThis(final boolean copy) {
    	// The listener is registered again only for a copy.
    	if (copy) {
    		getModifiedBy();
    	}
    }

	
	private void getModifiedBy() {
		// Subscribes this list to REMOVE events on the model's frame list under the tag
		// METHOD_NAME_DELETE, which handleEvent checks.
		getModel().getModelEventManager().addListEventHandler(getModel().frame(), 
			LIST_EVENT_TYPES.REMOVE, ShapeListImpl.this, METHOD_NAME_DELETE, false);
	}
	
	public void handleEvent(final ModelEntityListEvent evt) {
		// Tags are collected first and removed after the loop, so the list is not changed while it
		// is being iterated. For example, removing frame "f1" removes every shape whose frame tag
		// is "f1".
		if (METHOD_NAME_DELETE.equals(evt.getTag())) {
			final List<String> tags = new ArrayList<String>();
			for (Shape listElem : this) {
				final String frameTag = listElem.frame();
				if (frameTag != null && frameTag.equals(evt.getObject().getTag())) {
					tags.add(listElem.tag());
				}
			}

			for (String tag : tags) {
				remove(tag);
			}
		}
	}

	/**
	 * Event tag shared by the registration and handleEvent; both must use the same value.
	 */
	private static final String METHOD_NAME_DELETE = "FrameRemoved";
	
} //ShapeListImpl
