/*
 * Behavior of one save point geometry wrapper. It links a current-model sequence (getGeom) to the
 * save point sequence that has the recorded tag. The geometric query methods forward to that save
 * point sequence. It also keeps an association map that translates entity numbers between the
 * current geometry and the save point. initAssocMap seeds an identity map, updateAssocMap composes
 * it with a renumbering, and the two mapEnt methods translate entity lists in either direction.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.methods.ArrayUtil;

public class SavePointGeomMethod extends ModelEntityMethod
{
	public SavePointGeomMethod(PrimitiveModelEntity entity) {
		super(entity);
	}

	@Override
	public SavePointGeom getMe() {
		return (SavePointGeom)this.getEntity();
	}

	private GeomSequence getGeomSequence() {
		return this.getMe().getGeom();
	}

	/**
	 * Falls back to the inherited scope when the wrapped current sequence has been removed.
	 */
	@Override
	public IModelNode deduceScope() {
		GeomSequence sequence = this.getGeomSequence();
		return sequence != null ? sequence.getParentModel() : super.deduceScope();
	}

	@Override
	public String getReferenceTag() {
		return this.getMe().getGeomTagInSavePointModel();
	}

	public IGeomSequence getWrappedGeomSequence() {
		if (!this.isInModel()) {
			return null;
		}
		else {
			// The wrapper's container is the list and the list's container is the save point data,
			// whose tag names the save point model.
			SavePointData container = (SavePointData)this.getMe().getContainer().getContainer();
			// Returns null when the entity is not in a model, when no save point model has that
			// tag, or when it lacks the recorded geometry tag.
			IModel savePointModel = this.getModel().getSavePointModel(container.tag());
			if (savePointModel == null) {
				return null;
			}
			else {
				String geomTag = this.getMe().getGeomTagInSavePointModel();
				return savePointModel.geom().hasTag(geomTag) ? savePointModel.geom(geomTag) : null;
			}
		}
	}

	/**
	 * These forwarding methods dereference getWrappedGeomSequence directly, so callers need the
	 * save point sequence to exist or a NullPointerException follows.
	 */
	public int[] fillContinuousAdjacencyClasses(int[] entities, double tolerance, int entityDim, int[] filter) {
		return this.getWrappedGeomSequence().fillContinuousAdjacencyClasses(entities, tolerance, entityDim, filter);
	}

	public int[] removeIncompleteContinuousAdjacencyClasses(int[] entities, double tolerance, int entityDim, int[] filter) {
		return this.getWrappedGeomSequence().removeIncompleteContinuousAdjacencyClasses(entities, tolerance, entityDim, filter);
	}

	public int[] getContinuousAdjacencyClass(int entity, double tolerance, int entityDim, int[] filter) {
		return this.getWrappedGeomSequence().getContinuousAdjacencyClass(entity, tolerance, entityDim, filter);
	}

	public int[] findEntitiesInBall(int entityDim, double[] center, double radius, int condition, boolean includePartial, int[] filter) {
		return this.getWrappedGeomSequence().findEntitiesInBall(entityDim, center, radius, condition, includePartial, filter);
	}

	public int[] findEntitiesInDisk(int entityDim, double[] center, double radius, double innerRadius, double startAngle, double endAngle, int condition, boolean includePartial, int[] filter) {
		return this.getWrappedGeomSequence().findEntitiesInDisk(entityDim, center, radius, innerRadius, startAngle, endAngle, condition, includePartial, filter);
	}

	public int[] findEntitiesInBox(int entityDim, double[] box, int condition, boolean includePartial, int[] filter) {
		return this.getWrappedGeomSequence().findEntitiesInBox(entityDim, box, condition, includePartial, filter);
	}

	public int[] findEntitiesInCylinder(int entityDim, double[] position, double[] axis, double[] reference, double radius, double innerRadius, double top, double bottom, double startAngle, double endAngle, int condition, boolean includePartial, int[] filter) {
		return this.getWrappedGeomSequence().findEntitiesInCylinder(entityDim, position, axis, reference, radius, innerRadius, top, bottom, startAngle, endAngle, condition, includePartial, filter);
	}

	public double[][] getVertexCoord() {
		return this.getWrappedGeomSequence().getVertexCoord();
	}

	public boolean exportManifoldBodies(String fileName) {
		return this.getWrappedGeomSequence().exportManifoldBodies(fileName);
	}

	public int[][] getRealToVirtualMap(String tag) {
		return this.getWrappedGeomSequence().getRealToVirtualMap(tag);
	}

	/**
	 * Without an association map, the input is only accepted if the current geometry's entity
	 * count in this dimension equals nEntities; it is then converted by mapMeshGeomToGeom and
	 * returned as is. With a map, the converted entities are looked up slot by slot, filtered,
	 * trimmed and passed through ArrayUtil.unique.
	 */
	public int[] mapEntCurrentToSP(int entityDim, int[] entities, int minEntity, int minPositiveEntity, int nEntities) {
		int[][] assocMap = (this.getMe()).getAssocMapFromCurrent();
		GeomSequence geom = this.getMe().getGeom();
		if (geom != null) {
			if (assocMap == null && geom.getNEntities()[entityDim] != nEntities) {
				return null;
			}

			entities = geom.mapMeshGeomToGeom(entityDim, entities);
			if (assocMap == null) {
				return entities;
			}
		}
		else if (assocMap == null) {
			return null;
		}

		// Domain indices start at -nFiniteVoids in the highest dimension
		int voidOffset = entityDim == assocMap.length - 1 ? this.getMe().getAssocMapFromCurrentNFiniteVoids() : 0;
		int length = entities.length;
		int count = 0;
		int[] mapped = new int[length];

		for(int index = 0; index < length; ++index) {
			int entity = entities[index];
			// Entities below -nFiniteVoids have no slot and are skipped.
			if (entity + voidOffset >= 0) {
				int savePointEntity = assocMap[entityDim][entity + voidOffset];
				// Example with minEntity 0 and minPositiveEntity 1: save point entity 0 is kept
				// only when the current entity is 0 or negative, while save point entity 3 is
				// always kept.
				if (savePointEntity >= minEntity && (savePointEntity >= minPositiveEntity || entity <= 0)) {
					mapped[count++] = savePointEntity;
				}
			}
		}

		mapped = ArrayUtil.subArray(mapped, 0, count);
		return ArrayUtil.unique(mapped);
	}

	/**
	 * Reverse direction. Every slot of the map is visited once, so the result lists current
	 * entities in ascending order without repeats. Returns null when no map exists.
	 */
	public int[] mapEntSPToCurrent(int entityDim, int[] entities, int minEntity) {
		int[][] assocMap = (this.getMe()).getAssocMapFromCurrent();
		if (assocMap == null) {
			return null;
		}
		else {
			int voidOffset = entityDim == assocMap.length - 1 ? this.getMe().getAssocMapFromCurrentNFiniteVoids() : 0;
			// A bit set spanning min..max of the requested save point entities gives constant-time
			// membership tests during the scan.
			int min = entities.length > 0 ? ArrayUtil.min(entities) : 0;
			int max = entities.length > 0 ? ArrayUtil.max(entities) : 0;
			CsBitSet set = new CsBitSet(min, max + 1);
			set.set(entities);
			// Example: 5 slots with a void offset of 2 make the loop run over entities -2 through
			// 2.
			int last = assocMap[entityDim].length - 1 - voidOffset;
			int[] mapped = new int[assocMap[entityDim].length];
			int count = 0;

			for(int entity = -voidOffset; entity <= last; ++entity) {
				int savePointEntity = assocMap[entityDim][entity + voidOffset];
				// Mirrors the forward filter: current entities below minEntity survive only when
				// their save point entity is 0 or negative.
				if (savePointEntity >= min && savePointEntity <= max && set.get(savePointEntity) && (entity >= minEntity || savePointEntity <= 0)) {
					mapped[count++] = entity;
				}
			}

			return ArrayUtil.subArray(mapped, 0, count);
		}
	}

	/**
	 * Builds a map only for the main geometry. Lower dimensions use ranges starting at 0, and the
	 * highest starts at -nFiniteVoids so void domains fit. In every other case the map is cleared
	 * and the void count set to 0, so both mapEnt methods take their no-map paths.
	 */
	public void initAssocMap() {
		GeomSequence sequence = this.getGeomSequence();
		if (sequence != null && sequence.isMainGeometry(false)) {
			int[] nEntities = sequence.getNEntities();
			int maxDim = nEntities.length - 1;
			int[][] assocMap = new int[maxDim + 1][];

			for(int dim = 0; dim < maxDim; ++dim) {
				assocMap[dim] = ArrayUtil.range(0, 1, nEntities[dim]);
			}

			int nFiniteVoids = sequence.getNFiniteVoids();
			assocMap[maxDim] = ArrayUtil.range(-nFiniteVoids, 1, nEntities[maxDim]);
			this.getMe().setAssocMapFromCurrent(assocMap);
			this.getMe().setAssocMapFromCurrentNFiniteVoids(nFiniteVoids);
		}
		else {
			this.getMe().setAssocMapFromCurrent(null);
			this.getMe().setAssocMapFromCurrentNFiniteVoids(0);
		}

	}

	/**
	 * Composes the existing map with newToOldMap, so each new slot carries the save point entity
	 * its old entity mapped to. Does nothing when no map exists. newToOldMap[dim] needs at least
	 * nEntities[dim] + newOffset + 1 entries.
	 */
	public void updateAssocMap(int[][] newToOldMap, int[] nEntities, int nFiniteVoids) {
		int[][] assocMap = (this.getMe()).getAssocMapFromCurrent();
		if (assocMap != null) {
			int oldNFiniteVoids = (this.getMe()).getAssocMapFromCurrentNFiniteVoids();
			int maxDim = newToOldMap.length - 1;
			int[][] newAssocMap = new int[maxDim + 1][];

			for(int dim = 0; dim <= maxDim; ++dim) {
				int newOffset = dim == maxDim ? nFiniteVoids : 0;
				// Example: highest dimension with nFiniteVoids 1 and nEntities 3 gives last 4 and
				// a 5-slot array.
				int last = nEntities[dim] + newOffset;
				newAssocMap[dim] = new int[last + 1];
				int oldOffset = dim == maxDim ? oldNFiniteVoids : 0;
				int oldLength = assocMap[dim].length;

				for(int index = 0; index <= last; ++index) {
					// The old entity number is shifted by the old void count to reach its slot in
					// the previous map.
					int oldIndex = newToOldMap[dim][index] + oldOffset;
					// New slots whose old entity falls outside the previous map keep the default
					// value 0.
					if (oldIndex >= 0 && oldIndex < oldLength) {
						newAssocMap[dim][index] = assocMap[dim][oldIndex];
					}
				}
			}

			this.getMe().setAssocMapFromCurrent(newAssocMap);
			this.getMe().setAssocMapFromCurrentNFiniteVoids(nFiniteVoids);
		}
	}
}
