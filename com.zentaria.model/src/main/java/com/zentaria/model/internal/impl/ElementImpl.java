/*
 * Models the root element as an EMF object whose type string, auxiliary flag, source feature list
 * and geomdim feature list are read and written reflectively through eGet and eSet. Both list
 * getters create and store an empty list bound to the same model on first access, and createReset
 * and the tag lookups go through them. toElementSyntax builds one record holding the type, every
 * field under its tag, and the source and geomdim features regrouped by id through
 * mergeFeatureArrays, then writes that record out as a single string.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.element.ElemArrayField;
import com.zentaria.model.element.ElemRecordField;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.internal.ELEM_TYPES;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemFeatureList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EClass;

public class ElementImpl extends ElemFeatureImpl implements Element {

	protected ElementImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ELEMENT;
	}

	/**
	 * Lazily creates and stores the list on first call; later calls, and getSrcGen, return that
	 * stored list.
	 */
	public ElemFeatureList getSrc() {
		if (getSrcGen() == null) {
			ElemFeatureList newSrc = ModelFactory.eINSTANCE
					.createElemFeatureList();
			newSrc.setModel(this.getModel());
			setSrc(newSrc);
		}
		return getSrcGen();
	}

	public ElemFeatureList getSrcGen() {
		return (ElemFeatureList) eGet(ModelPackage.Literals.ELEMENT__SRC, true);
	}

	public void setSrc(ElemFeatureList newSrc) {
		eSet(ModelPackage.Literals.ELEMENT__SRC, newSrc);
	}

	public String getElemType() {
		return (String) eGet(ModelPackage.Literals.ELEMENT__ELEM_TYPE, true);
	}

	public void setElemType(String newElemType) {
		eSet(ModelPackage.Literals.ELEMENT__ELEM_TYPE, newElemType);
	}

	public ElemFeatureList getGeomdim() {
		if (getGeomdimGen() == null) {
			ElemFeatureList newGeomdim = ModelFactory.eINSTANCE
					.createElemFeatureList();
			newGeomdim.setModel(this.getModel());
			setGeomdim(newGeomdim);
		}
		return getGeomdimGen();
	}

	public ElemFeatureList getGeomdimGen() {
		return (ElemFeatureList) eGet(ModelPackage.Literals.ELEMENT__GEOMDIM,
				true);
	}

	public void setGeomdim(ElemFeatureList newGeomdim) {
		eSet(ModelPackage.Literals.ELEMENT__GEOMDIM, newGeomdim);
	}

	public boolean isAuxiliary() {
		return ((Boolean) eGet(ModelPackage.Literals.ELEMENT__AUXILIARY, true))
				.booleanValue();
	}

	public void setAuxiliary(boolean newAuxiliary) {
		eSet(ModelPackage.Literals.ELEMENT__AUXILIARY, newAuxiliary);
	}

	public ElemFeatureList src() {
		return getShortXmeshScopeDot();
	}

	public ElemFeature src(String index) {
		return stripNumberSuffix(index);
	}

	public ElemFeatureList geomdim() {
		return geomdimFeatures();
	}

	public ElemFeature geomdim(String index) {
		return findGeomdim(index);
	}

	/**
	 * Resets the inherited state first, then each feature list against the matching list of
	 * previous; going through getSrc and getGeomdim creates empty lists on either side when they
	 * are missing.
	 */
	public void createReset(Element previous, boolean isNew) {
		super.createReset(previous, isNew);
		getSrc().createReset(previous.getSrc(), isNew);
		getGeomdim().createReset(previous.getGeomdim(), isNew);
	}

	public ModelEntityTag getStudy() {
		return getAnalysisTag();
	}

	ElemFeatureList getShortXmeshScopeDot() {
		return getSrc();
	}

	ElemFeature stripNumberSuffix(String index) {
		return (ElemFeature) getEntityByTag(getSrc(), index, "source");
	}

	ElemFeatureList geomdimFeatures() {
		return getGeomdim();
	}

	ElemFeature findGeomdim(String index) {
		return (ElemFeature) getEntityByTag(getGeomdim(), index, "geomdim");
	}

	@Override
	public ELEM_TYPES getType() {
		return ELEM_TYPES.RECORD;
	}

	/**
	 * The type is fixed at RECORD, so any attempt to change it fails with FlException.
	 */
	@Override
	public void setType(ELEM_TYPES type) {
		throw new FlException("Cannot_set_the_type_on_the_root_element");
	}

	@Override
	public List<String> toElementSyntax() {
		// Directly write field elements as children of the element root.
		ElemRecordField elem = new ElemRecordField();
		// The auxiliary flag only picks the key under which the element type is written.
		if (isAuxiliary())
			elem.set("elemaux", new ElemStringField(getElemType()));
		else
			elem.set("elem", new ElemStringField(getElemType()));
		Iterator<ElemFeature> it = this.getField().iterator();
		while (it.hasNext()) {
			ElemFeature iterator = it.next();
			elem.set(iterator.tag(),
					((ElemFeatureImpl) iterator).getElement());
		}

		// Shared by both merge calls: if sources carry ids a and b and geomdim features carry b
		// and c, g ends as [a, b, c], the source array fills slots 0 and 1, and the geomdim array
		// leaves slot 0 empty and fills b at 1 and c at 2.
		Vector<String> ids = new Vector<String>();
		ElemArrayField g = new ElemArrayField();
		ElemArrayField src = mergeFeatureArrays(this.getSrc(), ids, g);
		ElemArrayField geomdim = mergeFeatureArrays(this.getGeomdim(), ids, g);

		if (g.length() > 0)
			elem.set("g", g);
		if (src.length() > 0)
			elem.set("src", src);
		if (geomdim.length() > 0)
			elem.set("geomdim", geomdim);

		ElementWriter writer = new ElementWriter();
		elem.toElemSyntax(writer);
		Vector<String> out = new Vector<String>(1);
		out.add(writer.toString());

		return out;
	}

	/**
	 * Groups each feature's element array under its id, using the id's position in ids as the
	 * slot; new ids are appended to both ids and g, and features with a null id are skipped and
	 * add nothing to g.
	 */
	private ElemArrayField mergeFeatureArrays(ElemFeatureList feats,
			Vector<String> ids, ElemArrayField g) {
		ElemArrayField src = new ElemArrayField();
		Iterator<ElemFeature> it = feats.iterator();
		while (it.hasNext()) {
			ElemFeatureImpl feat = (ElemFeatureImpl) it.next();
			ElemArrayField eContent = (ElemArrayField) feat.getElement();
			String id = feat.getXmeshScopeDot();
			if (id == null)
				continue;
			if (!ids.contains(id)) {
				g.add(new ElemStringField(id));
				ids.add(id);
			}
			// Grows the array so the slot for an id just appended can be addressed before isEmpty
			// or set is called on it.
			src.ensureLength(ids.size());

			// find the index of the id
			int s = ids.indexOf(id);
			// A second feature with the same id is merged element by element: [x, empty] then
			// [empty, y] gives [x, y], and where both hold a value the stored field's merge
			// combines them.
			if (src.isEmpty(s))
				src.set(s, eContent);
			else {
				ElemArrayField prevContent = (ElemArrayField) src.get(s);
				prevContent.ensureLength(eContent.length());

				// Merge feature element array into source feature element array
				for (int i = 0; i < eContent.length(); i++) {
					if (!eContent.isEmpty(i)) {
						if (prevContent.isEmpty(i))
							prevContent.set(i, eContent.get(i));
						else {
							// merge field
							prevContent
									.set(i, prevContent.get(i).merge(eContent.get(i)));
						}
					}
				}
			}
		}
		return src;
	}
}
