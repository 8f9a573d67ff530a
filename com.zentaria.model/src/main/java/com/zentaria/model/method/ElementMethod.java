/*
 * Serializes an element entity into element syntax text: its type tag, its general features, its
 * src and geomdim features merged per geometry, and extra-dimension records. An ElementWriter
 * writes all of it into a single string. It builds on ElemFeatureMethod.getElement and uses a
 * different modifier as the child filter for each section. Entries are grouped by the geometry
 * name that getElement leaves behind. createReset extends the base copy with the src and geomdim
 * lists.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ELEM_TYPES;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.ElemFeatureList;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElemArrayField;
import com.zentaria.model.element.ElemRecordField;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.element.IElementField;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * ***************************************************
 * Method proxy for an Element object
 * ******************************************************
 */
public class ElementMethod extends ElemFeatureMethod
{

	/** 
	 * Constructor.
	 */	 
	public ElementMethod(PrimitiveModelEntity pme)
	{
		super(pme);
	}

	@Override
	public Element getMe()
	{
		return (Element)getEntity();
	}

	@Override
	public List<String> toElementSyntax()
	{
		Element me = getMe();

		com.zentaria.model.element.Element e = new com.zentaria.model.element.Element()
		{
		    };

		if (me.isAuxiliary())
		    e.set("elemaux", new ElemStringField(me.getElemType()));
		else
		    e.set("elem", new ElemStringField(me.getElemType()));

		for (ElemFeature f : me.getField())
		{
		    // Treat the global scope special: put the value directly in
		    // "g". Most importantly: dissolve the model name to the xmesh
		    // index.
		    if ("gtag".equals(f.tag()))
		    {
		        int xmeshIndex = me.getModel().geom(f.value()).getXmeshIndex();
		        e.set("g", new ElemArrayField(new String[]
		        { String.valueOf(xmeshIndex) }));
		    }
		    else
		    {
		        // All other features keep every child, since this predicate accepts any node.
		        e.set(f.tag(), ((ElemFeatureMethod) f.method()).getElement(n -> true));
		    }
		}

		/*
		 * Next handle the "g", "src" and "geomdim" sections
		 */
		ArrayList<String> geoms = new ArrayList<>();
		// geoms and g are shared by both mergeByGeom calls, so src and geomdim use the same index
		// for a geometry name, and g lists those names in first-seen order.
		ElemArrayField g = new ElemArrayField();
		ElemArrayField src = mergeByGeom(me.getSrc(), geoms, g);
		ElemArrayField geomdim = mergeByGeom(me.getGeomdim(), geoms, g);

		if (g.length() > 0)
		    e.set("g", g);
		if (src.length() > 0)
		    e.set("src", src);
		if (geomdim.length() > 0)
		    e.set("geomdim", geomdim);
		
		addExtraDimensions(e, me.getSrc());
		addExtraDimensions(e, me.getGeomdim());

		ElementWriter w = new ElementWriter();

		e.toElemSyntax(w);

		ArrayList<String> elementSyntaxStrings = new ArrayList<String>(1);
		elementSyntaxStrings.add(w.toString());
		return elementSyntaxStrings;
	}

	/*
	 * Adds an extra dimension record for each selected domain of the feature-type entries.
	 */
	private void addExtraDimensions(com.zentaria.model.element.Element e, ElemFeatureList<? extends ElemFeature> src)
	{
		DomainInfo[] infos = null;
		// Only children carrying modifier 2 go into extra-dimension records, at every nesting
		// depth.
		Predicate<ElemFeature> p = (k -> k.getModifier(2));
		
		for (ElemFeature el : src)
		{
			if (el.getType() == ELEM_TYPES.FEATURE)
			{
				LocalSelection sel = el.getSelection();
			    infos = getExtraDimDomInfos(OUTDOMS.BOTH, sel);
			    for (DomainInfo info : infos)
			    {
			        ElemRecordField r = e.addExtraDimension(info);
			        el.getField().stream().filter(p).forEach(k -> r.set(k.tag(), ((ElemFeatureMethod) k.method()).getElement(p)));
			    }
			}
		}
	}
				
	/**
	 * Builds one array slot per distinct geometry name, in the order names first appear across
	 * calls. Each feature's element is built with the modifier-1 filter before getGeomName is
	 * read, because that call is what sets the name; features that produced no name are skipped.
	 * Example: src on geometries A then B and geomdim on B give g = [A, B], src = [A entry, B
	 * entry] and geomdim = [empty, B entry].
	 */
	private static ElemArrayField mergeByGeom(ElemFeatureList<? extends ElemFeature> src, ArrayList<String> geoms, ElemArrayField g)
	{
		ElemArrayField e = new ElemArrayField();
		for (ElemFeature el : src)
		{
			ElemFeatureMethod efm = (ElemFeatureMethod) el.method();
			ElemArrayField field = (ElemArrayField) efm.getElement(p -> p.getModifier(1));
			String geomName = efm.getGeomName();
			if (geomName == null)
				continue;
			if (!geoms.contains(geomName))
			{
				g.add(new ElemStringField(geomName));
				geoms.add(geomName);
			}
			e.ensureLength(geoms.size());
			int i = geoms.indexOf(geomName);
			// 0. Check empty
			if (e.isEmpty(i))
			{
				e.set(i, field);
				continue;
			}
			ElemArrayField old = (ElemArrayField) e.get(i);
			// Merge
			old.ensureLength(field.length());
			// Entries are indexed by edim. An empty new slot keeps the old one, an empty old slot
			// takes the new one, and two filled slots are combined with merge.
			for (int k = 0; k < field.length(); k++)
			{			
				if (field.isEmpty(k))
					continue;
				if (old.isEmpty(k))
				{
					old.set(k, field.get(k));
				}
				else
				{
					IElementField elf = old.get(k).merge(field.get(k));
					old.set(k, elf);
				}
			}
		}
		return e;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void createReset(ElemFeature source, boolean omitSelection)
	{
		super.createReset(source, omitSelection);
		// The casts require source to be an Element.
		getMe().getSrc().createReset(((Element)source).getSrc(), omitSelection);
		getMe().getGeomdim().createReset(((Element)source).getGeomdim(), omitSelection);
	}

}
