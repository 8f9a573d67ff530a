/*
 * Describes one change to a node, together with its container, old and new values, and whether it
 * comes from undo or redo. The change can be an attribute change, a child add, remove, move or
 * clear, or a NAMED_EVENT. Each constructor fixes the type and decides what oldValue and newValue
 * hold. Before a handler reads tag() or getTag(), prepareEvent must attach EventHandlerInfo, and
 * because the same instance is mutated the tag reflects the handler most recently prepared. Type
 * tests such as isPropertyEvent check the runtime class of newValue, including a value wrapped in
 * a ListEvent.
 */
package com.zentaria.model.data.events;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.DynPropValuePrim;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;

import java.util.ArrayList;
import java.util.List;

public final class NodeEvent
{
	public static interface EventHandlerInfo {
		/**
		 * The tag of the node that is listened to, or its container,
		 *  if the NODE_EVENT_TYPES is a child event.
		 * @return
		 */
		public String tag();
	}

	public final Node container;
	public final Node node;
	public final NODE_EVENT_TYPES type;

	private final String attribute;
	private final Object oldValue;
	private final Object newValue;
	private final NAMED_EVENT namedEvent;
	/**
	 * The only non-final field; it is null until prepareEvent is called.
	 */
	private EventHandlerInfo handlerInfo;
	private final boolean undoRedo;


	public NodeEvent(Node container, Node node, NODE_EVENT_TYPES type, String attribute, Object oldValue, Object newValue, boolean undoRedo){
		this.container = container;
		this.node = node;
		this.type = type;
		this.attribute = attribute;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.namedEvent=null;
		this.undoRedo=undoRedo;

	}

	public NodeEvent(Node container, Node node, NODE_EVENT_TYPES type, boolean undoRedo) {
		this.container = container;
		this.node = node;
		this.type = type;
		this.attribute = null;
		// For REMOVECHILD, oldValue stores the container's indexOf result for the node's tag,
		// taken when the event is constructed. For other types it is null.
		this.oldValue = type == NODE_EVENT_TYPES.REMOVECHILD ? container.indexOf(node.tag()) : null;
		this.newValue = null;
		this.namedEvent=null;
		this.undoRedo=undoRedo;
	}

	public NodeEvent(Node nodes, Node[] oldValue, boolean undoRedo) {
		this.container = nodes;
		// In a clear event the cleared container is both container and node, and oldValue holds
		// the array that getClearedNodes returns.
		this.node = nodes;
		this.type = NODE_EVENT_TYPES.CLEAR;
		this.attribute = null;
		this.oldValue = oldValue;
		this.newValue = null;
		this.namedEvent=null;
		this.undoRedo=undoRedo;
	}

	public NodeEvent(Node container, Node node, NAMED_EVENT namedEvent,Object oldValue,Object newValue, boolean undoRedo) {
		this.container = container;
		this.node = node;
		this.type = NODE_EVENT_TYPES.NAMED;
		// attribute carries the enum's name, e.g. "RENAME", so getAttribute also works for named
		// events.
		this.attribute = namedEvent.name();
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.undoRedo=undoRedo;
		this.namedEvent=namedEvent;
	}
	public NodeEvent prepareEvent(EventHandlerInfo handlerInfo){
		this.handlerInfo=handlerInfo;
		return this;
	}
	/**
	 * The tag of the requested node. This can differ from this.node().tag()
	 * depending on which type of events were listened to and this being a child event.
	 * @see EventHandlerInfo.
	 * @return
	 */
	public String tag(){
		// Throws NullPointerException if prepareEvent has not been called yet.
		return handlerInfo.tag();
	}
	public String getTag()
	{
		return handlerInfo.tag();
	}
	public boolean isUndoRedo(){
		return undoRedo;
	}

	public PrimitiveModelEntity getEntity(){
		return node.getObjectEntity();
	}

	public PrimitiveModelEntity getContainer(){
		return container.getObjectEntity();
	}

	public String getAttribute()
	{
		return this.attribute;
	}

	public String getPropName() {		
		if(!isPropertyEvent()){
			throw new RuntimeException("Not a property event.");
		}
		// Reached only when the ListEvent's new object passes both the PropValue test in
		// isPropertyEvent and this DynPropValuePrim test.
		if(type==NODE_EVENT_TYPES.ATTRIBUTE && newValue instanceof ListEvent && ((ListEvent)newValue).getNewObject() instanceof DynPropValuePrim){
			return ((DynPropValuePrim) ((ListEvent)newValue).getNewObject()).getName();
		}
		// Otherwise the first two characters of the attribute are dropped, e.g. "abWidth" yields
		// "Width". An attribute shorter than two characters throws.
		return attribute.substring(2);
	}

	public Object getOldValue()
	{
		return this.oldValue;
	}

	public Object getNewValue()
	{
		return this.newValue;
	}
	/**
	 * Throw exception if not a clear event
	 * @return
	 */
	public Node[] getClearedNodes(){
		if(type==NODE_EVENT_TYPES.CLEAR){
			return (Node[])oldValue;
		}else{
			throw new UnsupportedOperationException("Not a clear event");
		}
	}
	
	public NAMED_EVENT getNamedEvent(){
		if(type==NODE_EVENT_TYPES.NAMED){
			return this.namedEvent;
		}
		throw new UnsupportedOperationException("Not a named event");
	}

	@SuppressWarnings("boxing")
	@Override
	public String toString()
	{
		if(type==NODE_EVENT_TYPES.ATTRIBUTE){
			return "Changed "+node+"/"+attribute+": "+newValue;
		}
		return type+" "+node;
	}

	public String getNewString()
	{
		// A non-String newValue causes a ClassCastException, while null is returned as null.
		return (String)this.newValue;
	}

	public String getOldString(){
		return (String)this.oldValue;
	}

	/**
	 * The container's entity if it is a ModelEntityList, otherwise null
	 * @return
	 */
	public ModelEntityList<? extends ModelEntity> getList() {
		
		if(this.container!=null){
			PrimitiveModelEntityDb e=container.getObjectEntity();
			if(e instanceof ModelEntityList<?>){
				return (ModelEntityList<? extends ModelEntity>)e;
			}
		}
		return null;
	}

	public boolean isPropertyEvent() {
		if(type==NODE_EVENT_TYPES.ATTRIBUTE && newValue instanceof PropValue){
			return true;
		}
		if(type==NODE_EVENT_TYPES.ATTRIBUTE && newValue instanceof ListEvent && ((ListEvent)(newValue)).getNewObject() instanceof PropValue){
			return true;
		}
		return false;
	}


	public boolean isParameterEvent() {
		// Accepts a ParamValue either directly or as the new object of a wrapping ListEvent. Any
		// type other than ATTRIBUTE gives false.
		if(type==NODE_EVENT_TYPES.ATTRIBUTE &&(
			(newValue instanceof ListEvent && ((ListEvent)(newValue)).getNewObject() instanceof ParamValue)
			||
			newValue instanceof ParamValue)
			){
			return true;
		}
		return false;
	}


	public boolean isSelectionEvent()
	{
		if(type==NODE_EVENT_TYPES.ATTRIBUTE && newValue instanceof Selection){
			return true;
		}
		return false;
	}

	public boolean isNamedEvent(){
		if(type==NODE_EVENT_TYPES.NAMED){
			return true;
		}
		return false;
	}

	public boolean isListEvent(){
		return type.isListEvent();
	}


	public List<PrimitiveModelEntity> getRemovedEntities()
	{
		List<PrimitiveModelEntity> l=new ArrayList<>();
		// Never returns null. The removal types yield the node's one entity, CLEAR yields each
		// cleared node's entity in array order, and all other types give an empty list.
		if(type==NODE_EVENT_TYPES.REMOVECHILD || type==NODE_EVENT_TYPES.REMOVE){
			l.add(getEntity());
		}
		else if (type==NODE_EVENT_TYPES.CLEAR){
			for(Node n:((Node[])getOldValue())){
				l.add(n.getObjectEntity());
			}
		}
		return l;
	}
}
