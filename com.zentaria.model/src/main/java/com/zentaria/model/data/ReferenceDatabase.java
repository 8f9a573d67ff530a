package com.zentaria.model.data;

import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.dbmodel.CopyPasteInfoDb;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntArrayKey;
import com.zentaria.util.classes.MultiMap;
import com.zentaria.util.classes.StringPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ReferenceDatabase {

	/** Reference database organized by target nodeID: "Backwards references", referrers */
	private MultiMap<Integer, DReference> referencesByNodeId = new MultiMap<Integer, DReference>();

	/** References waiting for their target, keyed by location or model path */
	private MultiMap<Object, DReference.ResolveReference> pendingResolves = new MultiMap<Object, DReference.ResolveReference>();

	/**
	 * Registers a reference that points to the node
	 */
	public void addReference(Node node, DReference dReference)
	{
		// The key is the target's id, so a lookup by node id gives all references that point to
		// that node.
		referencesByNodeId.put(node.id, dReference);
	}

	/** all the references that point to node */
	public Collection<DReference> getReferrers(Node node) {
		return referencesByNodeId.get(node.id);
	}

	/** the referring nodes and their references for node. Removed references and
	 *  references without a node parent are skipped. */
	public List<StringPair<Node,DReference>> getReferrerNodes(Node node) {
		List<StringPair<Node, DReference>> list = new ArrayList<StringPair<Node, DReference>>();
		for (DReference ref : getReferrers(node)) {
			Node source = ref.getNodeParent();
			if (source != null && !ref.isRemoved())
				list.add(StringPair.of(source, ref));
		}
		return list;
	}

	/** Dispose of the reference database. */
	protected void clear() {
		// After clear both maps are null, and any later add, lookup or resolve throws
		// NullPointerException.
		referencesByNodeId = null;
		pendingResolves = null;
	}

	/** Failed to resolve reference, will retry later. */
	public void addToResolve(DReference.ResolveReference resolveReference) {
		pendingResolves.put(resolveReference.getKey(), resolveReference);
	}

	// Resolves the pending references that wait for this node.
	void resolvePendingFor(Node node){
		// The location key is tried first. The model path is only used when nothing waits under
		// the location, so a node never resolves both sets in one call.
		Collection<DReference.ResolveReference> toResolve;

		// first by location, then by model path
		IntArrayKey pathLocation = new IntArrayKey(node.getLocation());
		toResolve = pendingResolves.get(pathLocation);
		// Entries are removed before resolvedTo runs, so a resolve that re-registers a reference
		// is not lost and is not resolved twice here.
		pendingResolves.remove(pathLocation);

		if(toResolve.isEmpty()){
			String fullID = node.getModelPath();

			// paths under /copyPasteInfo/ are mapped by the copy-paste info
			Node copyPasteInfoNode = node.getRoot().getChild("copyPasteInfo");
			// Paths under /copyPasteInfo/ are mapped to their paste path before the lookup, since
			// pending entries are keyed by that path.
			if(copyPasteInfoNode != null &&
				fullID.startsWith("/copyPasteInfo/")){
				CopyPasteInfoDb obj = ((CopyPasteInfoDb)copyPasteInfoNode.getObjectEntity());
				fullID = obj.resolvePasteModelPath(fullID);
			}

			toResolve = pendingResolves.get(fullID);
			pendingResolves.remove(fullID);
		}

		for (DReference.ResolveReference resolveReference : toResolve) {
			resolveReference.resolvedTo(node, false);
		}
	}

	/**
	 * Hands over the pending entries and then drops the map; after this, addToResolve fails until
	 * prepareDatabasePreCopy creates a new map.
	 */
	Collection <DReference.ResolveReference> takeUnresolved() {
		Collection <DReference.ResolveReference> unresolved = pendingResolves.values();
		pendingResolves = null;
		return unresolved;
	}

	/**
	 * Prepare the database for handling with a recipe copy. For this, all unresolved
	 * references must already be finished.
	 */
	public void prepareDatabasePreCopy() {
		// there should be no unaccounted references...
		if (pendingResolves != null && pendingResolves.size() > 0)
			throw new RuntimeException("Internal error, reference database contains unresolved references.");
		if (referencesByNodeId == null)
			throw new RuntimeException("Internal error, the reference database has been cleared.");
		// Starts an empty pending map for the copy; finishDatabasePostCopy must be called to close
		// it.
		pendingResolves = new MultiMap<Object, DReference.ResolveReference>();
	}

	/**
	 * Ends a copy operation and drops the pending references. Returns true if
	 * some references were left unresolved.
	 */
	public boolean finishDatabasePostCopy() {
		if (pendingResolves == null)
			throw new RuntimeException("Internal error, unresolved references has been cleared.");
		// Reports whether any reference stayed pending; those references are then dropped, not
		// resolved.
		final boolean disposals = !pendingResolves.isEmpty();
		pendingResolves = null;
		return disposals;
	}

	public void copyUnresolvedReferences(MultiMap<String,DReference.ResolveReference> dst) {
		if (pendingResolves != null) {
			for (final DReference.ResolveReference resolveReference: pendingResolves.values()) {
				// Only entries keyed by model path are copied; entries keyed by location are left
				// out.
				if (resolveReference.getKey() instanceof String)
					dst.put((String) resolveReference.getKey(), resolveReference);
			}
		}
	}

	/**
	 * Returns the number of target ids, or 0 once the database is cleared. Only nLeaks and
	 * nDangling can throw, and nDangling is never incremented.
	 */
	public int checkMemoryUsage(Root root, boolean debugOutput, boolean causeException) {
		int nTotal = 0;
		if (referencesByNodeId != null) {
			System.out.println("Size of reference database: " + referencesByNodeId.size());
			int nDisposed = 0, nLeaks = 0, nNonResolved = 0, nNull = 0, nDangling = 0;
			FlStringList sLeakDetails = new FlStringList();
			Set<String> sRefDetails = new TreeSet<String>();
			for (final Integer ref : referencesByNodeId.keySet()) {
				final Node node = root.getObject(ref);
				if (node == null && !referencesByNodeId.get(ref).isEmpty())
					System.out.println("No entity for id: " + ref);
				for (final DReference reference : referencesByNodeId.get(ref)) {
					if (reference.disposed) ++nDisposed;
					if (!reference.isRemoved()) {
						sRefDetails.add(reference.getModelPath()
							+ " -> " + reference.resolve().getModelPath());
					}
					boolean bParentValid = false;
					final Node parent = reference.getNodeParent();
					if (parent == null) {
						++nNull;
					} else if (parent.isRemoved()) {
						++nLeaks;
						System.out.println("Leaked reference: " + parent + "/" + parent.id + "->" + reference + "/" + reference.resolve().getId());
					} else {
						bParentValid = true;
					}
					final Node targetNode = reference.resolve();
					if (targetNode != null && (targetNode.isRemoved() || !targetNode.isAdded())) {
						++nNonResolved;
						if (bParentValid && parent != null)
							sLeakDetails.add(
								node + " (" + ref + ")" + " - " 
								+ parent.getModelPath() + " -> " + targetNode);
					}
				}
			}
			if (debugOutput) {
				for (final String s : sRefDetails) {
					System.out.println(s);
				}
				System.out.println("");
			}
			System.out.println("Number of disposed references: " + nDisposed);
			System.out.println("Number of free referencess: " + nNull);
			System.out.println("Number of references from removed entities: " + nLeaks);
			System.out.println("Number of references to removed entities: " + nNonResolved);
			System.out.println("Number of dangling references: " + nDangling);
			// At most ten lines are printed: nine details and then a "... more ..." marker.
			for (int i = 0; i < sLeakDetails.size() && i < 10; ++i) {
				if (i < 9)
					System.out.println(sLeakDetails.get(i));
				else
					System.out.println("... more ...");
			}
			if (causeException) {
				if (nLeaks > 0) throw new RuntimeException("Reference leak detected");
				if (nDangling > 0) throw new RuntimeException("Dangling references detected");
			}
			return referencesByNodeId.size();
		}
		return nTotal;
	}


}
