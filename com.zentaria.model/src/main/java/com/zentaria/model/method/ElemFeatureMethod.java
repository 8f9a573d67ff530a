/*
 * Wraps an element feature entity and turns its tree of string, record, array, indexed-array and
 * feature nodes into element field objects. It recurses through each child's own method proxy and
 * applies one filter predicate at every level. The set overloads add string or nested string-array
 * children to a record or feature node. Building a feature node records a geometry name in
 * instance state that getGeomName reads afterwards, so getElement must run first.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ELEM_TYPES;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElemArrayField;
import com.zentaria.model.element.ElemIndArrayField;
import com.zentaria.model.element.ElemRecordField;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.element.IElementField;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * ***************************************************
 * Method proxy for an element feature
 * ******************************************************
 */
public class ElemFeatureMethod extends SelectionEntityMethod
{

	/**
	 * Set as a side effect of addDomainEntry while a FEATURE node is built. It stays null until
	 * then and holds the geometry of the last domain processed.
	 */
	private String geomName;		// for FEATURE types

    /** 
	 * Constructor.
     */     
    public ElemFeatureMethod(PrimitiveModelEntity pme)
    {
        super(pme);
    }

    @Override
	public ElemFeature getMe()
    {
        return (ElemFeature)getEntity();
    }
	
	private ELEM_TYPES getElemType()
	{
		return getMe().getType();
	}
	
	/**
	 * Set a feature (string type) below this record.
	 */
	public ElemFeature set(String tag, String value)
	{
		// Only record and feature nodes hold named children, so any other type is rejected before
		// a child is touched.
		if (!(getElemType()==ELEM_TYPES.RECORD || getElemType()==ELEM_TYPES.FEATURE)) {
			throw new FlException("Not_a_record_type");
		}
		ElemFeature f = null;
		// An existing STRING child under the tag is reused and its value overwritten; a child of
		// another type is replaced by a fresh STRING child.
		if (getMe().getField().hasTag(tag))
		{
			f = getMe().getField().get(tag);
			if (!f.getType().equals(ELEM_TYPES.STRING))
				// Replace feature
				f = getMe().getField().create(tag, ELEM_TYPES.STRING.getName());
		}
		else
		{
			f = getMe().getField().create(tag, ELEM_TYPES.STRING.getName());
		}
		f.setValue(value);
		return f;
	}
	

	/**
	 * Set an array feature below this record.
	 */
	public ElemFeature set(String tag, String[] values)
	{
		if (!(getElemType()==ELEM_TYPES.RECORD || getElemType()==ELEM_TYPES.FEATURE)) {
			throw new FlException("Not_a_record_type");
		}
		
		// Each value becomes one unnamed STRING child, in order; an empty array yields an empty
		// ARRAY child.
		ElemFeature af = getMe().getField().create(tag, ELEM_TYPES.ARRAY.getName());

		for (String v : values)
		    af.getField().create(ELEM_TYPES.STRING.getName()).setValue(v);
		return af;
	}
	
	/**
	 * Set a two-dimensional array below this record.
	 */
	public ElemFeature set(String tag, String[][] values)
	{
		if (!(getElemType()==ELEM_TYPES.RECORD || getElemType()==ELEM_TYPES.FEATURE)) {
			throw new FlException("Not_a_record_type");
		}
		
		ElemFeature af = getMe().getField().create(tag, ELEM_TYPES.ARRAY.getName());
		
		// Each inner array becomes an unnamed ARRAY child of the outer one, so values[i][j] ends
		// up as child j of child i.
		for (String[] subArray : values) {
			ElemFeature a2 = af.getField().create(ELEM_TYPES.ARRAY.getName());
			for (String v : subArray)
			    a2.getField().create(ELEM_TYPES.STRING.getName()).setValue(v);
		}
		
		return af;
	}
	
    /**
	 * Generates an element field, possibly including the subnodes matching the predicate.
     */ 
    public IElementField getElement(final Predicate<ElemFeature> p)
    {
		switch (getMe().getType())
		{
		case STRING:
			{
				String value = getMe().getValue();
				if (getMe().isExpression())
				{
					// Expression strings are rewritten to fully scoped variable names, then
					// unit-converted, then stripped of the root prefix, in that order.
					String scoped = getModel().physics().getVarData().replaceWithCompleteNames(value, getMe().shortScopeDot());
					scoped = ExpressionUtil.convertUnits(scoped, getConverter());
					scoped = getModel().physics().getVarData().checkRemoveRoot(scoped);
					value = scoped;
				}
				
				// Replace geometry name with xmesh index
				if (getMe().getModifier(3))
				{
					value = String.valueOf(getModel().geom(value).getXmeshIndex());
				}
		        return new ElemStringField(value);
			}
		case RECORD:
			// Children that fail p are dropped, and the same p is passed down so filtering applies
			// at every depth; each kept child appears under its own tag.
			ElemRecordField r = new ElemRecordField();
			// Add sub-elements
			getMe().getField().stream().filter(p).forEach(c -> r.set(c.tag(), ((ElemFeatureMethod)c.method()).getElement(p)));
			return r;
		case FEATURE:
			{
				// Process selection
				LocalSelection sel = getSelectionEntity().getSelection();
				// One DomainInfo per selected dimension; each one gets its own record of filtered
				// children, so the children's getElement is called once per domain.
				DomainInfo[] infos = getDomInfos(OUTDOMS.BOTH, sel, true);
				
				ElemArrayField a = new ElemArrayField();
				
				// Make a separate record for each dimension in the selection
				for (DomainInfo info : infos)
				{
					ElemRecordField r2 = new ElemRecordField();
					getMe().getField().stream().filter(p).forEach(c -> r2.set(c.tag(), ((ElemFeatureMethod)c.method()).getElement(p)));
					addDomainEntry(a, r2, info);
				}

				return a;
			}
		case INDARRAY:
			{
				ElemIndArrayField a2 = new ElemIndArrayField();
				getMe().getField().stream().filter(p).forEach(c -> a2.add(((ElemFeatureMethod)c.method()).getElement(p)));
		        return a2;
			}
		case ARRAY:
			{
				ElemArrayField a3 = new ElemArrayField();
				getMe().getField().stream().filter(p).forEach(c -> a3.add(((ElemFeatureMethod)c.method()).getElement(p)));
				return a3;	
			}
		default:
			throw new UnsupportedOperationException("Unimplemented type");
		}


    }

	/**
	 * Places record r at index edim of a, growing a as needed, and gives r an "ind" entry holding
	 * one array of the domain numbers. Example: edim 2 with domains {3, 5} makes a at least length
	 * 3, with a[2] = r and r.ind = [[3, 5]]. A later domain with the same edim replaces that slot.
	 */
	private void addDomainEntry(ElemArrayField a, ElemRecordField r, DomainInfo info)
	{
		geomName = String.valueOf(info.geom);		// remember my geometry name
		int edim = info.edim;
		int[] domains = info.domains;
		if (edim < 0 || geomName == null || domains == null)
		{
			// Internal error
			throw new RuntimeException("Internal error in element generation.");			
		}
		a.ensureLength(edim + 1);
		ElemArrayField a2 = new ElemArrayField();
		r.set("ind", a2);
		a.set(edim, r);
		a2.add(new ElemArrayField(domains));
	}
	
	String getGeomName()
	{
		return geomName;
	}
	
	/**
	 * Copies this feature's child list onto source. Unless omitSelection is set, it also writes
	 * this feature's value and expression flag onto source when they differ. Feature nodes then
	 * copy their selection too.
	 */
	public void createReset(ElemFeature source, boolean omitSelection)
	{
		createResetCommon(source, omitSelection);
		getMe().getField().createReset(source.getField(), omitSelection);
		
		// Copy general properties of feature type
		if (!omitSelection)
		{
			// 1. Value string
			if (!Objects.equals(getMe().getValue(), source.getValue()))
			{
				source.value(getMe().getValue());
			}
			
			// 2. Expression flag
			if (getMe().isExpression() != source.isExpression())
				source.isExpression(getMe().isExpression());
		}
		
		if (getMe().getType()==ELEM_TYPES.FEATURE)
		{
			getMe().createResetSel(source, omitSelection);
		}
		
		
		
	}
	
	
}
