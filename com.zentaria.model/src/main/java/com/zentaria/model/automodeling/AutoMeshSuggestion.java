package com.zentaria.model.automodeling;

import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.model.operations.IPredefinedTable;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contains the requests to the mesher.
 * 
 */

public class AutoMeshSuggestion implements IAutoMeshSuggestion {
    /**
     * Three states are told apart by the caller: null means no mesh request, a zero-length array
     * means mesh all entities, and a four-slot array holds one entity list per dimension from 0 to
     * 3.
     */
    private final int[][] meshEntities;
    private List<PreferredTable> preferredTables;
    private List<MaximalElementSize> maximalElements;
    private List<BoundaryLayer> boundaryLayers;
    private List<BoundaryIdentitySet> boundarySets;
    private List<BoundaryIdentitySet> edgeIdentitySets;
    private List<SequenceSetupError> setupErrors;
    private List<EdgeDistribution> edgeDistributions;
    private ArrayList<LayerDomains> layerDomains;
    private Set<Integer> structuredMeshEntities;
    private boolean secondOrderOptimized = false;
    private boolean avoidTooSmall = false;
    private boolean avoidTooLarge = false;
    private MeshOptimizationLevel optimizationLevel = MeshOptimizationLevel.NoOpinion;

    /**
     * Creates a suggestion
     * 
     * @param all
     *            true to mesh all entities.
     */
    public AutoMeshSuggestion(boolean all) {
        // A zero-length array marks "mesh everything"; toString prints "all" for it and the
        // per-dimension loop then has nothing to walk.
        if (all) {
            meshEntities = new int[0][];
        } else {
            meshEntities = null;
        }
    }

    /**
     * Creates a suggestion
     * 
     * @param edim
     *            dimension
     * @param entities
     *            array of entities to create a mesh for.
     */
    public AutoMeshSuggestion(int edim, int[] entities) {
        // Four slots cover dimensions 0 to 3, so edim must lie in that range or the store throws;
        // only the given dimension is filled and the other slots stay null.
        meshEntities = new int[4][];
        meshEntities[edim] = entities;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        if (meshEntities != null) {
            b.append("Mesh: ");
            if (meshEntities.length == 0)
                b.append("all\n");
            for (int i = 0; i < meshEntities.length; i++) {
                if (meshEntities[i] == null)
                    continue;
                b.append("edim " + i + ": " + FlStringUtil.strValueOf(meshEntities[i]) + "\n");
            }
        }
        if (preferredTables != null && preferredTables.size() > 0) {
            for (PreferredTable t : preferredTables) {
                b.append(t.toString());
                b.append("\n");
            }
        }

        if (maximalElements != null && maximalElements.size() > 0) {
            for (MaximalElementSize r : maximalElements) {
                b.append(r.toString());
                b.append("\n");
            }
        }

        if (boundaryLayers != null && boundaryLayers.size() > 0) {
            for (BoundaryLayer r : boundaryLayers) {
                b.append(r.toString());
                b.append("\n");
            }
        }

        // Each distribution is appended without a line break, unlike the other request kinds.
        if (edgeDistributions != null) {
            for (EdgeDistribution e : getEdgeDistributions()) {
                b.append(e.toString());
            }
        }

        return b.toString();
    }

    /**
     * One max-size request: the same size string is applied to every listed entity of the given
     * dimension.
     */
    private static class MaximalElementSize {

        private int dim;
        private String elementSize;
        private int[] entities;

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("Dim: ");
            b.append(dim);
            b.append(", ");
            b.append(entities.length);
            b.append(" entities: ");
            b.append(elementSize);
            return b.toString();
        }
    }

    /**
     * The list is created on the first error, so getSetupErrors returns null rather than an empty
     * list until one is added.
     */
    public void addSetupError(SequenceSetupError e) {
        if (setupErrors == null) {
            setupErrors = new ArrayList();
        }
        setupErrors.add(e);
    }

    @Override
    public List<SequenceSetupError> getSetupErrors() {
        return setupErrors;
    }

    /**
     * Adds a boundary layer suggestion
     * 
     * @param domains
     *            domains ids
     * @param bnd
     *            boundary ids
     * @param numLayers
     *            number of layers
     * @param thickness
     *            thickness factor of a layer
     */
    public AutoMeshSuggestion addBoundaryLayer(int[] domains, int[] bnd, int numLayers, double thickness) {
        if (boundaryLayers == null) {
            boundaryLayers = new LinkedList();
        }
        boundaryLayers.add(new BoundaryLayer(domains, bnd, numLayers, thickness));
        return this;
    }

    /**
     * Adds a boundary layer suggestion
     * 
     * @param domains
     *            domains ids
     * @param bnd
     *            boundary ids
     * @param numLayers
     *            number of layers
     * @param thickness
     *            thickness factor of a layer
     * @param width
     *            specifies the width of a layer
     */
    public AutoMeshSuggestion addBoundaryLayerAbsolute(int[] domains, int[] bnd, int numLayers, double thickness, String width) {
        if (boundaryLayers == null) {
            boundaryLayers = new LinkedList();
        }
        boundaryLayers.add(new BoundaryLayer(domains, bnd, numLayers, thickness, width));
        return this;
    }

    /**
     * Adds a boundary layer suggestion
     * 
     * @param domains
     *            domains ids
     * @param bnd
     *            boundary ids
     * @param numLayers
     *            number of layers
     * @param thickness
     *            factor of mesh size adjusted by the relative thickness of an additional layer
     * @param stretchFactor
     *            stretch factor for the length of the element edges that are perpendicular to the boundary
     * @param sharpCornersMethod
     *            corners method
     * @param useSharpCorners
     *            specifies how corners are treated
     */
    public AutoMeshSuggestion addBoundaryLayer(int[] domains, int[] bnd, int numLayers, double thickness, double stretchFactor, IAutoMeshSuggestion.SharpCornersMethod sharpCornersMethod, boolean useSharpCorners) {
        if (boundaryLayers == null) {
            boundaryLayers = new LinkedList();
        }
        boundaryLayers.add(new BoundaryLayer(domains, bnd, numLayers, thickness, stretchFactor, sharpCornersMethod, useSharpCorners));
        return this;
    }

    /**
     * Adds a boundary identity set suggestion
     * 
     * @param src
     *            source boundaries
     * @param dest
     *            destination boundaries
     */
    public AutoMeshSuggestion addBoundaryIdentitySet(int[] src, int[] dest) {
        // Both arrays are cloned, so later changes to the caller's arrays do not alter the stored
        // set; a null argument throws here before any list is created.
        BoundaryIdentitySet p = new BoundaryIdentitySet(src.clone(), dest.clone());
        if (boundarySets == null) {
            boundarySets = new LinkedList();
        }
        boundarySets.add(p);
        return this;
    }

    /**
     * Adds an edge identity set suggestion
     * 
     * @param src
     *            source edges
     * @param dest
     *            destination edges
     */
    public AutoMeshSuggestion addEdgeIdentitySet(int[] src, int[] dest) {
        BoundaryIdentitySet p = new BoundaryIdentitySet(src.clone(), dest.clone());
        if (edgeIdentitySets == null) {
            edgeIdentitySets = new LinkedList();
        }
        edgeIdentitySets.add(p);
        return this;
    }

    /**
     * Adds max element size suggestion
     * 
     * @param dim
     *            dimension
     * @param size
     *            size of element suggested
     * @param entities
     *            entities
     */
    public AutoMeshSuggestion addMaximalElementSize(int dim, String size, int... entities) {
        MaximalElementSize r = new MaximalElementSize();
        // Cloned so the caller can reuse its array; an empty varargs call stores an entity list
        // with nothing in it.
        r.entities = entities.clone();
        r.dim = dim;
        r.elementSize = size;
        if (maximalElements == null) {
            maximalElements = new LinkedList();
        }
        maximalElements.add(r);
        return this;
    }

    /**
     * Adds a preferred mesher suggestion
     * 
     * @param dim
     *            dimension
     * @param type
     *            preferred table type
     * @param gridSize
     *            grid size
     * @param domains
     *            domain domains
     */
    public AutoMeshSuggestion addPreferredTable(int dim, IPredefinedTable type, HAutoTable.Size gridSize, int... domains) {
        PreferredTable r = new PreferredTable(dim, domains, gridSize.getValue(), type);
        if (preferredTables == null) {
            preferredTables = new LinkedList();
        }
        preferredTables.add(r);
        return this;
    }

    @Override
    public Collection<BoundaryIdentitySet> getBoundaryIdentitySets(int sdim, int dim) {
        // For sdim 3, dim 2 gives the boundary sets and dim 1 gives the edge sets; for sdim 2, dim
        // 1 gives the boundary sets. Any other pairing throws.
        assert dim == 1 || dim == 2;

        if (dim == sdim - 1) {
            if (boundarySets == null)
                return null;
            return Collections.unmodifiableCollection(boundarySets);
        } else if (dim == 1 && sdim == 3) {
            if (edgeIdentitySets == null)
                return null;
            return Collections.unmodifiableCollection(edgeIdentitySets);
        }
        throw new RuntimeException("Wrong edim/sdim specified for identity sets");
    }

    @Override
    public String[] getMaximalElementsSize(int dim) {
        if (maximalElements == null)
            return null;
        int entityCount = 0;
        for (MaximalElementSize l : maximalElements) {
            if (l.dim == dim) {
                entityCount = Math.max(entityCount, ArrayUtil.max(l.entities));
            }
        }
        // No request for this dimension, or only ids up to 0, gives null instead of an empty
        // array.
        if (entityCount == 0)
            return null;
        String[] sizes = new String[entityCount];
        for (MaximalElementSize l : maximalElements) {
            if (l.dim == dim) {
                for (int e : l.entities) {
                    // Ids are taken as 1-based; an id of 0 or less would index out of range. When
                    // several requests name the same entity, the one added last wins.
                    sizes[e - 1] = l.elementSize;
                }
            }
        }
        return sizes;
    }

    @Override
    public PreferredTable[] getPreferredTable(int dim) {
        if (preferredTables == null)
            return null;
        int domainCount = 0;
        for (PreferredTable l : preferredTables) {
            if (l.getDim() == dim) {
                domainCount = Math.max(domainCount, ArrayUtil.max(l.getDom()));
            }
        }
        if (domainCount == 0)
            return null;
        PreferredTable[] sizes = new PreferredTable[domainCount];
        for (PreferredTable l : preferredTables) {
            if (l.getDim() == dim) {
                for (int e : l.getDom()) {
                    sizes[e - 1] = l;
                }
            }
        }
        return sizes;
    }

    @Override
    public BoundaryLayer[] getBoundaryLayers() {
        if (boundaryLayers == null)
            return null;
        return boundaryLayers.toArray(new BoundaryLayer[boundaryLayers.size()]);
    }

    /**
     * Adds preferred GridTable from Selection
     * 
     * @param sel
     *            selection
     * @param type
     *            the structured grid type
     * @param gridSize
     *            the size
     */
    public void addPreferredTable(Selection sel, IPredefinedTable type, HAutoTable.Size gridSize) {
        // The highest dimension in the selection is used, so a mixed-dimension selection
        // contributes only its top-dimension entities.
        int dim = ArrayUtil.max(sel.dimension());
        int[] ents = sel.entities(dim);
        addPreferredTable(dim, type, gridSize, ents);
    }

    /**
     * Adds a boundary layer suggestion
     * 
     * @param domains
     *            domains selection
     * @param bnd
     *            boundary selection
     * @param numLayers
     *            number of layers
     * @param thickness
     *            thickness factor of a layer
     */
    public void addBoundaryLayer(Selection domains, Selection bnd, int numLayers, double thickness) {
        // Only the first listed dimension of each selection is checked; domains must be 2D or 3D
        // and boundaries exactly one dimension lower, otherwise the request is rejected.
        int dim = domains.dimension()[0];
        if (dim < 2 || dim > 3) {
            throw new RuntimeException("Invalid selection");
        }
        int bndDim = bnd.dimension()[0];
        if (bndDim != dim - 1) {
            throw new RuntimeException("Invalid selection");
        }
        addBoundaryLayer(domains.entities(dim), bnd.entities(bndDim), numLayers, thickness);
    }

    /**
     * Adds a boundary layer suggestion
     * 
     * @param domain
     *            domain selection
     * @param bnd
     *            boundary selection
     * @param numLayers
     *            number of layers
     * @param thickness
     *            thickness factor of a layer
     * @param width
     *            specifies the width of a layer
     */
    public void addBoundaryLayerAbsolute(Selection domain, Selection bnd, int numLayers, double thickness, String width) {
        int dim = domain.dimension()[0];
        if (dim < 2 || dim > 3) {
            throw new RuntimeException("Invalid selection");
        }
        int bndDim = bnd.dimension()[0];
        if (bndDim != dim - 1) {
            throw new RuntimeException("Invalid selection");
        }
        addBoundaryLayerAbsolute(domain.entities(dim), bnd.entities(bndDim), numLayers, thickness, width);
    }

    /**
     * Adds a boundary layer suggestion
     * 
     * @param domain
     *            domain selection
     * @param bnd
     *            boundary selection
     * @param numLayers
     *            number of layers
     * @param thickness
     *            thickness factor of a layer
     * @param width
     *            specifies the (relative) width of a layer
     */
    public void addBoundaryLayerRelative(Selection domain, Selection bnd, int numLayers, double thickness, double width) {
        int dim = domain.dimension()[0];
        if (dim < 2 || dim > 3) {
            throw new RuntimeException("Invalid selection");
        }
        int bndDim = bnd.dimension()[0];
        if (bndDim != dim - 1) {
            throw new RuntimeException("Invalid selection");
        }
        // A relative width is given as a stretch factor, with corners fixed to trimming and
        // sharp-corner handling switched on.
        addBoundaryLayer(domain.entities(dim), bnd.entities(bndDim), numLayers, thickness, width, SharpCornersMethod.TRIM, true);
    }

    /**
     * Return the entities to mesh
     */
    @Override
    public int[][] entitiesToMesh() {
        return meshEntities;
    }

    /**
     * Adds an edge distribution
     * 
     * @param edges
     *            edges to distribute
     * @param forward
     *            direction
     * @param edNr
     *            number of elements
     */
    public AutoMeshSuggestion addEdgeDistribution(Selection edges, boolean forward, int edNr) {
        return addEdgeDistribution(edges.entities(1), forward, edNr);
    }

    /**
     * Adds an edge distribution
     * 
     * @param edges
     *            edges to distribute
     * @param forward
     *            direction
     * @param elem
     *            number of elements
     */
    public AutoMeshSuggestion addEdgeDistribution(int[] edges, boolean forward, int elem) {
        if (edgeDistributions == null) {
            edgeDistributions = new ArrayList();
        }
        edgeDistributions.add(new EdgeDistribution(edges, forward, elem));
        return this;
    }

    @Override
    public EdgeDistribution[] getEdgeDistributions() {
        if (edgeDistributions != null) {
            // Returns a fresh array on each call, so callers cannot change the stored list through
            // it; null is returned when nothing was added.
            return edgeDistributions.toArray(new EdgeDistribution[0]);
        }
        return null;
    }

    /**
     * Adds layer domains including possibility to model stacking
     * 
     * @param domainIds
     *            domains belonging to a layer
     * @param layerId
     *            layer ID
     * @param stack
     *            true if layer is a stack of existing solid domain(s)
     * @param stackDomains
     *            domains to be stacked
     */
    public AutoMeshSuggestion addLayeredDomains(int[] domainIds, int layerId, boolean stack, int[] stackDomains) {
        if (layerDomains == null) {
            layerDomains = new ArrayList();
        }

        layerDomains.add(new LayerDomains(domainIds, layerId, stack, stackDomains));
        return this;
    }

    /**
     * Adds layer domains without stacking
     * 
     * @param domainIds
     *            domains belonging to a layer
     * @param layerId
     *            layer ID
     */
    public AutoMeshSuggestion addLayeredDomains(int[] domainIds, int layerId) {
        // A null stack-domain array with stack false marks a layer that is not stacked.
        return this.addLayeredDomains(domainIds, layerId, false, null);
    }

    /**
     * Adds domains to have structured mesh
     * 
     * @param edim
     *            mesh dimension
     * @param entities
     *            geom entities to apply
     */
    public AutoMeshSuggestion requestStructuredMesh(int edim, int[] entities) {
        // Only edim 2 is accepted; a TreeSet drops duplicate ids and keeps them in ascending order
        // across repeated calls.
        if (edim != 2 || entities == null)
            throw new IllegalArgumentException("edim = " + edim);
        if (structuredMeshEntities == null)
            structuredMeshEntities = new TreeSet();
        for (int d : entities) {
            structuredMeshEntities.add(d);
        }
        return this;
    }

    @Override
    public List<LayerDomains> getStructuredLayerDomain() {
        return layerDomains;
    }

    @Override
    public int[] getStructuredMeshEntities(int edim) {
        if (edim != 2)
            throw new IllegalArgumentException("edim = " + edim);
        // Null is returned when nothing was requested, which differs from an empty result.
        if (structuredMeshEntities == null)
            return null;
        CgKey keys = new CgKey();
        for (int d : structuredMeshEntities) {
            keys.add(d);
        }
        return keys.toArray();
    }

    @Override
    public boolean getOptimizeSecondOrder() {
        return secondOrderOptimized;
    }

    @Override
    public boolean getOptimizeAvoidTooSmall() {
        return avoidTooSmall;
    }

    @Override
    public boolean getOptimizeAvoidTooLarge() {
        return avoidTooLarge;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MeshOptimizationLevel getOptimizationLevel() {
        return optimizationLevel;
    }

    /**
     * Flags the mesh for second order optimization
     */
    public AutoMeshSuggestion optimizeSecondOrder() {
        secondOrderOptimized = true;
        return this;
    }

    /**
     * Flags that the mesh has to avoid elements that are too small with regard to one of their sizes
     */
    public AutoMeshSuggestion optimizeAvoidTooSmall() {
        avoidTooSmall = true;
        return this;
    }

    /**
     * Flags that the mesh has to avoid elements that are too large with regard to any of its size
     */
    public AutoMeshSuggestion optimizeAvoidTooLarge() {
        avoidTooLarge = true;
        return this;
    }
    
    /**
     * Controls the mesh optimization level
     * 
     * @param option optimization level {@link MeshOptimizationLevel}
     */
    public AutoMeshSuggestion setOptLevel(MeshOptimizationLevel option) {
        this.optimizationLevel = option;
        return this;
    }
    
}
