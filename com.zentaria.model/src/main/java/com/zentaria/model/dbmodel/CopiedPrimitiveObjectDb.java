/*
 * Keeps the data of a copied primitive object in its Node's data map, reading and writing fixed
 * keys such as "type", "rawData", "index", "pasted", "pasteBeforeIndex" and "remove" with
 * dGet/dSet. Tags are exposed with "/" but stored with "\", and the conversion happens only in
 * getTag and setTag. Named string properties are loaded into a cached, insertion-ordered map on
 * first use. Writes go through the same cached map, so the cache and the node stay in step. The
 * original entity, when there is one, is the object entity of the node's first child.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class CopiedPrimitiveObjectDb extends PrimitiveModelEntityDb implements CopiedPrimitiveObject {

	@Override
	public void initialize() {
	}
	
	CopiedPrimitiveObjectDb(Node node) {
		super(node);
	}

	@Override
	public String getType() {
		return (String) node.dGet("type");
	}

	@Override
	public void setType(String type) {
		node.dSet("type", type);
	}
	
	// The tag is exposed with "/" but stored with "\"
	static String toBackslashes(String tag) {
		return tag.replace("/", "\\");
	}
	
	static String toForwardSlashes(String tag) {
		return tag.replace("\\", "/");
	}

	@Override
	public String getTag() {
		// The stored form is converted back on each read. For example, a stored "a\b" is returned
		// as "a/b".
		return toForwardSlashes(super.getTag());
	}

	@Override
	public void setTag(String tag) {
		super.setTag(toBackslashes(tag));
	}
    
	
	/**
	 * Stays null until getProperties first runs. Nothing in this class resets it afterwards, so it
	 * is filled from the node only once.
	 */
	private Map<String, String> properties = null;
	protected Map<String, String> getProperties() {
		if(properties == null) {
			properties = new LinkedHashMap<>();
			// Fills the new map from the node's entries stored under the "property" name.
			CopyPasteInfoDb.restoreMaps(node, properties, null, "property");
		}
		return properties;
	}

	@Override
	public String getString(String id) {
		return getProperties().get(id);
	}

	@Override
	public String[] getNames() {		
		// The names come from the node's "propertyKeys" list, not from the cached map. A missing
		// list makes the toArray call throw a NullPointerException.
		@SuppressWarnings("unchecked")
		List<String> result = (List<String>) node.dGet("propertyKeys");
		return result.toArray(new String[0]);
	}


	@Override
	public CopiedPrimitiveObject set(String property, String value) {
		// Passing the cached map lets storeEntry update it along with the node, so a later
		// getString sees the new value without a reload.
		CopyPasteInfoDb.storeEntry(node, getProperties(), null, "property", property, value);
		return this;
	}


	@Override
	public byte[] getRawData() {
		return (byte[]) node.dGet("rawData");
	}

	@Override
	public void setRawData(byte[] data) {
		node.dSet("rawData", data);
	}


	@Override
	public int getIndex() {
		// The stored Integer is unboxed, so reading an unset "index" throws a
		// NullPointerException.
		return (Integer) node.dGet("index");
	}


	void setIndex(int i) {
		node.dSet("index", Integer.valueOf(i));
	}
	
	@Override
	public boolean hasIndex() {
		// A negative index means there is no index. For example, -1 gives false and 0 gives true.
		if(getIndex() >= 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isPasted() {
		// A null pasted value and an empty one both count as not pasted.
		if(getPasted()==null || getPasted().length() <= 0) {
			return false;
		}
		return true;
	}


	@Override
	public void setPasted(String pasted) {
		node.dSet("pasted", pasted);
	}


	@Override
	public String getPasted() {
		return (String) node.dGet("pasted");
	}

	
	@Override
	public int getPasteBeforeIndex() {
		return (Integer) node.dGet("pasteBeforeIndex");
	}

	@Override
	public void setPasteBeforeIndex(int pasteBeforeIndex) {
		node.dSet("pasteBeforeIndex", Integer.valueOf(pasteBeforeIndex));
	}


	@Override
	public boolean hasOriginal() {
		// The original exists only if there is a first child and that child carries an object
		// entity.
		if(node.getChildren().isEmpty() || node.getChild(0).getObjectEntity() == null) {
			return false;
		}
		return true;
	}


	@Override
	public PrimitiveModelEntity getOriginal() {
		if(hasOriginal()) {
			return node.getChild(0).getObjectEntity();
		}
		return null;
	}
	
	// Marks this node to be removed unless a removal state has already been set.
	@Override
	public CopiedPrimitiveObject requestRemoval() {
		// Only an unset flag is changed here, so a FALSE written earlier by markAsNeeded survives
		// later removal requests.
		if(node.dGet("remove") == null) {
			node.dSet("remove", Boolean.TRUE);
		}
		return this;
	}

	// The object is needed. Mark it as not "to be removed".
	@Override
	public CopiedPrimitiveObject markAsNeeded() {
		node.dSet("remove", Boolean.FALSE);
		return this;
	}

	
	// Whether this object can be removed
	@Override
	public boolean removeObject() {
		// An unset flag reads as false, so an object is removable only after requestRemoval has
		// run while no flag was set.
		return (boolean) Optional.ofNullable((Boolean) node.dGet("remove")).orElse(Boolean.FALSE);
	}
}
