/*
 * Carries what is needed to move entity references across a geometry rebuild: the sequence, maps
 * from new entity indices to old ones (row 1 for edges, row 0 for vertices), new entity counts and
 * the adjacency from before the rebuild.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.util.classes.GeomAdj;

public class AssocUpdate
{
	public final GeomSequence sequence;
	/** mapping of new adj. entities to the old adj. entities */
	public final int[][] entityMap;
	/** new number of finite voids */
	public final int nFiniteVoidsNew;
	/** new number of entities */
	public final int[] numEntNew;
	public final GeomAdj oldAdjInfo;
	
	public AssocUpdate(GeomSequence sequence, int[][] entityMap, int[] numEntNew,
			int nFiniteVoidsNew, GeomAdj oldAdjInfo)
	{
		this.sequence = sequence;
		this.entityMap = entityMap;
		this.numEntNew = numEntNew;
		this.nFiniteVoidsNew = nFiniteVoidsNew;
		this.oldAdjInfo = oldAdjInfo;
	}


	/**
	 * Returns true when edge i of the current mesh runs opposite to its old edge: each edge's
	 * endpoints are put in order by its orientation flag, and the new endpoints are mapped back
	 * through entityMap[0].
	 */
	public boolean flippedEdge(int i)
	{
		GeomAdj mah = sequence.getGeomAdjMesh();
		byte[][] meshAdjVF = mah.orientation(1, 0);
		byte[][] oldAdjVF = oldAdjInfo.orientation(1, 0);
		int[][] meshEV = mah.adjacency(1, 0);
		int[][] aEV = oldAdjInfo.adjacency(1, 0);
		// Without a map, new and old indices are taken to be the same.
		int ii = entityMap == null ?  i : entityMap[1][i];
		
		if (ii == 0) return false;	//void edge new edge
		
		int iv1, iv2, iv1M, iv2M;
		
		if (oldAdjVF[ii][0] == 1)
		{
			iv1 = aEV[ii][0];
			iv2 = aEV[ii][1];
		}
		else
		{
			iv1 = aEV[ii][1];
			iv2 = aEV[ii][0];
		}
		
		if (meshAdjVF[i][0] == 1)
		{
			iv1M = meshEV[i][0];
			iv2M = meshEV[i][1];
		}
		else
		{
			iv1M = meshEV[i][1];
			iv2M = meshEV[i][0];
		}
		
		if (entityMap != null)
		{
			if (entityMap[0][iv1M] == iv2 && entityMap[0][iv2M] == iv1)
				return true;
		}
		else if (iv1M == iv2 && iv2M == iv1)
			return true;
		
		return false;
	}
}
