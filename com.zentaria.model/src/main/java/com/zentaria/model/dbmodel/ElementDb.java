/*
 * A top-level element is a feature whose type is fixed to RECORD. It adds an element-type string,
 * an auxiliary flag and two child feature lists, src and geomdim, all kept on its node. Both lists
 * come from getOrCreateChild, so the first call to getSrc, src(), getGeomdim or geomdim() creates
 * the list if it is missing. createReset is handed to the method object. The match-tag, match and
 * study accessors are final pass-throughs to the superclass, so subclasses cannot alter them.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ELEM_TYPES;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.ElemFeatureList;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.util.exceptions.FlException;

public class ElementDb extends ElemFeatureDb implements Element {

	public ElementDb(Node node) {
		super(node);
	}

	@Override
	public ElemFeatureListDb getSrc() {
		return (ElemFeatureListDb) getOrCreateChild("src", "ElemFeatureList");
	}

	@Override
	public String getElemType() {
		return (String) node.dGet("elemType");
	}

	@Override
	public void setElemType(String elemType) {
		node.dSet("elemType", elemType);
	}

	@Override
	public ElemFeatureListDb getGeomdim() {
		return (ElemFeatureListDb) getOrCreateChild("geomdim", "ElemFeatureList");
	}

	@Override
	public boolean isAuxiliary() {
		return (Boolean) node.dGet("auxiliary");
	}

	@Override
	public void setAuxiliary(boolean active) {
		node.dSet("auxiliary", active);
	}

	@Override
	public ElemFeatureList<? extends ElemFeature> src() {
		return getSrc();
	}

	@Override
	public ElemFeature src(String tag) {
		// The label passed to findEntity is "source", not the child node name "src".
		return (ElemFeature) findEntity(getSrc(), tag, "source");
	}

	@Override
	public ElemFeatureList<? extends ElemFeature> geomdim() {
		return getGeomdim();
	}

	@Override
	public ElemFeature geomdim(String tag) {
		return (ElemFeature) findEntity(getGeomdim(), tag, "geomdim");
	}

	@Override
	public final ELEM_TYPES getType() {
		// The type is always RECORD, whatever the node holds, and setType throws; callers such as
		// ElemListDb set the type only on the element's field.
		return ELEM_TYPES.RECORD;
	}

	@Override
	public final void setType(ELEM_TYPES elemType) {
		throw new FlException("Cannot_set_the_type_on_the_root_element");
	}

	@Override
	public void createReset(Element e, boolean inAssembly) {
		// The whole copy, including the src and geomdim lists, is done by the element's method
		// object.
		method().createReset(e, inAssembly);
	}

	@Override
	protected String docMarkerText() {
		return "Element";
	}
	
	@Override
	public final ModelEntity addmatchtag(String matchtag, String tag) {
		return super.addmatchtag(matchtag, tag);
	}

	@Override
	public final ModelEntity setmatchtag(String matchtag, String[] tags) {
		return super.setmatchtag(matchtag, tags);
	}

	@Override
	public final String[] getmatchtag(String matchtag) {
		return super.getmatchtag(matchtag);
	}

	@Override
	public final String[] matchtags() {
		return super.matchtags();
	}

	@Override
	public final boolean match(MatchTagContainer lookup) {
		return super.match(lookup);
	}

	@Override
	public final boolean match(String matchtag, String tag) {
		return super.match(matchtag, tag);
	}

	@Override
	public final ModelEntityTagDb getStudy() {
		return super.getStudy();
	}

}
