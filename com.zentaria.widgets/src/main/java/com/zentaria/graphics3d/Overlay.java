/*
 * Keeps a native overlay and two Java collections in step, so that a pick event can be turned back
 * into its OverlayObject. Adding an object registers it natively under the next pick id and then
 * records it in the list and the id map. Removing undoes all three steps. getPickedObject resolves
 * a picked item through the map.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.widgets.events.CsPickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overlay in viewport: a set of objects drawn over the scene.
 */
public class Overlay extends FlNativeObject{
	private List<OverlayObject> overlayObjects = new ArrayList<OverlayObject>();
	private Map<Integer, OverlayObject> overlayById = new HashMap<Integer, OverlayObject>();

	/**
	 * Starts at 1 and only grows, so ids are never reused. For example, adding A and B gives them
	 * 1 and 2; removing A and then adding C gives C the id 3.
	 */
	int nextPickId = 1;

	public Overlay() {
		this.createNative( this.nativePointer);
	}

	protected void cleanup(CPointer p) throws FlNativeException {
		this.cleanupNative( p);
	}

	public void addOverlayObject(OverlayObject o){
		// Uses equals(), and a duplicate is rejected before any native call, so native state stays
		// unchanged.
		if(this.overlayObjects.contains(o)){
			throw new IllegalArgumentException("Overlay object '"+o+"' already exists in overlay.");
		}
		// The native call comes before the Java updates, so if it throws, the list, the map and
		// nextPickId stay as they were.
		addOverlayObject( this.nativePointer, o.getCPointer(), this.nextPickId);
		this.overlayObjects.add( o);
		this.overlayById.put( this.nextPickId, o);
		this.nextPickId++;
	}

	public void removeOverlayObject(OverlayObject o){
		if(this.overlayObjects.remove( o)){
			// The map key is taken from the object's native pick id through getId().
			this.overlayById.remove( o.getId());
		    removeOverlayObject( this.nativePointer, o.getCPointer());
		}else{
			throw new IllegalArgumentException("No such object '"+o+"' in overlay.");
		}
	}

	public OverlayObject getPickedObject(CsPickEvent.PickedItem pickInfo){
		if(pickInfo.getObjectType() == PickedObjectCollection.PickedObjectType.Overlay){
			// Returns null when no object is stored under the picked id. A pick of any other
			// object type throws instead.
			return this.overlayById.get( pickInfo.getPickId());
		}
		throw new IllegalArgumentException("No Overlay object picked");
	}

	private native void createNative(final CPointer p) throws FlNativeException;
	private native void cleanupNative(final CPointer p) throws FlNativeException;
	private native void addOverlayObject(final CPointer overlay, final CPointer object, final int overlayPickId) throws FlNativeException;
	private native void removeOverlayObject(final CPointer overlay, final CPointer object) throws FlNativeException;
}
