/*
 * Serves as a map entry from a String key to a Pair, with the key and value held as modeled
 * features through eGet and eSet. They are exposed both as typed accessors and through the generic
 * getKey, getValue and setValue. The entry caches its key's hash and finds its owning map through
 * its container.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Pair;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class PairEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, Pair>
{

	/**
	 * -1 marks the hash as not yet computed.
	 */
	protected int hash = -1;

	protected PairEntryImpl()
	{
		super();
	/*empty*/
	}

	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.PAIR_ENTRY;
	}


	protected int eStaticFeatureCount()
	{
		return 0 ;
	}


	public String getTypedKey()
	{
		return (String) eGet(ModelPackage.Literals.PAIR_ENTRY__KEY, true);
	}

	public void setTypedKey( String newKey )
	{
		eSet(ModelPackage.Literals.PAIR_ENTRY__KEY, newKey);
	}


	public Pair getTypedValue()
	{
		return (Pair) eGet(ModelPackage.Literals.PAIR_ENTRY__VALUE, true);
	}

	public void setTypedValue( Pair newValue )
	{
		eSet(ModelPackage.Literals.PAIR_ENTRY__VALUE, newValue);
	}


	public int getHash() 
	{
		// The hash is computed from the key on first use, and a null key hashes to 0. A key whose
		// hashCode is itself -1 is recomputed on every call. The cached value otherwise stays
		// until setHash replaces it.
		if( this.hash == -1 ){
			String key = this.getKey();
			this.hash = (key == null ? 0: key.hashCode());
		}
		return this.hash;
	}

	public void setHash( int hash ) 
	{
		this.hash = hash;
	}

	
	@Override
	public String getKey()
	{
		return this.getTypedKey();
	}


	public void setKey( String key )
	{
		this.setTypedKey(key);
	}


	@Override
	public Pair getValue()
	{
		return this.getTypedValue();
	}

	public Pair setValue( Pair value )
	{
		// Returns the previous value, as the Map.Entry contract for setValue expects.
		Pair oldValue = this.getValue();
		this.setTypedValue(value);
		return oldValue;
	}


	public EMap<String, Pair> getEMap()
	{
		EObject container = this.eContainer();
		// The owning map is the container's value for this entry's containment feature; an entry
		// with no container returns null.
		return container == null ? null : (EMap<String, Pair>) container.eGet(this.eContainmentFeature());
	}

}
