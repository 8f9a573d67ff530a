/*
 * Builds the features of an automatic mesh sequence from suggestions that registered providers
 * return for the sequence's geometry. generateSequence clears non-default features, collects every
 * suggestion, folds their optimization requests into instance fields read by createFeatureForDim,
 * and then creates edge distributions, size features, copy, map and free boundary features,
 * boundary layers and layer-domain features in a fixed order. An array of CsBitSets, one per
 * dimension and indexed by mesh entity id, records which entities already have a meshing feature.
 * Coverage is pushed down to lower dimensions through adjacency, so only uncovered domains,
 * boundaries, edges and points receive free features. Setup errors reported by suggestions are
 * attached last and may end the run with an exception after the features exist.
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.automodeling.IAutoMeshSuggestion.BoundaryIdentitySet;
import com.zentaria.model.automodeling.IAutoMeshSuggestion.BoundaryLayer;
import com.zentaria.model.automodeling.IAutoMeshSuggestion.EdgeDistribution;
import com.zentaria.model.automodeling.IAutoMeshSuggestion.LayerDomains;
import com.zentaria.model.automodeling.IAutoMeshSuggestion.MeshOptimizationLevel;
import com.zentaria.model.automodeling.IAutoMeshSuggestion.PreferredTable;
import com.zentaria.model.automodeling.IAutoMeshSuggestion.SequenceSetupError;
import com.zentaria.model.automodeling.IAutoMeshSuggestion.SharpCornersMethod;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshFeatureList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.method.MeshSequenceMethod;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlNumberUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Holds the provider list across runs and per-run optimization settings in fields; the fields are
 * overwritten at the start of each generateSequence run that has geometry and are read while
 * FreeTet features are created, so the order of calls inside one run matters.
 */
public class AutoMeshManager {
    /**
     * Null until the first registration; list order is registration order, which is the order
     * suggestions are collected in.
     */
    List<IAutoMeshProvider> providers;

    /**
     * Creates the list lazily and ignores a provider already present by equals, so registering the
     * same provider twice yields its suggestions only once per run.
     */
    public void registerProvider(IAutoMeshProvider provider) {
        if (this.providers == null) {
            this.providers = new LinkedList<>();
        }

        if (!this.providers.contains(provider)) {
            this.providers.add(provider);
        }

    }

    /**
     * Does nothing when no provider was ever registered; removing an absent provider leaves the
     * list unchanged.
     */
    public void unregisterProvider(IAutoMeshProvider provider) {
        if (this.providers != null) {
            this.providers.remove(provider);
        }
    }

    /**
     * Rebuilds the sequence's features. An empty geometry that still has features, and a locked
     * mesh, both throw FlException before anything changes; an empty geometry with no features
     * only clears and resets the current and last built feature. Otherwise the steps run in a
     * fixed order: suggestions, entities to mesh, edge distributions, sizes, copy and map
     * features, corner refinement, layer domains and free features per dimension, boundary layers,
     * and finally setup errors.
     */
    public void generateSequence(MeshSequence sequence) {
        GeomSequence geom = sequence.getGeom();
        MeshFeatureList featureList = sequence.feature();
        if (geom.isEmpty() && featureList.size() > 0) {
            throw new FlException("There_is_no_geometry_to_mesh");
        } else if (sequence.isLockedMesh()) {
            throw new FlException("Unsupported_operation");
        } else {
            // offset of the requested element size from the default size level 5
            double sizeOffset = Double.valueOf(sequence.getToolsSize()) - 5.0;
            // Features from an earlier run are dropped so repeated calls start from the default
            // features only; the feature tagged size is looked up from this list later.
            featureList.clearKeepDefaultFeatures();
            MeshSequenceMethod method = sequence.method();
            // Size defaults are created only when there is geometry and none exist yet.
            if (!geom.isEmpty() && !method.hasSizeDefaults()) {
                method.createMeshSizeDefaults(null);
            }

            // The size default feature becomes current and no feature counts as built, so nothing
            // from a previous build is treated as done.
            sequence.setCurrentFeature(method.getSizeDefaultFeature());
            sequence.setLastBuiltFeature(null);
            if (!geom.isEmpty()) {
                List<IAutoMeshSuggestion> suggestions = new LinkedList<>();
                // The four run fields are reset before aggregation; without this a flag set by a
                // provider in an earlier run would carry over into this run's FreeTet features.
                this.optimizeSecondOrder = false;
                this.optimizeAvoidTooSmall = false;
                this.optimizeAvoidTooLarge = false;
                this.optimizationLevel = MeshOptimizationLevel.Basic;
                if (this.providers != null) {
                    for (IAutoMeshProvider provider : this.providers) {
                        IAutoMeshSuggestion[] providerSuggestions = provider.getMeshSuggestion(geom);
                        // A provider returning null contributes nothing; each suggestion is kept
                        // in collection order for every later step.
                        if (providerSuggestions != null) {
                            for (IAutoMeshSuggestion suggestion : providerSuggestions) {
                                suggestions.add(suggestion);
                                // Each optimization flag becomes true if any suggestion requests
                                // it; a later suggestion cannot switch it off again.
                                if (suggestion.getOptimizeSecondOrder()) {
                                    this.optimizeSecondOrder = true;
                                }

                                if (suggestion.getOptimizeAvoidTooSmall()) {
                                    this.optimizeAvoidTooSmall = true;
                                }

                                if (suggestion.getOptimizeAvoidTooLarge()) {
                                    this.optimizeAvoidTooLarge = true;
                                }

                                // The level is the maximum by enum ordinal over all suggestions,
                                // starting from Basic, so a suggestion asking for a lower level
                                // than another never lowers it.
                                if (suggestion.getOptimizationLevel().ordinal() > this.optimizationLevel.ordinal()) {
                                    this.optimizationLevel = suggestion.getOptimizationLevel();
                                }
                            }
                        }
                    }
                }

                // Indexed by dimension, each row lists mesh entity ids that suggestions ask to
                // mesh, reduced so lower-dimensional entities bounding a selected higher one are
                // left out.
                int[][] entitiesToMesh = this.computeEntitiesToMesh(sequence, suggestions);
                sequence.method();
                // Edge distributions and size features only read suggestions and add features;
                // they do not touch coverage, so they run before coverage sets exist.
                this.createEdgeDistributions(sequence, suggestions);
                this.createSizeFeatures(sequence, geom, suggestions, sizeOffset);
                int sDim = geom.getSDim();
                // Creates copy, map and free boundary features for identity sets and structured
                // faces and returns the coverage sets that all following steps update in place.
                CsBitSet[] meshedSets = this.computeMeshEntitySets(sequence, geom, suggestions, entitiesToMesh[sDim]);
                // First boundary-layer pass: only the corner refinement feature is created here,
                // before any domain features.
                this.createBoundaryLayers(sequence, geom, suggestions, meshedSets, true);

                // Propagates coverage downward for every pair of dimensions, starting at the top,
                // so an edge of a covered face or a point of a covered edge counts as covered and
                // gets no separate feature later.
                for(int dim = sDim; dim > 0; --dim) {
                    for(int lowerDim = dim - 1; lowerDim >= 0; --lowerDim) {
                        this.markAdjacentEntities(meshedSets[dim], meshedSets[lowerDim], geom.getAdjMesh(dim, lowerDim));
                    }
                }

                // the entities still to mesh are the clear bits; index 0 is unused
                CsBitSet remaining = meshedSets[sDim].copy();
                // Marks every domain outside the requested list as covered, so only requested,
                // still uncovered domains remain clear.
                remaining.setAllExcept(entitiesToMesh[sDim]);
                // Bit 0 is set because mesh ids start at 1; otherwise getClearBits would report a
                // nonexistent domain 0.
                remaining.set(0);
                boolean allDomainsMeshed = false;
                // Free domain handling runs only when some requested domain is still uncovered.
                if (remaining.getClearBits().length > 0) {
                    // The free feature for the domain dimension is created before layer-domain
                    // features are added, and the uncovered set is recomputed afterwards because
                    // createLayerDomainFeatures marks its swept or mapped domains as covered.
                    MeshFeature domainFeature = this.createFeatureForDim(sDim, sequence);
                    this.createLayerDomainFeatures(suggestions, geom, sequence, meshedSets);
                    remaining = meshedSets[sDim].copy();
                    remaining.setAllExcept(entitiesToMesh[sDim]);
                    remaining.set(0);
                    int[] domains = remaining.getClearBits();
                    // Domains left over after layer domains go to the free feature and become
                    // covered; if none are left the empty free feature is removed again.
                    if (domains.length > 0) {
                        domainFeature.selection().geom(sDim).set(domains);
                        meshedSets[sDim].setBits(domains);
                    } else {
                        sequence.feature().remove(domainFeature.tag());
                    }

                    // When the free feature holds as many domains as the mesh has, its selection
                    // is switched to the remaining setting and the lower-dimensional free features
                    // below are skipped. Example: 4 mesh domains, all requested and none layered,
                    // give 4 free domains and allDomainsMeshed true.
                    if (domains.length == geom.getNEntitiesMesh()[sDim]) {
                        domainFeature.selection().remaining();
                        allDomainsMeshed = true;
                    }

                    // Newly covered domains make their boundaries, edges and points covered before
                    // the lower passes look for leftovers.
                    for(int lowerDim = sDim - 1; lowerDim >= 0; --lowerDim) {
                        this.markAdjacentEntities(meshedSets[sDim], meshedSets[lowerDim], geom.getAdjMesh(sDim, lowerDim));
                    }
                }

                // Lower-dimensional entities still lacking coverage get their own free features,
                // one dimension at a time: boundaries, then edges in 3D, then points.
                if (!allDomainsMeshed) {
                    // Boundaries outside the requested list count as covered; the clear ones are
                    // requested boundaries that no feature or covered domain covers yet.
                    remaining = meshedSets[sDim - 1].copy();
                    remaining.setAllExcept(entitiesToMesh[sDim - 1]);
                    remaining.set(0);
                    int[] boundaries = remaining.getClearBits();
                    if (boundaries.length > 0) {
                        MeshFeature boundaryFeature = this.createFeatureForDim(sDim - 1, sequence);
                        boundaryFeature.selection().geom(sDim - 1).set(boundaries);
                        meshedSets[sDim - 1].setBits(boundaries);

                        // Coverage of the new boundary feature is pushed to all lower dimensions
                        // so its edges and points are not given features again.
                        for(int lowerDim = sDim - 2; lowerDim >= 0; --lowerDim) {
                            this.markAdjacentEntities(meshedSets[sDim - 1], meshedSets[lowerDim], geom.getAdjMesh(sDim - 1, lowerDim));
                        }
                    }

                    // Only a 3D geometry has an edge level separate from the boundary level; in 2D
                    // the boundary pass above already handled edges.
                    if (sDim == 3) {
                        remaining = meshedSets[1].copy();
                        remaining.setAllExcept(entitiesToMesh[1]);
                        remaining.set(0);
                        int[] edges = remaining.getClearBits();
                        if (edges.length > 0) {
                            MeshFeature edgeFeature = this.createFeatureForDim(1, sequence);
                            edgeFeature.selection().geom(1).set(edges);
                            meshedSets[1].setBits(edges);
                        }
                    }

                    // In 1D the boundary pass already handled points. Here the point set itself is
                    // updated: unrequested points are marked covered, then points on covered
                    // edges, and whatever stays clear gets a Point feature.
                    if (sDim > 1) {
                        meshedSets[0].setAllExcept(entitiesToMesh[0]);
                        meshedSets[0].set(0);
                        this.markAdjacentEntities(meshedSets[1], meshedSets[0], geom.getAdjMesh(1, 0));
                        int[] points = meshedSets[0].getClearBits();
                        if (points.length > 0) {
                            MeshFeature pointFeature = this.createFeatureForDim(0, sequence);
                            pointFeature.selection().geom(0).set(points);
                            meshedSets[0].setBits(points);
                        }
                    }
                }

                // Second boundary-layer pass creates BndLayer features after every other feature
                // and reads domain coverage to decide which layered domains still need a free
                // domain feature.
                this.createBoundaryLayers(sequence, geom, suggestions, meshedSets, false);
                // Runs last so the features exist when errors are attached; it may throw and end
                // this call.
                this.checkSetupErrors(sequence, suggestions);
            }
        }
    }

    /**
     * Collects, per mesh edge, the largest element count any suggestion's distributions ask for,
     * then makes one Distribution feature per distinct count holding all edges with that count.
     * Example: edge 4 asked for 8 and 12 elements keeps 12; if edge 7 also ends at 12, a single
     * feature with numelem 12 selects edges 4 and 7.
     */
    private void createEdgeDistributions(MeshSequence sequence, List<IAutoMeshSuggestion> suggestions) {
        // The TreeMap keeps edges in ascending id order, so each feature's selection is filled in
        // that order.
        TreeMap<Integer, Integer> elementsPerEdge = new TreeMap<>();
        GeomSequence geom = sequence.getGeom();
        int sDim = geom.getSDim();

        for (IAutoMeshSuggestion suggestion : suggestions) {
            EdgeDistribution[] distributions = suggestion.getEdgeDistributions();
            if (distributions != null) {
                for (EdgeDistribution distribution : distributions) {
                    // Edge ids from the suggestion are geometry ids and are translated to mesh
                    // edge ids before use.
                    int[] edges = geom.mapGeomToMeshGeom(1, distribution.edgeIds);

                    for (int edge : edges) {
                        // optionally skip edges adjacent to domains
                        if (!distribution.voidOnly || (sDim != 3 || geom.getAdjMesh(1, 3, edge).length <= 0) && (sDim != 2 || geom.getAdjMesh(1, 2, edge).length <= 0)) {
                            // On duplicates the larger count wins, so one suggestion cannot lower
                            // the count another asked for.
                            if (elementsPerEdge.containsKey(edge)) {
                                elementsPerEdge.put(edge, Math.max(distribution.numElements, elementsPerEdge.get(edge).intValue()));
                            } else {
                                elementsPerEdge.put(edge, distribution.numElements);
                            }
                        }
                    }
                }
            }
        }

        // Maps an element count to the feature already holding edges with that count, so equal
        // counts share one feature.
        HashMap<Integer, MeshFeature> featuresByCount = new HashMap<>();

        for (Map.Entry<Integer, Integer> entry : elementsPerEdge.entrySet()) {
            MeshFeature feature = featuresByCount.get(entry.getValue());
            if (feature == null) {
                feature = sequence.create(sequence.feature().uniquetag("distr"), "Distribution");
                feature.selection().geom(1);
                feature.set("numelem", entry.getValue().intValue());
                featuresByCount.put(entry.getValue(), feature);
            }

            feature.selection().add(entry.getKey());
        }

    }

    /**
     * Sets in target every entity listed in adjacency for each set bit of source; source indexes
     * the adjacency table and target uses the numbering of its entries. Bits are only added, never
     * cleared, and bit 0 of source is skipped because ids start at 1.
     */
    private void markAdjacentEntities(CsBitSet source, CsBitSet target, int[][] adjacency) {
        int[] entities = source.getSetBits();

        for (int entity : entities) {
            if (entity > 0) {
                target.addBits(adjacency[entity]);
            }
        }

    }

    /**
     * Gathers every suggestion's structured layer domains, sorts them, and puts all of them into
     * one Map feature in 2D or one Sweep feature in 3D, marking those domains as covered. The
     * feature's face method and source faces come only from the first entry after sorting. In 3D,
     * entries with a positive element count also get Distribution subfeatures, one per distinct
     * count. With no entries nothing is created.
     */
    private void createLayerDomainFeatures(List<IAutoMeshSuggestion> suggestions, GeomSequence geom, MeshSequence sequence, CsBitSet[] meshedSets) {
        int sDim = geom.getSDim();
        MeshFeature feature = null;
        HashMap<Integer, MeshFeature> distributions = new HashMap<>();
        // Raw list; Collections.sort below needs the LayerDomains elements to be mutually
        // comparable.
        ArrayList layerDomains = new ArrayList();

        for (IAutoMeshSuggestion suggestion : suggestions) {
            if (suggestion.getStructuredLayerDomain() != null) {
                for (LayerDomains domains : suggestion.getStructuredLayerDomain()) {
                    layerDomains.add(domains);
                }
            }
        }

        // The sort order decides which entry's settings configure the shared feature.
        Collections.sort(layerDomains);

        for (LayerDomains domains : (List<LayerDomains>) layerDomains) {
            if (feature == null) {
                feature = this.createMeshFeatureForLayer(sDim, sequence.feature(), domains);
                if (sDim == 2) {
                    feature.set("adjustedgdistr", "on");
                }

                feature.selection().geom(sDim);
            }

            // Geometry domain ids are translated to mesh ids before they are selected and marked
            // in the coverage set.
            int[] meshDomains = geom.info().mapGeomToMeshGeom(sDim, domains.domains);
            feature.selection().add(meshDomains);
            meshedSets[sDim].setBits(meshDomains);
            // Example: entries with 4, 4 and 6 elements produce two distribution subfeatures, one
            // with numelem 4 selecting the domains of both first entries and one with 6. Counts of
            // zero or less add no distribution.
            if (sDim == 3 && domains.numElements > 0) {
                if (!distributions.containsKey(domains.numElements)) {
                    MeshFeature distribution = feature.create(feature.feature().uniquetag("dis"), "Distribution");
                    distribution.selection().geom(sDim);
                    distribution.set("numelem", domains.numElements);
                    distributions.put(domains.numElements, distribution);
                }

                distributions.get(domains.numElements).selection().add(meshDomains);
            }
        }

    }

    /**
     * One set per dimension, sized n+1 so a mesh id from 1 to n indexes its bit directly; bit 0
     * stays unused.
     */
    CsBitSet[] createEntitySets(GeomSequence geom) {
        CsBitSet[] sets = new CsBitSet[geom.getSDim() + 1];
        int[] nEntitiesMesh = geom.getNEntitiesMesh();

        for(int dim = 0; dim < sets.length; ++dim) {
            sets[dim] = new CsBitSet(nEntitiesMesh[dim] + 1);
        }

        return sets;
    }

    /**
     * Creates the features that fix boundary meshes before domains are meshed: Copy features for
     * identity sets the mesher can map, predefined distributions on edges next to layered domains,
     * and Map or free features for source faces and structured faces. It returns coverage sets
     * recording what these features mesh. In 0D or 1D nothing is created and empty sets are
     * returned.
     */
    private CsBitSet[] computeMeshEntitySets(MeshSequence sequence, GeomSequence geom, List<IAutoMeshSuggestion> suggestions, int[] domainsToMesh) {
        int sDim = geom.getSDim();
        if (sDim <= 1) {
            return this.createEntitySets(geom);
        }

        // Per boundary dimension, the destination ids of identity sets that passed the mapping
        // check; used below to hold back sets whose sources are still waiting for a copy.
        HashSet<Integer>[] copiedTargets = new HashSet[sDim];
        // Indexed by the face ids that suggestions report as structured; sized by the geometry
        // face count plus one.
        boolean[] structuredFaces = new boolean[geom.getNEntities()[2] + 1];
        LinkedHashSet<BoundaryIdentitySet>[] identitySets = new LinkedHashSet[sDim];

        // Runs over every boundary dimension, from edges up to one below the space dimension.
        for(int dim = 1; dim < sDim; ++dim) {
            HashSet<Integer> targets = new HashSet<>();
            copiedTargets[dim] = targets;
            LinkedHashSet<BoundaryIdentitySet> validSets = new LinkedHashSet<>();
            identitySets[dim] = validSets;

            for (IAutoMeshSuggestion suggestion : suggestions) {
                Collection boundaryIdentitySets = suggestion.getBoundaryIdentitySets(sDim, dim);
                if (boundaryIdentitySets != null) {
                    for (BoundaryIdentitySet identitySet : (Collection<BoundaryIdentitySet>) boundaryIdentitySets) {
                        int[] sources = geom.mapGeomToMeshGeom(dim, identitySet.source);
                        int[] destinations = geom.mapGeomToMeshGeom(dim, identitySet.destination);
                        // The side with more entities becomes the source. Example: 1 source face
                        // and 2 destination faces are swapped to 2 sources and 1 destination, both
                        // in the stored set and in the mesh id arrays.
                        if (sources.length < destinations.length) {
                            identitySet = new BoundaryIdentitySet(identitySet.destination, identitySet.source);
                            int[] swap = sources;
                            sources = destinations;
                            destinations = swap;
                        }

                        // A trial copy in setup-only mode tells which destinations the mesher can
                        // map from the sources.
                        AfterBuildData result = this.runCopyMapping(sequence, dim, new BoundaryIdentitySet(sources, destinations));
                        int[] successTargets = null;
                        if (result.hasKey("successTargets")) {
                            successTargets = result.getIntArray("successTargets");
                        }

                        // keep only sets whose every destination can be mapped
                        if (successTargets != null && successTargets.length == destinations.length) {
                            for (int target : identitySet.destination) {
                                targets.add(target);
                            }

                            validSets.add(identitySet);
                        }
                    }
                }

                // Structured faces are read once per suggestion, on the pass for the highest
                // boundary dimension, instead of once per dimension.
                if (dim == sDim - 1) {
                    int[] structured = suggestion.getStructuredMeshEntities(2);
                    if (structured != null) {
                        for (int face : structured) {
                            structuredFaces[face] = true;
                        }
                    }
                }
            }
        }

        // Per geometry domain: a positive count, -1 for a layer domain without a count, 0 when not
        // layered.
        int[] layerCounts = this.computeLayerCountPerDomain(suggestions, geom);
        HashSet<Integer> meshDomains = new HashSet<>();

        for (int domain : domainsToMesh) {
            meshDomains.add(domain);
        }

        // Corner flags feed the edge layer counts, which in turn feed the mixed face flags, so
        // these calls must stay in this order. Mixed flags exist only in 3D and are read only
        // there.
        boolean[] cornerVertices = this.computeCornerFlags(layerCounts, meshDomains, geom);
        int[] edgeLayerCounts = this.computeLayerCounts(layerCounts, meshDomains, cornerVertices, geom);
        boolean[] mixedFaces = null;
        if (sDim == 3) {
            mixedFaces = this.computeMixedFlags(layerCounts, edgeLayerCounts, geom);
        }

        // order the identity sets so that sources are meshed before they are copied to
        List<BoundaryIdentitySet>[] orderedSets = new ArrayList[sDim];

        // Orders each dimension's sets in rounds: a set is taken once none of its sources is still
        // a pending destination, and taking it removes its destinations from the pending set,
        // which may free later sets in the same round. Example: A copies face 1 to 2 and B copies
        // 2 to 3; if A is checked first both go in one round, otherwise B waits a round. A round
        // that takes nothing, as in a cycle, forces out the oldest remaining set, so every round
        // removes at least one set and the loop ends.
        for(int dim = 1; dim < sDim; ++dim) {
            orderedSets[dim] = new ArrayList<>();

            while(!identitySets[dim].isEmpty()) {
                boolean progress = false;
                // Iterates a snapshot so sets can be removed from the live set during the round.
                BoundaryIdentitySet[] pending = identitySets[dim].toArray(new BoundaryIdentitySet[0]);

                for (BoundaryIdentitySet identitySet : pending) {
                    boolean sourcesFree = true;

                    for (int source : identitySet.source) {
                        if (copiedTargets[dim].contains(source)) {
                            sourcesFree = false;
                            break;
                        }
                    }

                    if (sourcesFree) {
                        progress = true;
                        orderedSets[dim].add(identitySet);

                        for (int target : identitySet.destination) {
                            copiedTargets[dim].remove(target);
                        }

                        identitySets[dim].remove(identitySet);
                    }
                }

                if (!progress) {
                    Iterator<BoundaryIdentitySet> iterator = identitySets[dim].iterator();
                    orderedSets[dim].add(iterator.next());
                    iterator.remove();
                }
            }
        }

        // Coverage starts empty here; only features created from this point on are recorded in it.
        CsBitSet[] meshedSets = this.createEntitySets(geom);

        // Groups layered edges with the same positive count into one predefined Distribution
        // feature, overwriting each grouped count with -1 so the outer loop does not revisit it.
        // Example: counts 3, 0, 3, 5 for edges 1 to 4 give one feature with elemcount 3 on edges 1
        // and 3 and one with 5 on edge 4; edges with 0 or -1 get none.
        for(int edge = 1; edge < edgeLayerCounts.length; ++edge) {
            if (edgeLayerCounts[edge] > 0) {
                MeshFeature distribution = sequence.create(sequence.feature().uniquetag("dis"), "Distribution");
                distribution.selection().geom(1);
                int count = edgeLayerCounts[edge];
                distribution.set("type", "predefined");
                distribution.set("elemcount", count);

                for(int other = edge; other < edgeLayerCounts.length; ++other) {
                    if (edgeLayerCounts[other] == count) {
                        distribution.selection().add(other);
                        edgeLayerCounts[other] = -1;
                    }
                }
            }
        }

        MeshFeatureList featureList = sequence.feature();
        // In 3D, edge identity sets are handled before faces: uncovered source edges join one
        // shared Edge feature, and each set whose first destination is still uncovered gets a Copy
        // feature of dimension 1 whose destinations become covered.
        if (sDim == 3) {
            MeshFeature edgeFeature = null;
            CsBitSet meshedEdges = meshedSets[1];

            for (BoundaryIdentitySet identitySet : orderedSets[1]) {
                if (identitySet.destination.length == 0) {
                    continue;
                }

                for (int source : identitySet.source) {
                    if (!meshedEdges.get(source)) {
                        int[] meshEdges = geom.mapGeomToMeshGeom(1, new int[]{source});
                        if (edgeFeature == null) {
                            edgeFeature = this.createFeatureForDim(1, sequence);
                        }

                        edgeFeature.selection().add(meshEdges);
                    }
                }

                // The first destination stands for the whole set; once it is covered, for example
                // by an earlier copy, no second copy is made.
                if (!meshedEdges.get(identitySet.destination[0])) {
                    int[] destinations = geom.mapGeomToMeshGeom(1, identitySet.destination);
                    MeshFeature copyFeature = featureList.create(featureList.uniquetag("copy"), "Copy");
                    copyFeature.set("dimension", 1);
                    copyFeature.selection("source").set(geom.mapGeomToMeshGeom(1, identitySet.source));
                    copyFeature.selection("destination").set(destinations);
                    meshedEdges.setBits(destinations);
                }
            }
        }

        // Same scheme for the boundaries of dimension sDim-1; the free feature is created up front
        // and removed at the end if nothing was added.
        CsBitSet meshedBoundaries = meshedSets[sDim - 1];
        MeshFeature mapFeature = null;
        MeshFeature freeFeature = this.createFeatureForDim(sDim - 1, sequence);
        freeFeature.selection().geom(sDim - 1);
        // Edges of destination faces that already received a copy; a later source face touching
        // one of them makes the loop start a new free feature and drop the current map feature.
        CsBitSet copiedEdges = new CsBitSet(geom.getNEdges() + 1);

        for (BoundaryIdentitySet identitySet : orderedSets[sDim - 1]) {
            if (identitySet.destination.length == 0) {
                continue;
            }

            // Limits the switch to new features to once per identity set, however many of its
            // sources touch copied edges.
            boolean switchedFeature = false;

            for (int source : identitySet.source) {
                if (!meshedBoundaries.get(source)) {
                    int[] meshBoundaries = geom.mapGeomToMeshGeom(sDim - 1, new int[]{source});
                    boolean touchesCopiedEdge = false;
                    if (sDim == 3) {
                        for (int edge : geom.getAdj(2, 1, source)) {
                            if (copiedEdges.get(edge)) {
                                touchesCopiedEdge = true;
                            }
                        }
                    }

                    if (touchesCopiedEdge && !switchedFeature) {
                        freeFeature = this.createFeatureForDim(2, sequence);
                        mapFeature = null;
                        switchedFeature = true;
                    }

                    // In 3D a structured or mixed face is mapped instead of meshed freely, sharing
                    // one map feature until a switch resets it. In 2D the mixed flags are null and
                    // this branch is never taken.
                    if (sDim == 3 && (structuredFaces[source] || mixedFaces[source])) {
                        if (mapFeature == null) {
                            mapFeature = this.createMapFeature(sequence);
                        }

                        mapFeature.selection().add(meshBoundaries);
                    } else {
                        freeFeature.selection().add(meshBoundaries);
                    }

                    // Sources become covered right away, so a source shared by later sets is added
                    // to a feature only once.
                    meshedBoundaries.setBits(meshBoundaries);
                }
            }

            // As with edges, the first destination decides. In 3D the edges of every destination
            // face are recorded as copied for the checks on later sets.
            if (!meshedBoundaries.get(identitySet.destination[0])) {
                int[] destinations = geom.mapGeomToMeshGeom(sDim - 1, identitySet.destination);
                MeshFeature copyFeature = featureList.create(featureList.uniquetag("copy"), "Copy");
                copyFeature.set("dimension", sDim - 1);
                copyFeature.selection("source").set(geom.mapGeomToMeshGeom(sDim - 1, identitySet.source));
                copyFeature.selection("destination").set(destinations);
                meshedBoundaries.setBits(destinations);
                if (sDim == 3) {
                    for (int face : identitySet.destination) {
                        copiedEdges.addBits(geom.getAdj(2, 1, face));
                    }
                }
            }
        }

        // The free feature current at the end of the loop is removed when no face was added to it.
        if (freeFeature.selection().isEmpty()) {
            sequence.feature().remove(freeFeature.tag());
        }

        MeshFeature structuredFeature = null;

        // Structured faces that nothing above covered get one shared Map feature.
        for(int face = 1; face < structuredFaces.length; ++face) {
            if (structuredFaces[face] && !meshedSets[2].get(face)) {
                if (structuredFeature == null) {
                    structuredFeature = this.createMapFeature(sequence);
                }

                structuredFeature.selection().add(face);
            }
        }

        return meshedSets;
    }

    /**
     * Asks the native mesher to set up a copy from sources to destinations without meshing and
     * returns its result data. Callers read successTargets and, in createSizeFeatures,
     * sourcesForTargets from it. On FlException the empty result is returned, so successTargets is
     * absent and callers treat the whole set as unmappable.
     */
    private AfterBuildData runCopyMapping(MeshSequence sequence, int dimension, BoundaryIdentitySet identitySet) {
        int sDim = sequence.getSDim();
        // The larger side is always sent as source, matching the swap in computeMeshEntitySets;
        // createSizeFeatures passes its sets unswapped and relies on this.
        if (identitySet.source.length < identitySet.destination.length) {
            identitySet = new BoundaryIdentitySet(identitySet.destination, identitySet.source);
        }

        AfterBuildData result = new AfterBuildData();

        try {
            Mesh mesh = new Mesh(sDim);
            AfterBuildData params = new AfterBuildData();
            // Copies are shifted to zero-based ids so the caller's one-based arrays stay
            // unchanged. Example: sources 3 and 5 are sent as 2 and 4.
            int[] sources = identitySet.source.clone();
            int[] targets = identitySet.destination.clone();

            // the mesher uses zero-based entity indices
            for(int k = 0; k < sources.length; ++k) {
                --sources[k];
            }

            for(int k = 0; k < targets.length; ++k) {
                --targets[k];
            }

            params.setIntArray("target", targets);
            params.setIntArray("source", sources);
            params.setInt("copydimension", dimension);
            params.setString("setupmappingonly", "on");
            mesh.run(sequence.getGeom().getGeom(), params, result, null);
            return result;
        } catch (FlException e) {
            // a failed mapping leaves the result without successful targets
        }

        return result;
    }

    /**
     * Finds edges that carry a predefined element count because they belong to layered domains.
     * Candidate edges are those whose meshed adjacent domains all have a layer count; candidates
     * touching a corner vertex are seeds. The geometry grows continuous classes from the seeds
     * within the candidates, and every returned edge gets the largest count among its meshed
     * adjacent domains. Other edges stay 0.
     */
    private int[] computeLayerCounts(int[] layerCounts, HashSet<Integer> meshDomains, boolean[] cornerVertices, GeomSequence geom) {
        int[][] edgeDomains = geom.getAdj(1, geom.getSDim());
        HashSet<Integer> cornerEdges = new HashSet<>();
        int[][] vertexEdges = geom.getAdj(0, 1);

        for(int vertex = 1; vertex < cornerVertices.length; ++vertex) {
            if (cornerVertices[vertex]) {
                for(int k = 0; k < vertexEdges[vertex].length; ++k) {
                    cornerEdges.add(vertexEdges[vertex][k]);
                }
            }
        }

        CgKey layeredEdges = new CgKey();
        CgKey startEdges = new CgKey();
        int[] edgeCounts = new int[edgeDomains.length];

        for(int edge = 1; edge < edgeCounts.length; ++edge) {
            boolean allLayered = true;
            int[] domains = edgeDomains[edge];

            for(int k = 0; k < domains.length; ++k) {
                int domain = domains[k];
                // Domain 0 is skipped. An edge with no meshed adjacent domain at all stays a
                // candidate, since nothing makes the test fail.
                if (domain > 0 && meshDomains.contains(domain) && layerCounts[domain] == 0) {
                    allLayered = false;
                    break;
                }
            }

            if (allLayered) {
                layeredEdges.add(edge);
                if (cornerEdges.contains(edge)) {
                    startEdges.add(edge);
                }
            }
        }

        // tolerance of 5 degrees in the geometry's angle unit
        double angleTolerance = 15.707963267948966 / (180.0 * geom.getRadians(1.0));
        // The 5 degree tolerance is passed as the angle tolerance; only candidate edges can be
        // added to a class.
        int[] edges = geom.fillContinuousAdjacencyClasses(startEdges.toArray(), angleTolerance, 1, layeredEdges.toArray());

        for (int edge : edges) {
            int[] domains = edgeDomains[edge];
            int count = -1;

            for(int k = 0; k < domains.length; ++k) {
                int domain = domains[k];
                if (domain > 0 && meshDomains.contains(domain)) {
                    // The assertion expects every returned edge to be a candidate, so each meshed
                    // adjacent domain has a nonzero count. Example: adjacent counts 4 and -1 give
                    // 4; only -1 gives -1, which later yields no distribution.
                    assert layerCounts[domain] != 0;

                    count = Math.max(count, layerCounts[domain]);
                }
            }

            edgeCounts[edge] = count;
        }

        return edgeCounts;
    }

    /**
     * Flags faces to be mapped because they lie between layered regions and touch an edge with a
     * layer count. upDown holds, per face at a zero-based index, the domain on each side, with 0
     * for outside. A face qualifies when its two sides differ, each side is outside or layered,
     * and one of its edges has a nonzero count. Example: a face between layered domain 2 and the
     * outside with an edge counted 4 is flagged; a face with domain 2 on both sides never is.
     */
    private boolean[] computeMixedFlags(int[] layerCounts, int[] edgeLayerCounts, GeomSequence geom) {
        int[][] upDown = geom.getUpDown();
        boolean[] flags = new boolean[upDown[0].length + 1];

        for(int face = 1; face <= upDown[0].length; ++face) {
            if (upDown[0][face - 1] != upDown[1][face - 1]) {
                boolean upLayered = upDown[0][face - 1] == 0 || layerCounts[upDown[0][face - 1]] != 0;
                boolean downLayered = upDown[1][face - 1] == 0 || layerCounts[upDown[1][face - 1]] != 0;
                if (upLayered && downLayered) {
                    int[] edges = geom.getAdj(2, 1, face);

                    for(int k = 0; k < edges.length; ++k) {
                        if (edgeLayerCounts[edges[k]] != 0) {
                            flags[face] = true;
                            break;
                        }
                    }
                }
            }
        }

        return flags;
    }

    /**
     * Flags vertices where a layered domain meets an unlayered domain that is to be meshed.
     * Example: a vertex next to domain 1 with count 3 and meshed domain 2 with count 0 is flagged;
     * if domain 2 is not meshed, it is not. A layered domain counts whether or not it is meshed.
     */
    private boolean[] computeCornerFlags(int[] layerCounts, HashSet<Integer> meshDomains, GeomSequence geom) {
        int sDim = geom.getSDim();
        int[][] vertexDomains = geom.getAdj(0, sDim);
        boolean[] flags = new boolean[vertexDomains.length];

        for(int vertex = 1; vertex < flags.length; ++vertex) {
            int[] domains = vertexDomains[vertex];
            boolean hasLayered = false;
            boolean hasUnlayered = false;

            for(int k = 0; k < domains.length; ++k) {
                int domain = domains[k];
                if (domain > 0) {
                    if (layerCounts[domain] != 0) {
                        hasLayered = true;
                    } else if (meshDomains.contains(domain)) {
                        hasUnlayered = true;
                    }
                }
            }

            if (hasUnlayered && hasLayered) {
                flags[vertex] = true;
            }
        }

        return flags;
    }

    /**
     * Combines layer domain entries into one value per geometry domain id. Positive counts keep
     * the maximum; an entry without a count sets -1 only if nothing was recorded yet. Example:
     * counts 0 then 5 give -1, then max(-1, 5) = 5; 5 then 0 keep 5.
     */
    private int[] computeLayerCountPerDomain(List<IAutoMeshSuggestion> suggestions, GeomSequence geom) {
        int[] counts = new int[geom.getNDomains() + 1];

        for (IAutoMeshSuggestion suggestion : suggestions) {
            if (suggestion.getStructuredLayerDomain() != null) {
                for (LayerDomains domains : suggestion.getStructuredLayerDomain()) {
                    for (int domain : domains.domains) {
                        if (domains.numElements > 0) {
                            counts[domain] = Math.max(counts[domain], domains.numElements);
                        } else if (counts[domain] == 0) {
                            counts[domain] = -1;
                        }
                    }
                }
            }
        }

        return counts;
    }

    /**
     * Runs twice per generateSequence. Both passes gather, per mesh domain, the layer for each
     * adjacent boundary and the sharp-corner method. With cornerRefinementPass set it only fills
     * one CornerRefinement feature from layers that ask for it; otherwise it walks domains in
     * ascending order and creates BndLayer features with one BndLayerProp per distinct layer, plus
     * a free domain feature for layered domains not yet covered. Selections are collected as id
     * sets and written once at the end.
     */
    private void createBoundaryLayers(MeshSequence sequence, GeomSequence geom, List<IAutoMeshSuggestion> suggestions, CsBitSet[] meshedSets, boolean cornerRefinementPass) {
        int sDim = geom.getSDim();
        // Domain id to a boundary-to-layer map; TreeMaps make both domain and boundary iteration
        // ascending.
        TreeMap<Integer, Map<Integer, BoundaryLayer>> layersByDomain = new TreeMap<>();
        int[][] domainBoundaries = null;
        HashMap<Integer, HashSet<Integer>> boundariesByDomain = new HashMap<>();
        // Pending ids per selection; the sets drop duplicates from several layers before a single
        // add at the end.
        HashMap<Selection, HashSet<Integer>> selections = new HashMap<>();
        HashMap<Integer, SharpCornersMethod> sharpCornersByDomain = new HashMap<>();
        MeshFeature cornerFeature = null;
        MeshFeatureList featureList = sequence.feature();

        for (IAutoMeshSuggestion suggestion : suggestions) {
            BoundaryLayer[] boundaryLayers = suggestion.getBoundaryLayers();
            if (boundaryLayers != null) {
                for (BoundaryLayer layer : boundaryLayers) {
                    int[] domains = geom.mapGeomToMeshGeom(sDim, layer.getDomain());
                    // Corner refinement collects the domains and boundaries of every layer that
                    // asks for it into one feature with two selections.
                    if (layer.cornerRefinement && cornerRefinementPass) {
                        if (cornerFeature == null) {
                            cornerFeature = featureList.create(featureList.uniquetag("cr"), "CornerRefinement");
                            cornerFeature.selection().geom(sDim);
                            selections.put(cornerFeature.selection(), new HashSet<>());
                            selections.put(cornerFeature.selection("boundary"), new HashSet<>());
                        }

                        selections.get(cornerFeature.selection()).addAll(Arrays.stream(domains).boxed().collect(Collectors.toList()));
                        int[] boundaries = geom.mapGeomToMeshGeom(sDim - 1, layer.getBoundaries());
                        selections.get(cornerFeature.selection("boundary")).addAll(Arrays.stream(boundaries).boxed().collect(Collectors.toList()));
                    }

                    // When several layers name a domain, the last one's sharp-corner method is
                    // kept for it.
                    for (int domain : domains) {
                        sharpCornersByDomain.put(domain, layer.sharpCornersMethod);
                        HashSet<Integer> adjacentBoundaries = boundariesByDomain.get(domain);
                        if (adjacentBoundaries == null) {
                            if (domainBoundaries == null) {
                                // The domain-to-boundary adjacency is fetched once, only when some
                                // layer exists.
                                domainBoundaries = geom.getAdjMesh(geom.getSDim(), geom.getSDim() - 1);
                            }

                            adjacentBoundaries = new HashSet<>();

                            for (int boundary : domainBoundaries[domain]) {
                                adjacentBoundaries.add(boundary);
                            }

                            boundariesByDomain.put(domain, adjacentBoundaries);
                        }

                        if (layersByDomain.get(domain) == null) {
                            layersByDomain.put(domain, new TreeMap<>());
                        }

                        Map<Integer, BoundaryLayer> layers = layersByDomain.get(domain);
                        int[] boundaries = geom.mapGeomToMeshGeom(sDim - 1, layer.getBoundaries());

                        // A layer's boundaries that do not touch this domain are ignored for it; a
                        // later layer on the same boundary replaces the earlier one.
                        for (int boundary : boundaries) {
                            if (adjacentBoundaries.contains(boundary)) {
                                layers.put(boundary, layer);
                            }
                        }
                    }
                }
            }
        }

        // The corner pass writes its selections and skips the BndLayer creation below.
        if (cornerRefinementPass) {
            for (Map.Entry<Selection, HashSet<Integer>> entry : selections.entrySet()) {
                int[] entities = entry.getValue().stream().mapToInt((value) -> {
                    return value;
                }).toArray();
                entry.getKey().add(entities);
            }

        } else {
            MeshFeature domainFeature = null;
            MeshFeature layerFeature = null;
            Set<Integer> usedBoundaries = new HashSet<>();
            HashMap<BoundaryLayer, MeshFeature> propFeatures = new HashMap<>();

            for (Map.Entry<Integer, Map<Integer, BoundaryLayer>> entry : layersByDomain.entrySet()) {
                Map<Integer, BoundaryLayer> layers = entry.getValue();
                SharpCornersMethod method = sharpCornersByDomain.get(entry.getKey());
                String sharpCorners = null;
                // Any constant other than the three listed leaves sharpCorners null.
                switch(method) {
                    case SPLIT:
                        sharpCorners = "split";
                        break;
                    case TRIM:
                        sharpCorners = "trim";
                        break;
                    case NONE:
                        sharpCorners = "none";
                        break;
                    default:
                        break;
                }

                // If this domain layers a boundary already used by the current BndLayer feature,
                // the domain and layer features are closed and new ones start. Example: domains 1
                // and 2 both layered on shared boundary 7 end up in separate BndLayer features. A
                // closed domain feature with no pending ids is removed.
                for (Integer boundary : usedBoundaries) {
                    if (!layers.containsKey(boundary)) {
                        continue;
                    }

                    if (domainFeature != null && selections.get(domainFeature.selection()).isEmpty()) {
                        selections.remove(domainFeature.selection());
                        sequence.feature().remove(domainFeature.tag());
                    }

                    domainFeature = null;
                    layerFeature = null;
                    break;
                }

                // A different sharp-corner method needs a new BndLayer feature but keeps the
                // current free domain feature.
                if (layerFeature != null && !layerFeature.getString("sharpcorners").equals(sharpCorners)) {
                    layerFeature = null;
                }

                if (domainFeature == null) {
                    domainFeature = this.createFeatureForDim(geom.getSDim(), sequence);
                    domainFeature.selection().geom(sDim);
                    selections.put(domainFeature.selection(), new HashSet<>());
                }

                // A fresh BndLayer feature starts with no used boundaries and no prop features, so
                // props are never shared between BndLayer features.
                if (layerFeature == null) {
                    layerFeature = featureList.create(featureList.uniquetag("bl"), "BndLayer");
                    layerFeature.selection().geom(sDim);
                    selections.put(layerFeature.selection(), new HashSet<>());
                    layerFeature.set("sharpcorners", sharpCorners);
                    usedBoundaries.clear();
                    propFeatures.clear();
                }

                // A layered domain that no earlier feature covers also joins the free domain
                // feature; every layered domain then counts as covered.
                if (!meshedSets[sDim].get(entry.getKey().intValue())) {
                    selections.get(domainFeature.selection()).add(entry.getKey());
                }

                selections.get(layerFeature.selection()).add(entry.getKey());
                usedBoundaries.addAll(layers.keySet());
                meshedSets[sDim].set(entry.getKey().intValue());
                // Distinct layers by equality, in order of first appearance among ascending
                // boundaries.
                Set<BoundaryLayer> distinctLayers = new LinkedHashSet<>();
                distinctLayers.addAll(layers.values());

                for (BoundaryLayer layer : distinctLayers) {
                    MeshFeature propFeature = propFeatures.get(layer);
                    if (propFeature == null) {
                        propFeature = layerFeature.create(layerFeature.feature().uniquetag("blp"), "BndLayerProp");
                        propFeature.selection().geom(sDim - 1);
                        selections.put(propFeature.selection(), new HashSet<>());
                        propFeature.set("blnlayers", layer.numLayers);
                        propFeature.set("blstretch", layer.stretchFactor);
                        // Without hmin the first layer thickness is given as a factor; with it, as
                        // an absolute thickness with inittype blhmin.
                        if (layer.hmin == null) {
                            propFeature.set("blhminfact", layer.hminFactor);
                        } else {
                            propFeature.set("inittype", "blhmin");
                            propFeature.set("blhmin", layer.hmin);
                        }

                        propFeatures.put(layer, propFeature);
                    }

                    // Each boundary goes to the prop of the layer assigned to it for this domain.
                    for (Integer boundary : layers.keySet()) {
                        if (layers.get(boundary).equals(layer)) {
                            selections.get(propFeature.selection()).add(boundary);
                        }
                    }
                }
            }

            for (Map.Entry<Selection, HashSet<Integer>> entry : selections.entrySet()) {
                int[] entities = entry.getValue().stream().mapToInt((value) -> {
                    return value;
                }).toArray();
                entry.getKey().add(entities);
            }

            // The last domain feature is removed if its selection stayed empty, for example when
            // all its layered domains were already covered.
            if (domainFeature != null && domainFeature.selection().isEmpty()) {
                sequence.feature().remove(domainFeature.tag());
            }

        }
    }

    /**
     * Derives size settings from the suggestions' maximal element sizes and preferred tables. Per
     * mesh entity it keeps the smallest size with its source string and the greatest table by
     * compareTo; entities linked by a mappable identity set then share the smallest size and
     * greatest table found on them or on higher-dimensional entities adjacent to them. Domains
     * lacking a table get a default table of level 5. The result goes either onto the default size
     * feature alone or onto one Size feature per dimension, size and table.
     */
    private void createSizeFeatures(MeshSequence sequence, GeomSequence geom, List<IAutoMeshSuggestion> suggestions, double sizeOffset) {
        MeshFeatureList featureList = sequence.feature();
        int sDim = geom.getSDim();
        // Indexed by dimension and by mesh id minus one; an infinite size means no limit.
        double[][] maxSizes = new double[sDim + 1][];
        String[][] maxSizeExpressions = new String[sDim + 1][];
        PreferredTable[][] tables = new PreferredTable[sDim + 1][];
        int[] nEntitiesMesh = geom.getNEntitiesMesh();

        for(int dim = 0; dim <= sDim; ++dim) {
            maxSizes[dim] = new double[nEntitiesMesh[dim]];

            for(int entity = 0; entity < maxSizes[dim].length; ++entity) {
                maxSizes[dim][entity] = Double.POSITIVE_INFINITY;
            }

            maxSizeExpressions[dim] = new String[nEntitiesMesh[dim]];
            tables[dim] = new PreferredTable[nEntitiesMesh[dim]];
        }

        String sizeExpression = null;
        PreferredTable minTable = null;

        // Geometry-indexed suggestion arrays are converted to mesh numbering before they are
        // compared.
        for (IAutoMeshSuggestion suggestion : suggestions) {
            for(int dim = 0; dim <= sDim; ++dim) {
                String[] sizes = this.toMeshEntityArray(geom, dim, suggestion.getMaximalElementsSize(dim));
                if (sizes != null) {
                    for(int entity = 0; entity < sizes.length; ++entity) {
                        if (sizes[entity] != null) {
                            // A size string must parse as a plain number here; the string itself
                            // is kept as the hmax expression. sizeExpression holds the last string
                            // that lowered any entity and is only read when at most one distinct
                            // size exists.
                            double size = Double.parseDouble(sizes[entity]);
                            if (size < maxSizes[dim][entity]) {
                                maxSizes[dim][entity] = size;
                                sizeExpression = maxSizeExpressions[dim][entity] = sizes[entity];
                            }
                        }
                    }
                }

                PreferredTable[] suggestedTables = this.toMeshEntityArray(geom, dim, suggestion.getPreferredTable(dim));
                if (suggestedTables != null) {
                    for(int entity = 0; entity < suggestedTables.length; ++entity) {
                        if (suggestedTables[entity] != null) {
                            // Each table is bound to the sequence and shifted by the size offset
                            // before it is compared.
                            suggestedTables[entity].setSequenceAndScale(sequence, sizeOffset);
                            // Per entity the greater table wins; minTable tracks the least table
                            // over all entities and dimensions.
                            if (tables[dim][entity] == null || tables[dim][entity].compareTo(suggestedTables[entity]) < 0) {
                                tables[dim][entity] = suggestedTables[entity];
                            }

                            if (minTable == null || minTable.compareTo(suggestedTables[entity]) > 0) {
                                minTable = suggestedTables[entity];
                            }
                        }
                    }
                }
            }
        }

        // entities that are copied from each other share the finest size settings
        for(int dim = 1; dim < sDim; ++dim) {
            // Runs over the boundary dimensions and calls the mesher check again for each identity
            // set; runCopyMapping swaps the sides if needed.
            for (IAutoMeshSuggestion suggestion : suggestions) {
                Collection boundaryIdentitySets = suggestion.getBoundaryIdentitySets(sDim, dim);
                if (boundaryIdentitySets == null) {
                    continue;
                }

                for (BoundaryIdentitySet identitySet : (Collection<BoundaryIdentitySet>) boundaryIdentitySets) {
                    int[] sources = geom.mapGeomToMeshGeom(dim, identitySet.source);
                    int[] destinations = geom.mapGeomToMeshGeom(dim, identitySet.destination);
                    AfterBuildData result = this.runCopyMapping(sequence, dim, new BoundaryIdentitySet(sources, destinations));
                    if (result.hasKey("successTargets")) {
                        int[] targets = result.getIntArray("successTargets");
                        int[][] sourcesForTargets = result.getIntMatrix("sourcesForTargets");

                        // For each mapped target, the group is the target plus its source
                        // entities; the loops below search the group and every higher-dimensional
                        // entity adjacent to it. Example: edge 3 copied from edge 1, with edge 1
                        // limited to 0.2 and a face next to edge 3 limited to 0.1, leaves both
                        // edges at 0.1 with that face's expression.
                        for(int target = 0; target < targets.length; ++target) {
                            int[] entities = ArrayUtil.unique(ArrayUtil.concat(new int[][]{sourcesForTargets[target], {targets[target]}}), 1);
                            PreferredTable bestTable = null;
                            double minSize = Double.POSITIVE_INFINITY;
                            String minSizeExpression = null;

                            for(int adjDim = dim; adjDim <= sDim; ++adjDim) {
                                for (int entity : entities) {
                                    int[] adjacent;
                                    if (adjDim != dim) {
                                        adjacent = geom.getAdjMesh(dim, adjDim, entity);
                                    } else {
                                        adjacent = new int[]{entity};
                                    }

                                    for (int adjEntity : adjacent) {
                                        if (tables[adjDim][adjEntity - 1] != null && (bestTable == null || bestTable.compareTo(tables[adjDim][adjEntity - 1]) < 0)) {
                                            bestTable = tables[adjDim][adjEntity - 1];
                                        }

                                        if (maxSizes[adjDim][adjEntity - 1] < minSize) {
                                            minSize = maxSizes[adjDim][adjEntity - 1];
                                            minSizeExpression = maxSizeExpressions[adjDim][adjEntity - 1];
                                        }
                                    }
                                }
                            }

                            // Values are only tightened: a table is replaced only by a greater one
                            // and a size only by a smaller one.
                            for (int entity : entities) {
                                if (bestTable != null && (tables[dim][entity - 1] == null || tables[dim][entity - 1].compareTo(bestTable) < 0)) {
                                    tables[dim][entity - 1] = bestTable;
                                }

                                if (minSize < maxSizes[dim][entity - 1]) {
                                    maxSizes[dim][entity - 1] = minSize;
                                    maxSizeExpressions[dim][entity - 1] = minSizeExpression;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Level 5 matches the base level that sizeOffset is measured from.
        PreferredTable defaultTable = new PreferredTable(0, new int[0], 5, HAutoTable.PredefinedTables.DEFAULT);
        defaultTable.setSequenceAndScale(sequence, sizeOffset);

        // Every domain now has a table, so tableSet below is non-empty whenever the mesh has a
        // domain.
        for(int entity = 0; entity < tables[sDim].length; ++entity) {
            if (tables[sDim][entity] == null) {
                tables[sDim][entity] = defaultTable;
            }
        }

        // Sizes iterate from largest to smallest, so coarser groups get their features first.
        TreeSet<Double> sizeSet = new TreeSet<>(new Comparator<Double>() {
            public int compare(Double first, Double second) {
                return second.compareTo(first);
            }
        });
        // Natural order; PreferredTable must be comparable for this raw TreeSet.
        TreeSet tableSet = new TreeSet();
        // Per dimension, whether some entity has no size limit and whether some entity has a size
        // or a table.
        boolean[] hasUnsized = new boolean[sDim + 1];
        boolean[] hasSized = new boolean[sDim + 1];

        for(int dim = 0; dim <= sDim; ++dim) {
            for (double size : maxSizes[dim]) {
                if (size < Double.POSITIVE_INFINITY) {
                    sizeSet.add(size);
                    hasSized[dim] = true;
                } else {
                    hasUnsized[dim] = true;
                }
            }

            for (PreferredTable table : tables[dim]) {
                if (table != null) {
                    tableSet.add(table);
                    hasSized[dim] = true;
                }
            }
        }

        // Reached only with neither a size nor a table, which requires a mesh with no domains; the
        // default size feature then gets the base level plus offset, unclamped. Example: an offset
        // of -2 gives 3.0.
        if (sizeSet.size() == 0 && tableSet.size() == 0) {
            ((PropFeature)featureList.get("size")).set("hauto", 5.0 + sizeOffset);
            return;
        }

        boolean noPreferredTable = false;
        // Without any suggested table a default table stands in, so sized entities still get one,
        // and hmax is later taken directly from the size instead of combined with the table's
        // hmax.
        if (minTable == null) {
            noPreferredTable = true;
            minTable = new PreferredTable(0, new int[0], 5, HAutoTable.PredefinedTables.DEFAULT);
            minTable.setSequenceAndScale(sequence, sizeOffset);
            tableSet.add(minTable);
        }

        // Only entities with a size but no table get minTable; entities with neither stay null and
        // findEntitiesWithTable never matches them.
        for(int dim = 0; dim <= sDim; ++dim) {
            for(int entity = 0; entity < tables[dim].length; ++entity) {
                if (tables[dim][entity] == null && maxSizeExpressions[dim][entity] != null) {
                    tables[dim][entity] = minTable;
                }
            }
        }

        // One feature suffices when there is at most one finite size, at most one table and no
        // unsized domain; the default size feature then takes everything.
        if (sizeSet.size() <= 1 && tableSet.size() <= 1 && !hasUnsized[sDim]) {
            MeshFeature feature = (MeshFeature)featureList.get("size");
            if (tableSet.size() == 1) {
                feature.set("table", minTable.getTableName());
                // Example: table level 5 with offset -2.0 gives 3.0; offset 6.0 gives 11, clamped
                // to 9.0.
                double hauto = this.clampSize(minTable.getHAuto(), sizeOffset);
                feature.set("hauto", hauto);
                // Custom tables also push their parameters for this space dimension onto the
                // feature.
                if (minTable.useCustomSize()) {
                    HAutoTable.HAutoCollection collection = minTable.getTable().getTable(sDim);
                    HAutoTable.setMeshParameters(hauto, feature, collection, collection.getGeomFactor(sequence.getGeomDimension()));
                }
            }

            // hmax becomes the size, or the smaller of the size and the table's hmax; hmin is the
            // smaller of 3E-2 times the size and the current hmin. Example: size 0.1 gives hmin
            // min(0.003, current hmin) when both evaluate.
            if (sizeExpression != null) {
                if (noPreferredTable) {
                    feature.set("hmax", this.toMeshExpression(sequence, sizeExpression));
                } else {
                    feature.set("hmax", this.toMeshExpression(sequence, "min(" + sizeExpression + "," + feature.getString("hmax") + ")"));
                }

                feature.set("hmin", this.toMeshExpression(sequence, "min(" + this.appendScaleFactor(sizeExpression) + "," + feature.getString("hmin") + ")"));
            }

        } else {
            // An unsized entity in any dimension adds infinity, so unsized entities are grouped
            // too; infinity compares equal to itself in findEntitiesWithTable.
            for (boolean unsized : hasUnsized) {
                if (unsized) {
                    sizeSet.add(Double.POSITIVE_INFINITY);
                    break;
                }
            }

            // Only the first group found on the domain dimension reuses the default size feature,
            // without changing its selection; every other group gets a new Size feature selecting
            // its entities.
            boolean useDefaultFeature = true;

            // Walks dimensions from the domains down and, within each, every size from largest to
            // smallest against every table in natural order; each non-empty group of equal size
            // and equal table gets one feature.
            for(int dim = sDim; dim >= 0; --dim) {
                if (hasSized[dim]) {
                    for (Double sizeValue : sizeSet) {
                        double size = sizeValue;

                        for (PreferredTable table : (Set<PreferredTable>) tableSet) {
                            int[] entities = this.findEntitiesWithTable(maxSizes[dim], tables[dim], size, table);
                            if (entities != null) {
                                MeshFeature feature;
                                if (useDefaultFeature && dim == sDim) {
                                    feature = (MeshFeature)featureList.get("size");
                                    useDefaultFeature = false;
                                } else {
                                    feature = featureList.create(featureList.uniquetag("size"), "Size");
                                    feature.selection().geom(dim).set(entities);
                                }

                                feature.set("table", table.getTableName());
                                double hauto = this.clampSize(table.getHAuto(), sizeOffset);
                                feature.set("hauto", hauto);
                                if (table.useCustomSize()) {
                                    HAutoTable.HAutoCollection collection = table.getTable().getTable(sDim);
                                    HAutoTable.setMeshParameters(hauto, feature, collection, collection.getGeomFactor(sequence.getGeomDimension()));
                                }

                                // Groups without a size limit keep the table's hmax and hmin. The
                                // expression comes from the group's first entity; all members
                                // share its numeric size.
                                if (size < Double.POSITIVE_INFINITY) {
                                    if (noPreferredTable) {
                                        feature.set("hmax", this.toMeshExpression(sequence, maxSizeExpressions[dim][entities[0] - 1]));
                                    } else {
                                        feature.set("hmax", this.toMeshExpression(sequence, "min(" + maxSizeExpressions[dim][entities[0] - 1] + "," + feature.getString("hmax") + ")"));
                                    }

                                    String hmin = this.toMeshExpression(sequence, "min(" + this.appendScaleFactor(maxSizeExpressions[dim][entities[0] - 1]) + "," + feature.getString("hmin") + ")");
                                    feature.set("hmin", hmin);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Normalizes the expression, evaluates it with the sequence's unit converter, rounds it with a
     * tolerance of 1e-10 times the first geometry dimension value, and formats the number. If any
     * step throws FlException, the expression as far as it was normalized is returned unevaluated.
     */
    private String toMeshExpression(MeshSequence sequence, String expression) {
        try {
            expression = ExpressionUtil.normalize(expression);
            double value = ParseUtil.evaluate(expression, sequence.getConverter());
            value = FlNumberUtil.roundToDigits(value, 4, sequence.getGeomDimension()[0] * 1.0E-10D);
            String formatted = FlNumberUtil.format(value, 5);
            return formatted;
        } catch (FlException e) {
            return expression;
        }
    }

    /**
     * Appends a factor of 3E-2 as text. Example: "0.1" becomes "0.1*3E-2", which evaluates to
     * 0.003.
     */
    private String appendScaleFactor(String expression) {
        expression = expression + "*3E-2";
        return expression;
    }

    /**
     * Attaches every setup error that its process call accepts to the size default feature,
     * switches the sequence to manual type, and marks the feature as failed and current. Problems
     * are reset only before the first accepted error, so all errors of this run stay together.
     * After all suggestions, the first non-null exception to throw is thrown.
     */
    private void checkSetupErrors(MeshSequence sequence, List<IAutoMeshSuggestion> suggestions) {
        FlException exception = null;
        boolean problemsReset = false;
        // Shared across all errors and handed to each process call.
        ArrayList processed = new ArrayList();

        for (IAutoMeshSuggestion suggestion : suggestions) {
            Collection setupErrors = suggestion.getSetupErrors();
            if (setupErrors != null) {
                for (SequenceSetupError error : (Collection<SequenceSetupError>) setupErrors) {
                    if (error.process(processed)) {
                        MeshFeature sizeFeature = sequence.getSizeDefaultFeature();
                        FlException detailException = error.getDetailException(sequence.getSDim());
                        if (!problemsReset) {
                            sizeFeature.resetProblems();
                            problemsReset = true;
                        }
                        sizeFeature.getOperation().addError(sizeFeature, detailException);
                        sequence.setType(MESH_TYPES.MANUAL);
                        sequence.refresh();
                        sizeFeature.setBuildStatus(FEATURE_STATUS.ERROR);
                        sequence.setCurrentFeature(sizeFeature);
                        if (exception == null) {
                            exception = error.getExectionToThrow();
                        }
                    }
                }
            }
        }

        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Converts a per-geometry-entity array, where index is id minus one, into a per-mesh-entity
     * array. When the counts match, the input is returned as is. Otherwise geometry ids are
     * grouped by equal value, each group is mapped to mesh ids in one call, and the value is
     * written to each. Example: the same string on geometry entities 1 and 3 forms one group. If
     * two values map to the same mesh entity, HashMap iteration order decides which stays.
     */
    private <T> T[] toMeshEntityArray(GeomSequence geom, int dim, T[] values) {
        if (values == null) {
            return null;
        } else {
            int[] nEntities = geom.getNEntities();
            int[] nEntitiesMesh = geom.getNEntitiesMesh();
            if (nEntities[dim] == nEntitiesMesh[dim]) {
                return values;
            } else {
                // Array.newInstance keeps the runtime component type of the input, so the cast
                // back to T[] holds.
                Object[] meshValues = (Object[])Array.newInstance(values.getClass().getComponentType(), nEntitiesMesh[dim]);
                HashMap<Object, CgKey> entitiesByValue = new HashMap<>();

                for(int entity = 0; entity < values.length; ++entity) {
                    if (values[entity] != null) {
                        CgKey entities = entitiesByValue.get(values[entity]);
                        if (entities == null) {
                            entities = new CgKey();
                            entitiesByValue.put(values[entity], entities);
                        }

                        entities.add(entity + 1);
                    }
                }

                for (Map.Entry<Object, CgKey> entry : entitiesByValue.entrySet()) {
                    int[] meshEntities = geom.mapGeomToMeshGeom(dim, entry.getValue().toArray());

                    for (int meshEntity : meshEntities) {
                        meshValues[meshEntity - 1] = entry.getKey();
                    }
                }

                return (T[])meshValues;
            }
        }
    }

    /**
     * Adds the offset to a table level, truncates toward zero through the int cast, and clamps to
     * 1..9. Example: 5 + (-2.5) = 2.5 gives 2; 5 + 5.0 = 10 gives 9.
     */
    private double clampSize(int hauto, double sizeOffset) {
        int size = (int)((double)hauto + sizeOffset);
        if (size < 1) {
            size = 1;
        } else if (size > 9) {
            size = 9;
        }

        return (double)size;
    }

    /**
     * Returns the one-based ids of entities whose size equals the given size exactly and whose
     * table equals the given table, or null if there are none. It counts first so the array fits,
     * then fills it in a second pass with the same test.
     */
    private int[] findEntitiesWithTable(double[] sizes, PreferredTable[] tables, double size, PreferredTable table) {
        int count = 0;

        for(int entity = 0; entity < sizes.length; ++entity) {
            if (sizes[entity] == size && tables[entity] != null && tables[entity].equals(table)) {
                ++count;
            }
        }

        if (count == 0) {
            return null;
        } else {
            int[] entities = new int[count];
            int next = 0;

            for(int entity = 0; entity < sizes.length; ++entity) {
                if (sizes[entity] == size && tables[entity] != null && tables[entity].equals(table)) {
                    entities[next++] = entity + 1;
                }
            }

            return entities;
        }
    }

    /**
     * Creates the free feature for a dimension. A geometry with no domains uses one dimension
     * lower for its top dimension, for example FreeTri instead of FreeTet in 3D. FreeTet reads the
     * run's optimization fields, so it must be created after generateSequence has collected
     * suggestions; optlarge is set only when too-small avoidance is off. Dimensions outside 0 to 3
     * throw.
     */
    private MeshFeature createFeatureForDim(int dim, MeshSequence sequence) {
        if (sequence.getGeom().getNDomains() == 0 && dim >= 1 && dim == sequence.getSDim()) {
            --dim;
        }

        switch(dim) {
            case 0:
                return sequence.create(sequence.feature().uniquetag("pnt"), "Point");
            case 1:
                return sequence.create(sequence.feature().uniquetag("edg"), "Edge");
            case 2:
                return sequence.create(sequence.feature().uniquetag("ftri"), "FreeTri");
            case 3:
                MeshFeature feature = sequence.create(sequence.feature().uniquetag("ftet"), "FreeTet");
                feature.set("optlarge", this.optimizeAvoidTooLarge && !this.optimizeAvoidTooSmall);
                feature.set("optsmall", this.optimizeAvoidTooSmall);
                feature.set("optcurved", this.optimizeSecondOrder);
                feature.set("optlevel", this.optimizationLevel.name().toLowerCase(Locale.ENGLISH));
                return feature;
            default:
                throw new RuntimeException("Unexpected space dimension");
        }
    }

    /**
     * Creates a Map feature on faces, to be filled by the caller.
     */
    private MeshFeature createMapFeature(MeshSequence sequence) {
        MeshFeature feature = sequence.create(sequence.getFeature().uniquetag("map"), "Map");
        feature.selection().geom(2);
        return feature;
    }

    /**
     * Creates the shared structured-layer feature: Map in 2D, Sweep in 3D with the entry's face
     * method and source faces. Without domains a 2D or 3D geometry throws; any other dimension
     * throws as unexpected.
     */
    private MeshFeature createMeshFeatureForLayer(int dim, MeshFeatureList featureList, LayerDomains domains) {
        if (((MeshSequence)featureList.getContainer()).getGeom().getNDomains() == 0 && dim > 1) {
            throw new RuntimeException("There_is_no_domain_defined_in_pefectly_matched_layer");
        } else {
            MeshFeature feature;
            switch(dim) {
                case 2:
                    feature = featureList.create(featureList.uniquetag("map"), "Map");
                    break;
                case 3:
                    feature = featureList.create(featureList.uniquetag("swe"), "Sweep");
                    if (domains.triangularFaces) {
                        feature.set("facemethod", "tri");
                    }

                    if (domains.sourceFaces != null) {
                        feature.selection("sourceface").set(domains.sourceFaces);
                    }
                    break;
                default:
                    throw new RuntimeException("Unexpected space dimension");
            }

            return feature;
        }
    }

    /**
     * Works out which entities suggestions want meshed, per dimension, in geometry numbering.
     * Requests from all suggestions are combined; a suggestion returning an empty array, or no
     * suggestion returning anything, selects every entity, and a null row selects nothing in that
     * dimension. Each lower dimension then keeps only entities not adjacent to a selected higher
     * entity, and the result is returned in mesh numbering.
     */
    private int[][] computeEntitiesToMesh(MeshSequence sequence, List<IAutoMeshSuggestion> suggestions) {
        CsBitSet[] sets = new CsBitSet[sequence.getSDim() + 1];
        int[] nEntities = sequence.getGeom().getNEntities();

        for(int dim = 0; dim < sets.length; ++dim) {
            sets[dim] = new CsBitSet(nEntities[dim] + 1);
        }

        boolean hasSelection = false;

        for (IAutoMeshSuggestion suggestion : suggestions) {
            int[][] entities = suggestion.entitiesToMesh();
            if (entities != null) {
                hasSelection = true;
                // an empty array selects every entity
                if (entities.length == 0) {
                    for (CsBitSet set : sets) {
                        set.fill(true);
                    }

                    continue;
                }

                for(int dim = 0; dim < sets.length; ++dim) {
                    if (entities[dim] != null) {
                        for (int entity : entities[dim]) {
                            // Ids below the first index of the set are ignored.
                            if (entity >= sets[dim].firstIndex()) {
                                sets[dim].set(entity);
                            }
                        }
                    }
                }
            }
        }

        if (!hasSelection) {
            for (CsBitSet set : sets) {
                set.fill(true);
            }
        }

        // Example in 2D with domain 1 selected: its edges and points are adjacent to it and drop
        // out, while a selected point adjacent to no selected edge or domain stays.
        for(int dim = 0; dim < nEntities.length - 1; ++dim) {
            CsBitSet adjacent = new CsBitSet(sets[dim].size());

            for(int higherDim = dim + 1; higherDim < nEntities.length; ++higherDim) {
                int[][] adjacency = sequence.getGeom().getAdj(higherDim, dim);
                this.markAdjacentEntities(sets[higherDim], adjacent, adjacency);
            }

            // Keeps only entities that are clear in adjacent, since a selected higher entity
            // already brings its lower entities with it.
            sets[dim].retain(adjacent.getClearBits());
        }

        int[][] result = new int[sequence.getSDim() + 1][];

        for(int dim = 0; dim < result.length; ++dim) {
            result[dim] = sequence.getGeom().info().mapGeomToMeshGeom(dim, sets[dim].getSetBits());
        }

        return result;
    }

    /**
     * Highest level any suggestion asked for in the current run; written into FreeTet features.
     */
    private MeshOptimizationLevel optimizationLevel = MeshOptimizationLevel.Basic;

    /**
     * True when any suggestion in the current run asked for second-order optimization; sets
     * optcurved.
     */
    private boolean optimizeSecondOrder;

    /**
     * True when any suggestion asked to avoid too small elements; it also keeps optlarge off.
     */
    private boolean optimizeAvoidTooSmall;

    /**
     * True when any suggestion asked to avoid too large elements; used for optlarge only when
     * too-small avoidance is off.
     */
    private boolean optimizeAvoidTooLarge;
}
