/*
 * A reference from a model value to a target Node under a Root, serialized either as an int
 * location or as a model path string. When a target cannot be found while reading, a
 * ResolveReference holding that location or path is queued in the root's reference database, and
 * resolvedTo later fills in the target. setContainer registers the reference with the database
 * once the target is known and the owning node is added. finalDispose unlinks the entry only when
 * refCount, raised by addReference, runs out. Equality and hash follow the resolved target.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.IBinarySerializer;
import com.zentaria.model.data.IXMLSerializer;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.util.classes.IntArrayKey;
import com.zentaria.util.classes.LinkedChain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class DReference extends LinkedChain.Entry
  implements IBinarySerializer, IXMLSerializer, ContainedPrimitive
{

  private Node target;
  private Root root;
  PrimitiveParent container;
  private int refCount = 0;
  public boolean disposed = false;

  /**
   * Ignored when canAddReference returns false. With no previous link, the full setContainer path
   * runs and may register the reference; otherwise only the owner is replaced.
   */
  public void addReference(PrimitiveParent parent)
  {
    if (!canAddReference()) {
      return;
    }
    this.refCount += 1;
    if (previous() == null) {
      setContainer(parent, -1);
    }
    else
      this.container = parent;
  }

  protected boolean canAddReference()
  {
    return true;
  }

  public DReference(Root root)
  {
    this.root = root;
  }

  public DReference(Root root, Node target) {
    this.target = target;
    this.root = root;
  }

  /**
   * The root can be set only once; a second call on a non-null root fails.
   */
  protected void setRoot(Root root) {
    if (this.root != null) {
      throw new IllegalStateException("Cannot change root");
    }
    this.root = root;
  }

  public Node resolve() {
    return this.target;
  }

  /**
   * Re-running setContainer with the current owner lets the new target be registered in the
   * reference database.
   */
  public void resolveTo(Node target) {
    this.target = target;
    if (this.container != null)
      setContainer(this.container, 0);
  }

  @Override
  public boolean checkType(Primitives dtars, Object objData) {
    return objData instanceof DReference;
  }

  @Override
  public void toBinary(Primitives dtars, DataOutputStream stream, Object objData)
    throws IOException
  {
    // Output is a count followed by that many ints, so location [1, 4] writes 2, 1, 4. A null
    // target writes the single value -1, which fromBinary reads back as no target.
    if (this.target != null)
      try {
        int[] loc = this.target.getLocation();
        stream.writeInt(loc.length);
        for (int n : loc)
          stream.writeInt(n);
      }
      catch (IllegalStateException ex)
      {
        // Rewraps the failure with the owner's description so the message shows where the
        // reference lives.
        String where = describe();
        throw new IllegalStateException("Error when serializing reference to: " + 
          this.target + " in " + where, ex);
      }
    else
      stream.writeInt(-1);
  }

  /**
   * Builds "path: type (tag, name)" for a Node owner, inserting "/subType" when there is one, or
   * "path: ClassName" for other owners. The path falls back to "?" if getModelPath throws, and the
   * whole result is "?" with no owner.
   */
  private String describe()
  {
    String where = "";
    if (this.container != null) {
      if ((this.container instanceof Node)) {
        Node node = (Node)this.container;
        if (node.getSubType() == null)
          where = where + node.getType() + " (" + node.tag() + ", " + node.name() + ")";
        else {
          where = where + node.getType() + "/" + node.getSubType() + " (" + node.tag() + ", " + node.name() + ")";
        }
      }
      else {
        where = where + this.container.getClass().getSimpleName();
      }
      String path = "?";
      try {
        path = this.container.getModelPath();
      }
      catch (RuntimeException ignore) {
      }
      where = path + ": " + where;
    } else {
      where = "?";
    }
    return where;
  }

  @Override
  public Object fromBinary(Node parent, Primitives dtars, DataInputStream stream) throws IOException {
    int n = stream.readInt();
    if (n != -1) {
      int[] loc = new int[n];
      for (int i = 0; i < n; i++)
        loc[i] = stream.readInt();
      // A location the root cannot resolve yet is queued for later resolution instead of failing
      // the read.
      this.target = this.root.resolve(loc);
      if (this.target == null)
        this.root.getReferenceDatabase().addToResolve(new ResolveReference(loc));
    }
    return this;
  }

  @Override
  public String toAttribute(Primitives dtars, Object objData)
  {
    if (this.target != null)
      try {
        return this.target.getModelPath();
      }
      catch (IllegalStateException ex) {
        String where = describe();
        throw new IllegalStateException("Error when serializing reference to: " + 
          this.target + " in " + where, ex);
      }
    // An empty string stands for a null target, matching what fromAttribute accepts.
    return "";
  }

  @Override
  public Object fromAttribute(Primitives dtars, String attr)
  {
    // Attribute reading only fills an empty reference; an existing target is never replaced here.
    if (this.target != null)
      throw new IllegalStateException("Cannot change reference");
    if ((attr == null) || (attr.length() == 0)) {
      this.target = null;
      return this;
    }
    this.target = this.root.parseRef(attr);

    if (this.target == null)
      this.root.getReferenceDatabase().addToResolve(new ResolveReference(attr));
    return this;
  }

  @Override
  public String toString() {
    String s = "";
    if (this.disposed)
      s = " [Disposed reference]";
    if (this.target == null)
      return "[null-ref]" + s;
    return "REF: [" + this.target.toString() + "]" + s;
  }

  public boolean isNull()
  {
    return this.target == null;
  }

  @Override
  public Object construct()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isXMLBuilder()
  {
    return false;
  }

  @Override
  public long checkSum(Primitives dtars, Object objData)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Two references are equal when they resolve to the same Node instance, or when both resolve to
   * null. hashCode uses the same target, so the two stay consistent.
   */
  @Override
  public boolean equals(Object obj)
  {
    if ((obj instanceof DReference)) {
      return ((DReference)obj).resolve() == resolve();
    }
    return false;
  }

  @Override
  public final int hashCode()
  {
    Node res = resolve();
    return res == null ? 0 : res.hashCode();
  }


  /**
   * Sets the owner without the registration that setContainer performs.
   */
  public void defineContainer(PrimitiveParent container)
  {
    this.container = container;
  }

  @Override
  public void setContainer(PrimitiveParent container, int index)
  {
    this.container = container;
    try {
      Node p = this.container.getNodeParent();
      // Registration needs a target, no previous link, and an added owning node. An entry
      // registered without a prior addReference counts as one holder. A missing parent node just
      // skips registration.
      if ((this.target != null) && (previous() == null) && 
        (p != null) && (p.isAdded()))
      {
        if (this.refCount == 0) this.refCount = 1;
        this.root.getReferenceDatabase().addReference(this.target, this);
      }
    } catch (ComplexPrimitive.ParentNotFoundException e) {
      // no parent node yet, nothing to register
    }
  }

  @Override
  public void finalDispose()
  {
    // At zero or fewer holders, an entry with a previous link is unlinked and flagged disposed; an
    // entry without one is left unflagged.
    LinkedChain.Link p = previous();
    if (--this.refCount <= 0)
      if (p != null) {
        p.removeNext();
        this.disposed = true;
      }
  }

  /**
   * Pending lookup for the enclosing reference, holding either the path or the binary location,
   * never both.
   */
  public class ResolveReference extends LinkedChain.Entry
  {
    final String path;
    final int[] location;

    public ResolveReference(String path)
    {
      this.path = path;
      this.location = null;
    }

    public ResolveReference(int[] location) {
      this.location = location;
      this.path = null;
    }

    /**
     * Sets the outer target and re-registers it. With duplicateOnly, a PropValuePrim owner whose
     * reference container list differs from the node's container is switched to that container's
     * entity, provided it is a ModelEntityList.
     */
    public void resolvedTo(Node node, boolean duplicateOnly)
    {
      DReference.this.target = node;
      if (DReference.this.container != null) {
        DReference.this.setContainer(DReference.this.container, 0);
      }
      if ((duplicateOnly) && (node != null) && ((DReference.this.container instanceof PropValuePrim))) {
        PropValuePrim pvp = (PropValuePrim)DReference.this.container;
        ModelEntityList referenceContainerList = pvp.getReferenceContainerList();
        if ((referenceContainerList != null) && (referenceContainerList.getNode() != node.getContainer()) && 
          ((node.getContainer().getObjectEntity() instanceof ModelEntityList)))
        {
          pvp.setReferenceContainerList((ModelEntityList)node.getContainer().getObjectEntity());
        }
      }
    }

    @Override
    public String toString()
    {
      if (this.location != null) {
        return "BIN: " + Arrays.toString(this.location);
      }
      return this.path;
    }

    /**
     * Binary locations are keyed through IntArrayKey, paths by their string.
     */
    public Object getKey()
    {
      return this.location != null ? new IntArrayKey(this.location) : this.path;
    }

    /** Takes this pending resolve out of its chain. */
    public void removeMe()
    {
      LinkedChain.Link p = previous();
      if (p != null) {
        p.removeNext();
      }
    }

    /**
     * An unowned reference is unused, a PropValuePrim owner decides for itself, and any other
     * owner counts as using it.
     */
    public boolean isUsed()
    {
      if (DReference.this.container == null)
        return false;
      if ((DReference.this.container instanceof PropValuePrim)) {
        return ((PropValuePrim)DReference.this.container).isUsed(DReference.this);
      }
      return true;
    }
  }

  @Override
  public String getModelPath()
  {
    // Requires an owner; the suffix marks the reference under the owner's path.
    return this.container.getModelPath() + "/@ref";
  }

  public Node getNodeParent() {
    try {
      return this.container != null ? this.container.getNodeParent() : null;
    }
    catch (ComplexPrimitive.ParentNotFoundException e)
    {
    }
    return null;
  }

  public PrimitiveParent getOwner()
  {
    return this.container;
  }

  /**
   * Removed when it has no owner, when the owner is removed, or when the owner no longer holds
   * this reference.
   */
  public boolean isRemoved() {
    if (this.container == null)
      return true;
    if ((this.container.isRemoved()) || (!this.container.hasReference(this))) {
      return true;
    }
    return false;
  }

  /**
   * The copy points at the same target under the new owner, starting with its own holder count.
   */
  public DReference copyReference(PrimitiveParent newContainer)
  {
    DReference dr = new DReference(this.root, resolve());
    dr.setContainer(newContainer, 0);
    return dr;
  }

  @Override
  public void clearInvalidReferences()
  {
    if ((this.target != null) && (this.target.isRemoved()))
      this.target = null;
  }
}
