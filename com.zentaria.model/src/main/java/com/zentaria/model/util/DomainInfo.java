package com.zentaria.model.util;

import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.methods.BuilderUtil2;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Domain information of one geometry:
 * 1. The entity dimension
 * 2. The mesh flag
 * 3. The domains on this dimension
 */

public class DomainInfo
{
	/**
	 * Geometry number
	 */
	public int geom;
	
	/**
	 * The entity dimension.
	 */
	public int edim;
	
	/**
	 * The domains on this EntityLevel
	 */
	public int[] domains;
	
	/**
	 * Whether to generate extrafine mesh where the physics interface is defined.
	 */
	public boolean meshint;
	
	/**
	 * Diff the domains.
	 * 
	 * Entries whose domains become empty are left out of the result.
	 * 
	 * @param a
	 * 		The DomainInfo 
	 * @param b
	 * 		The DomainInfo to diff
	 * @return
	 * 		The new DomainInfo
	 */
	public static DomainInfo[] diff(DomainInfo[] a, DomainInfo[] b)
	{
		// An empty or null first array is returned unchanged, so a null input yields null rather
		// than an empty array.
		if (a == null || a.length == 0)
		{
			return a;
		}
		
		// With nothing to subtract, the same array is returned, not a copy, so callers share its
		// entries.
		if (b == null || b.length == 0)
		{
			return a;
		}
		 
		List<DomainInfo> di = new ArrayList<>(a.length);
		
		for (int i = 0; i < a.length; i++)
		{
			// A fresh entry is diffed so the instance diff never reassigns fields on the caller's
			// entries in a.
			DomainInfo n = new DomainInfo();
			n.geom = a[i].geom;
			n.edim = a[i].edim;
			// The domains array is shared here; diff replaces the reference rather than editing
			// it, so a[i] keeps its domains.
			n.domains = a[i].domains;
			n.meshint =  a[i].meshint;
			
			 n.diff(b);
			
			// Entries left with no domains are dropped, so the result can be shorter than a, or
			// empty.
			if (n.domains.length > 0)
			{
				di.add(n);
			}
		}
		
		return di.toArray(new DomainInfo[di.size()]);
	}
	
	/**
	 * Given DomainInfo, diff the domains
	 * 
	 * Removes the domains of every entry with the same geometry and dimension.
	 * 
	 * @param a
	 * 		The DomainInfo to diff
	 * @return
	 * 		This DomainInfo
	 */
	public DomainInfo diff(DomainInfo[] a)
	{
		if (a == null || a.length == 0)
		{
			return this;
		}
		
		for (int i = 0; i < a.length; i++)
		{
			// Only entries on the same geometry and the same entity dimension are subtracted;
			// several matching entries are all removed in turn.
			if ( geom == a[i].geom && edim == a[i].edim)
			{
				domains = ArrayUtil.difference(domains, a[i].domains);
				// Once nothing is left, further differences cannot change the result, so the loop
				// stops early.
				if (domains.length == 0)
				{
					break;
				}
			}
		}
		
		return this;
	}

	@Override
	public String toString()
	{
		StringBuilder s= new StringBuilder();
		s.append("Geom ").append(geom).append("; ");
		
		// The getter exposes all domains as one selection, so getSelection ignores its index.
		BuilderUtil2.appendDomains(s, new BuilderUtil2.DomainGetter()
		{
			@Override
			public boolean isExpandedMeshIntf()
			{
				return meshint;
			}

			@Override
			public int getMaxLevel()
			{
				return 3;
			}

			@Override
			public int getNSelections()
			{
				return domains.length == 0 ? 0 : 1;
			}

			@Override
			public int[] getSelection(int i)
			{
				return domains;
			}

			@Override
			public int getLevel()
			{
				return edim;
			}
		});
		 
		 return s.toString();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof DomainInfo)
		{
			DomainInfo d = (DomainInfo) obj;
			
			// Geometry, dimension and mesh flag must match before the domain arrays are compared
			// element by element, in order.
			if (this.geom == d.geom && this.edim == d.edim && this.meshint == d.meshint)
			{
				return Arrays.equals(domains, d.domains);
			}
			else
			{
				return false;
			}
		}
		
		// hashCode is not overridden, so equal entries may hash differently in hash-based
		// collections.
		return super.equals(obj);
	}
	
	/**
	 * Convert the DomainInfo to {@link SimpleSelection}
	 * 
	 * @param m
	 * 		The model.
	 * @return
	 * 		The corresponding SimpleSelection
	 */
	public SimpleSelection toSimpleSelection(Model m)
	{
        // Returns null when no geometry has an xmesh index equal to geom.
        return m.geom().stream().filter(g -> g.getXmeshIndex() == this.geom)
                .findFirst().map(g -> new SimpleSelection(g, this.edim).set(this.domains)).orElse(null);
	}

	/**
	 * Check if any DomainInfo in target has larger or equal dimension 
	 * than the largest one with the same geometry in sources.
	 * 
	 * @param t
	 * 		The DomainInfo to check
	 * @param s
	 * 		The DomainInfo to compare.
	 * @return
	 * 		Return true if any DomainInfo in t has larger or equal dimension, otherwise return false
	 */
	public static boolean dimLargerOrEqual (DomainInfo[] t, DomainInfo[] s)
	{
		// Either array empty gives false; a null array throws.
		if (s.length == 0 || t.length == 0)
		{
			return false;
		}
		
		Map<Integer, Integer> geommap = new HashMap<>();
		
		// store the maximum dimension of each geometry
		for (DomainInfo d : s)
		{
			// The first entry for a geometry seeds the map with its own dimension, so it is always
			// stored.
			int dim = geommap.getOrDefault(d.geom, d.edim);
			
			if (d.edim >= dim)
			{
				geommap.put(d.geom, d.edim);
			}
		}
		
		// check with geometry
		for (DomainInfo d : t)
		{
			// A geometry absent from s maps to Integer.MAX_VALUE, so it never counts. Example: s
			// has geom 1 at dimensions 2 and 3, so t with geom 1 at dimension 3 gives true, and at
			// 2 gives false.
			if ( d.edim >= geommap.getOrDefault(d.geom, Integer.MAX_VALUE))
			{
				return true;
			}
		}
		
		return false;
	}
}
