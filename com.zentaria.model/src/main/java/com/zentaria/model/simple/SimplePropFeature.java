/*
 * Holds one feature of the model as a detached copy: a type string, an active flag, a property set
 * and an optional list of child features. Values can come from an existing PropFeature, from the
 * typed setters, or from XML parsing through startElement and endElement. The typed getters
 * convert between stored property types on demand and often write the converted value back, so the
 * stored type of a key can change after a read. The feature is written out again as XML, compared
 * against another feature to produce a difference report, or emitted as Java builder calls.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.external.ExternalPropFeature;
import com.zentaria.model.method.PropFeatureMethod;
import com.zentaria.model.method.SelectionEntityMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.helpers.AttributesImpl;

public class SimplePropFeature extends SimpleModelEntity implements ExternalPropFeature, XmlElement, Serializable
{
  /**
   * Fixed serial version for the Serializable contract.
   */
  private static final long serialVersionUID = -4088653503883669919L;
  /**
   * Operation identifier of the feature, set once in either constructor; getOperationID returns it
   * and it is used to create the operation.
   */
  private final String type;
  /**
   * Child features; it stays null until children are copied, parsed or first requested through
   * getFeature.
   */
  private SimplePropFeatureList children;
  /**
   * Owns every property value of this feature; the setters, getters, XML output, comparison and
   * code generation all read or write this one set.
   */
  private final SimplePropSet propSet = new SimplePropSet();
  /**
   * Created on the first getOperation call and reused after that.
   */
  protected IOperation operation;
  /**
   * Mode value handed unchanged to setInFeatureSafe when a duplicate is made.
   */
  private static final int SAFE_DUPLICATE_MODE = 2;

  /**
   * Builds an empty feature whose label starts equal to its tag; it has no properties and no
   * children until they are set.
   */
  public SimplePropFeature(String tag, String microType)
  {
    super(tag);

    label(tag);

    this.type = microType;
  }

  /**
   * Copies another feature, taking its operation ID as the type and copying its active flag and
   * properties. Children are copied only when includeChildren is true and the source has at least
   * one; otherwise the list stays null.
   */
  public SimplePropFeature(PropFeature propFeature, boolean includeChildren)
  {
    super(propFeature);

    this.type = propFeature.getOperationID();

    active(propFeature.isActive());

    copyProperties(propFeature);

    PropFeatureList childList = propFeature.getFeature();

    if ((includeChildren) && (childList.size() > 0))
    {
      this.children = newChildList(childList);
    }
  }

  /**
   * Fills this feature's property set from the source, in one of two ways depending on whether the
   * source's operation declares properties.
   */
  protected void copyProperties(PropFeature source)
  {
    // The operation defines no properties: copy the raw property values one by one
    if (source.getOperation().getPropSet().getAllProperties().length == 0)
    {
      // For each name, the first non-null form wins, checked in this order: scalar string, string
      // matrix, single reference, reference list.
      for (String name : source.properties())
      {
        PropValue val = source.getPropValueInternal(name);

        String scalar = val.getValue();

        if (scalar != null)
        {
          this.propSet.set(name, scalar);
        }
        else
        {
          String[][] str = val.getValueArray();

          if (str != null)
          {
            this.propSet.set(name, str);
          }
          else
          {
            Object ref = val.getReference();

            if ((ref instanceof ModelEntity))
            {
              // Stores a reference as the referenced entity's path string rather than the entity,
              // so the copy does not hold the live object.
              this.propSet.set(name, (Object)ModelEntityUtil.getEntityPath((ModelEntity)ref));
            }
            else
            {
              List refs = val.getReferenceArray();

              List paths = new ArrayList();

              // Elements that are not model entities are skipped, so the stored path list can be
              // shorter than the source list.
              for (Object o : refs)
              {
                if ((o instanceof ModelEntity))
                {
                  paths.add(ModelEntityUtil.getEntityPath((ModelEntity)o));
                }

              }

              this.propSet.set(name, paths);
            }
          }
        }
      }
    }
    else
    {
      // The operation's property definitions drive the copy here, with the source supplying the
      // values.
      this.propSet.loadFrom(source.getOperation().getPropSet(), source);
    }
  }

  /**
   * Narrows the return type of the superclass call so package code gets a SimplePropFeature back.
   */
  SimplePropFeature setParent(SimplePropFeatureList newChildren)
  {
    return (SimplePropFeature)super.setParent(newChildren);
  }

  @Override
  public SelectionEntityMethod method()
  {
    // A new method object is created on each call, wrapping this feature.
    return new PropFeatureMethod(this);
  }

  @Override
  public String getIdentifierName()
  {
    // Features have no identifier name; getIdentifierType reports NONE to match.
    return "";
  }

  /**
   * Each typed setter replaces the stored value and its type for the key and returns this feature
   * so calls can be chained.
   */
  @Override
  public SimplePropFeature set(String key, boolean booleanValue)
  {
    this.propSet.set(key, booleanValue);

    return this;
  }

  @Override
  public SimplePropFeature set(String key, double doubleValue)
  {
    this.propSet.set(key, doubleValue);

    return this;
  }

  @Override
  public SimplePropFeature set(String key, double[] doubleArray)
  {
    this.propSet.set(key, doubleArray);

    return this;
  }

  @Override
  public SimplePropFeature set(String key, double[][] doubleMatrix)
  {
    this.propSet.set(key, doubleMatrix);

    return this;
  }

  @Override
  public SimplePropFeature set(String key, int intValue)
  {
    this.propSet.set(key, intValue);

    return this;
  }

  @Override
  public SimplePropFeature set(String key, int[] integerArray)
  {
    this.propSet.set(key, integerArray);

    return this;
  }

  @Override
  public SimplePropFeature set(String key, String stringValue)
  {
    this.propSet.set(key, stringValue);

    return this;
  }

  @Override
  public SimplePropFeature set(String key, String[] stringArray)
  {
    this.propSet.set(key, stringArray);

    return this;
  }

  @Override
  public SimplePropFeature set(String key, String[][] stringMatrix)
  {
    this.propSet.set(key, stringMatrix);

    return this;
  }

  /**
   * A string array or string matrix is parsed and the int array is stored back in place of the
   * strings, so later reads skip parsing. For a matrix only the first row is used: a matrix with
   * rows {"1","2"} and {"3"} becomes the stored array [1, 2].
   */
  @Override
  public int[] getIntArray(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case STRING_ARRAY:
      int[] intArray = ParseUtil.parseIntArray(prop.getStringArray());

      this.propSet.set(key, intArray);

      return intArray;
    case STRING_MATRIX:
      intArray = ParseUtil.parseIntArray(prop.getStringMatrix()[0]);

      this.propSet.set(key, intArray);

      return intArray;
    }

    return prop.getIntArray();
  }

  /**
   * A string is true only when it equals "on"; any other text, including "off", gives false, and
   * the result replaces the string as a BOOLEAN. ON_OFF values are compared the same way but left
   * as stored.
   */
  @Override
  public boolean getBoolean(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case STRING:
      boolean booleanValue = "on".equals(prop.getString());

      this.propSet.set(key, booleanValue);

      return booleanValue;
    case ON_OFF:
      return "on".equals(prop.getString());
    }

    return prop.getBoolean();
  }

  /**
   * A string is parsed and stored back as a double; an int is widened to a double without changing
   * what is stored.
   */
  @Override
  public double getDouble(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case STRING:
      double doubleValue = ParseUtil.parseDouble(prop.getString());

      this.propSet.set(key, doubleValue);

      return doubleValue;
    case INT:
      return prop.getInt();
    }

    return prop.getDouble();
  }

  /**
   * Never changes the stored value. Numbers and arrays are formatted, arrays joined with ", ", so
   * an int array [1, 2, 3] gives "1, 2, 3"; booleans give "on" or "off".
   */
  @Override
  public String getString(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case DOUBLE:
      return FlStringUtil.valueOf(prop.getDouble());
    case INT:
      return FlStringUtil.valueOf(prop.getInt());
    case INT_ARRAY:
      return FlStringUtil.delimitedString(FlStringUtil.valueOf(prop.getIntArray()), ", ");
    case DOUBLE_ARRAY:
      return FlStringUtil.delimitedString(FlStringUtil.valueOf(prop.getDoubleArray()), ", ");
    case STRING_ARRAY:
      return FlStringUtil.delimitedString(prop.getStringArray(), ", ");
    case BOOLEAN:
      return prop.getBoolean() ? "on" : "off";
    case REFERENCE:
      // A reference path is reduced to the part after its last '/', so "a/b/c" gives "c"; a path
      // without '/' is returned whole, because lastIndexOf gives -1 and substring starts at 0.
      String str = prop.getString();

      return str == null ? null : str.substring(str.lastIndexOf('/') + 1);
    }

    return prop.getString();
  }

  /**
   * A string matrix is parsed from its first row only, and the double array replaces the matrix in
   * the set.
   */
  @Override
  public double[] getDoubleArray(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case STRING_MATRIX:
      double[] doubleValues = ParseUtil.parseDoubleArray(this.propSet.getStringMatrix(key)[0]);

      this.propSet.set(key, doubleValues);

      return doubleValues;
    }

    return prop.getDoubleArray();
  }

  /**
   * A string matrix is parsed row by row and the double matrix is stored back in its place.
   */
  @Override
  public double[][] getDoubleMatrix(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case STRING_MATRIX:
      double[][] doubleMatrix = ParseUtil.parseDoubleMatrix(this.propSet.getStringMatrix(key));

      this.propSet.set(key, doubleMatrix);

      return doubleMatrix;
    }

    return prop.getDoubleMatrix();
  }

  /**
   * Single strings, ints and booleans are wrapped in a one-element array, stored back, then read
   * again from the set. Int and double arrays are converted to strings without storing, and a
   * string matrix is cut down to its first row, which is stored.
   */
  @Override
  public String[] getStringArray(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case STRING:
      String[] string = { this.propSet.getString(key) };

      this.propSet.set(key, string);

      return this.propSet.getStringArray(key);
    case INT:
      string = new String[] { FlStringUtil.valueOf(this.propSet.getInt(key)) };

      this.propSet.set(key, string);

      return this.propSet.getStringArray(key);
    case BOOLEAN:

      string = new String[] { this.propSet.getBoolean(key) ? "on" : "off" };

      this.propSet.set(key, string);

      return this.propSet.getStringArray(key);
    case INT_ARRAY:
      return FlStringUtil.valueOf(prop.getIntArray());


    case STRING_MATRIX:
      String[] stringVector = this.propSet.getStringMatrix(key)[0];

      this.propSet.set(key, stringVector);

      return stringVector;

    case DOUBLE_ARRAY:
      return FlStringUtil.valueOf(prop.getDoubleArray());
    }

    return prop.getStringArray();
  }

  /**
   * Never writes back. One-dimensional arrays become a matrix with one row, and a double matrix is
   * formatted cell by cell.
   */
  @Override
  public String[][] getStringMatrix(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case DOUBLE_MATRIX:
      return FlStringUtil.valueOf(prop.getDoubleMatrix());
    case STRING_ARRAY:
      return new String[][] { prop.getStringArray() };
    case INT_ARRAY:

      return new String[][] { FlStringUtil.valueOf(prop.getIntArray()) };
    case DOUBLE_ARRAY:
      return new String[][] { FlStringUtil.valueOf(prop.getDoubleArray()) };
    }

    return prop.getStringMatrix();
  }

  /**
   * A string is parsed and the int replaces it; any other type is read directly as an int.
   */
  @Override
  public int getInt(String key)
  {
    SimplePropSet.SimpleProp prop = this.propSet.getProp(key);

    switch (prop.type)
    {
    case STRING:
      int intValue = ParseUtil.parseInt(this.propSet.getString(key));

      this.propSet.set(key, intValue);

      return intValue;
    }

    return prop.getInt();
  }

  @Override
  public boolean hasPropValue(String key)
  {
    return this.propSet.hasProp(key);
  }

  /**
   * Same test as hasPropValue: a property counts as present only when the set holds a value for
   * it.
   */
  @Override
  public boolean hasProperty(String name)
  {
    return hasPropValue(name);
  }

  @Override
  public String[] properties()
  {
    return this.propSet.getAllProperties();
  }

  /**
   * Stored references are paths, so resolving them needs the model; a feature outside a model
   * returns null instead of calling getModel, which would throw.
   */
  @Override
  public ModelEntity getPropertyReference(String key)
  {
    return isInModel() ? this.propSet.getReference(getModel(), key) : null;
  }

  /**
   * Outside a model this returns an empty list rather than null.
   */
  @Override
  public List<ModelEntity> getReferenceArray(String key)
  {
    return isInModel() ? this.propSet.getReferenceArray(getModel(), key) : Collections.emptyList();
  }

  /**
   * Creates an empty child list on first access, so calling this also changes what toXML and
   * allChildren see afterwards.
   */
  @Override
  public PropFeatureList getFeature()
  {
    if (this.children == null)
    {
      this.children = newChildList((PropFeatureList)null);
    }

    return this.children;
  }

  /**
   * Makes this feature a child of the given list, its container; returns this feature.
   */
  public SimplePropFeature attachChildren(SimplePropFeatureList<?> parentList)
  {
    setParent(parentList);
    return this;
  }

  /**
   * Wraps an existing list, or with null creates an empty list tagged "feature"; in both cases
   * this feature becomes the list's parent.
   */
  protected SimplePropFeatureList newChildList(PropFeatureList actual)
  {
    return actual != null ? (SimplePropFeatureList)new SimplePropFeatureList(actual).setParentList(this) : (SimplePropFeatureList)new SimplePropFeatureList("feature").setParentList(this);
  }

  @Override
  public String getOperationID()
  {
    return getType();
  }

  /**
   * The operation is looked up from getOperationType and the fixed type only once, then cached in
   * the field.
   */
  @Override
  public IOperation getOperation()
  {
    if (this.operation == null)
    {
      this.operation = OperationManager.create(getOperationType(), getOperationID());
    }

    return this.operation;
  }

  /**
   * Subclasses can override this to have their operation created under another operation type.
   */
  protected OperationType getOperationType()
  {
    return OperationType.DESIGN;
  }

  @Override
  public String getType()
  {
    return this.type;
  }

  /**
   * Membership is decided by walking up the containers; a feature with no container is never in a
   * model.
   */
  @Override
  public boolean isInModel()
  {
    if (getContainer() == null)
    {
      return false;
    }

    return getContainer().isInModel();
  }

  /**
   * Unlike isInModel this throws when there is no container, so callers that may run detached
   * check isInModel first.
   */
  @Override
  public Model getModel()
  {
    if (getContainer() == null)
    {
      throw new RuntimeException("Found an entity that doesn't belong to a model");
    }

    return getContainer().getModel();
  }

  @Override
  public IUnitConverter getConverter()
  {
    return UnitUtil.getUnitConverter();
  }

  /**
   * Returns the child list itself as a single entry, not the individual child features; with no
   * list the result is empty.
   */
  @Override
  public List<PrimitiveModelEntity> allChildren(boolean includeReadonlyNodes)
  {
    if (this.children == null)
    {
      return Collections.emptyList();
    }

    List childList = new ArrayList();

    childList.add(this.children);

    return childList;
  }

  @Override
  public boolean isInitializing()
  {
    return false;
  }

  @Override
  public boolean isDuplicating()
  {
    return false;
  }

  /**
   * Copies properties from the original through the safe setter only when it is a PropFeature; any
   * other entity leaves this feature unchanged.
   */
  @Override
  public void createDuplicate(ModelEntity original)
  {
    if ((original instanceof PropFeature))
    {
      getSimplePropSet().setInFeatureSafe((PropFeature)original, SAFE_DUPLICATE_MODE, true);
    }
  }

  /**
   * With initDefault set, nothing is copied; otherwise this feature's properties are applied to
   * the initial feature.
   */
  @Override
  public void createReset(PropFeature initial, boolean initDefault)
  {
    if (initDefault)
    {
      return;
    }

    getSimplePropSet().setInFeature(initial);
  }

  @Override
  public void postCreateReset(PropFeature initial)
  {
  }

  /**
   * The default name is the description of the operation, which may create the operation on first
   * use.
   */
  @Override
  public String getDefaultName()
  {
    return getOperation().getDescription();
  }

  @Override
  public String getDisplayString()
  {
    return method().getStyledDisplayString(false).getPlainText();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();

    sb.append("Tag = ").append(tag()).append("\n");

    sb.append("Name = ").append(name()).append("\n");

    sb.append("Type = ").append(this.type).append("\n");

    if (getContainer() != null)
    {
      sb.append("Parent = ").append(getContainer().getTag()).append("\n");
    }
    else
    {
      sb.append("No parent\n");
    }

    sb.append("Path = ").append(ModelEntityUtil.getShortEntityPath(this, true, false));

    return sb.toString();
  }

  /**
   * Another SimplePropFeature is equal only when tag, name, type, active flag, property set and
   * child lists all match; other objects go to the superclass check.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof SimplePropFeature))
    {
      return super.equals(obj);
    }

    SimplePropFeature that = (SimplePropFeature)obj;

    // The active test is true when both flags are equal: with one active and one inactive, !true ^
    // false is false.
    return (this.tag() == null ? that.tag() == null : this.tag().equals(that.tag())) && (this.name() == null ? that.name() == null : this.name().equals(that.name())) && (this.type == null ? that.type == null : this.type.equals(that.type)) && (!this.isActive() ^ that.isActive()) && (this.propSet.equals(that.propSet)) && (SimpleUtil.listEquals(this.children, that.children));
  }

  public SimplePropSet getSimplePropSet()
  {
    return this.propSet;
  }

  /**
   * The entity is cast to PropFeature, so any other entity type throws. Returns true when any
   * attribute, property or child differs, and writes a report section to result only in that case.
   */
  @Override
  public boolean compareWith(ModelEntity entity, ComparisonResult result)
  {
    PropFeature that = (PropFeature)entity;

    boolean hasDifferences = false;

    AttributesImpl differences = new AttributesImpl();

    AttributesImpl remote = new AttributesImpl();

    // Every attribute of the other feature is recorded here, whether or not it differs.
    remote.addAttribute("", "", "tag", "CDATA", that.tag());

    remote.addAttribute("", "", "name", "CDATA", that.label());

    remote.addAttribute("", "", "type", "CDATA", that.getType());

    remote.addAttribute("", "", "active", "CDATA", String.valueOf(that.isActive()));

    remote.addAttribute("", "", "creationDate", "CDATA", that.dateCreated());

    remote.addAttribute("", "", "author", "CDATA", that.author());

    remote.addAttribute("", "", "modifiedBy", "CDATA", that.lastModifiedBy());

    remote.addAttribute("", "", "modificationDate", "CDATA", that.dateModified());

    // Each differing attribute is stored with the other feature's value.
    if (that.tag() == null ? tag() != null : !that.tag().equals(tag()))
    {
      differences.addAttribute("", "", "tag", "CDATA", that.tag());

      hasDifferences = true;
    }

    if (that.label() == null ? label() != null : !that.label().equals(label()))
    {
      differences.addAttribute("", "", "name", "CDATA", that.label());

      hasDifferences = true;
    }

    if (that.getType() == null ? getType() != null : !that.getType().equals(getType()))
    {
      differences.addAttribute("", "", "type", "CDATA", that.getType());

      hasDifferences = true;
    }

    if (this.isActive() ^ that.isActive())
    {
      differences.addAttribute("", "", "active", "CDATA", String.valueOf(that.isActive()));

      hasDifferences = true;
    }

    if (that.author() == null ? author() != null : !that.author().equals(author()))
    {
      differences.addAttribute("", "", "author", "CDATA", String.valueOf(that.author()));

      hasDifferences = true;
    }

    // Property and child differences are first written into a child result so they can be placed
    // inside this feature's section after its attribute sections.
    ComparisonResult tmp = result.createChild();

    if ((that instanceof SimplePropFeature))
    {
      SimplePropFeature thatSimple = (SimplePropFeature)that;

      // Two simple features compare their property sets directly; otherwise the other feature's
      // values are read through its operation's property definitions.
      hasDifferences |= this.propSet.writeDifferences(thatSimple.getSimplePropSet(), tmp, null);
    }
    else {
      hasDifferences |= this.propSet.writeDiffXML(that.getOperation().getPropSet(), that, tmp);
    }

    // getFeature is used for both sides so a missing child list compares as an empty one; this
    // creates the local list if absent.
    hasDifferences |= ((SimplePropFeatureList)getFeature()).compareWith(that.getFeature(), tmp);

    // The icon set depends on which modify time is larger; with equal times the second icon of
    // each pair is used.
    boolean remoteNewer = getEntityModifyTime() > that.getEntityModifyTime();

    String conflictIcon = remoteNewer ? "builder_compare_replace_remote.png" : "builder_compare_replace_local.png";

    String incomingIcon = remoteNewer ? "builder_compare_delete_remote.png" : "builder_compare_add_local.png";

    String outgoingIcon = remoteNewer ? "builder_compare_add_remote.png" : "builder_compare_delete_local.png";

    if (hasDifferences)
    {
      result.startSection(getElementName(), new String[] { "tag", this.tag(), "name", this.name(), "type", this.getType(), "active", String.valueOf(this.isActive()), "displayString", this.getDisplayString(), "creationDate", this.dateCreated(), "modificationDate", this.dateModified(), "author", this.author(), "modifiedBy", this.lastModifiedBy() });
      if (remote.getLength() > 0)
      {
        remote.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Remote_attributes"));

        result.startSection("RemoteAttributes", remote, true, false);
      }

      if (differences.getLength() > 0)
      {
        differences.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));

        differences.addAttribute("", "", "icon", "CDATA", conflictIcon);

        result.startSection("Difference", differences, true, false);
      }

      // The child result is flushed before its text is read, and its icon placeholders are then
      // replaced with the chosen file names.
      tmp.flush();

      String textBlock = tmp.getText().replace("$icon_conflict$", conflictIcon).replace("$icon_incoming$", incomingIcon).replace("$icon_outgoing$", outgoingIcon);

      if (textBlock.trim().length() > 0)
      {
        result.writeRawData(textBlock);
      }

      result.endSection();
    }

    return hasDifferences;
  }

  /**
   * An empty child list is passed to the superclass as if already written. Children are written
   * and the section closed only when the superclass call returns true; this method returns false
   * in every case.
   */
  @Override
  protected boolean writeSection(CsXMLWriter topWriter, boolean alreadyWritten, String... notToBeWritten)
  {
    SimplePropFeatureList children = (SimplePropFeatureList)getFeature();

    if (super.writeSection(topWriter, (alreadyWritten) || (children.size() == 0), notToBeWritten))
    {
      children.writeSection(topWriter, false, new String[0]);

      topWriter.endSection();
    }

    return false;
  }

  /**
   * Writes one element holding this feature's attributes, with properties first and children
   * after.
   */
  public final void toXML(CsXMLWriter writer) {
    writer.startSection(getElementName(), getAttributes(false));

    writeContents(writer);

    writer.endSection();
  }

  protected void writeContents(CsXMLWriter writer)
  {
    this.propSet.writeXML(writer);

    if (this.children != null)
    {
      this.children.toXML(writer);
    }
  }

  /**
   * The superclass array is read as name, value pairs and must hold at least four entries, or
   * arraycopy throws. With six entries the result has eight: the first four, then "type" and its
   * value, then the last two.
   */
  @Override
  protected String[] getAttributes(boolean includeSelection)
  {
    String[] attributes = super.getAttributes(includeSelection);

    String[] modifiedAttributes = new String[attributes.length + 2];

    // Insert the type attribute after the first two name/value pairs
    System.arraycopy(attributes, 0, modifiedAttributes, 0, 4);

    modifiedAttributes[4] = "type";

    modifiedAttributes[5] = this.type;

    System.arraycopy(attributes, 4, modifiedAttributes, 6, attributes.length - 4);

    return modifiedAttributes;
  }

  /**
   * A missing or unrecognised "active" attribute makes the feature inactive, since Boolean.valueOf
   * gives false for anything but "true".
   */
  @Override
  protected void readAttributes(Map<String, String> attributes)
  {
    super.readAttributes(attributes);

    active(Boolean.valueOf(attributes.get("active")));
  }

  /**
   * A "PropSet" element is handed to the property set, which receives this feature under a marker
   * key and returns the handler. Any other element name creates a new child list that replaces the
   * current one and becomes the handler.
   */
  @Override
  public XmlElement startElement(String name, Map<String, String> attributes)
  {
    if ("PropSet".equals(name)) {
      return this.propSet.set("#XMLparent#", this);
    }
    this.children = ((SimplePropFeatureList)SimpleUtil.createClass(name, attributes.get("tag")));

    this.children.setParentList(this);

    return this.children;
  }

  /**
   * Parsing returns to this feature when the superclass has no other element to go back to.
   */
  @Override
  public XmlElement endElement(String name)
  {
    XmlElement parentClass = super.endElement(name);

    return parentClass != null ? parentClass : this;
  }

  /**
   * Generates Java builder calls that rebuild this feature: its label, the active flag only when
   * it is off, its properties, then a helper method for its children.
   */
  public void writeJavaCode(InternalJavaBackend out)
    throws IOException
  {
    out.writeMethodCall("feature", "label", label());

    if (!this.isActive())
    {
      out.writeMethodCall("feature", "active", this.isActive());
    }

    SimplePropSet proplist = getSimplePropSet();

    List simpleProperties = new ArrayList();

    for (String key : proplist.getAllProperties())
    {
      Property.PropertyType type = proplist.getPropertyType(key);

      SimplePropSet.SimpleProp prop = proplist.getProp(key);

      // Composite properties are written one call each, with their value and other types taken
      // from their attribute form.
      if (prop.isComposite())
      {
        AttributesImpl att = prop.toAttributes();

        out.writeMethodCall(null, "set", "feature".toCharArray(), key, "type", type.name(), "value", att.getValue("value"), "otherTypes", att.getValue("otherTypes"));

      }
      else
      {
        // Plain typed values are collected as key, value pairs so they can go out in one setAll
        // call.
        switch (type) { case STRING:
        case ON_OFF:
          simpleProperties.add(key);
          simpleProperties.add(proplist.getString(key)); break;
        case DOUBLE:
          simpleProperties.add(key);
          simpleProperties.add(Double.valueOf(proplist.getDouble(key))); break;
        case INT:
          simpleProperties.add(key);
          simpleProperties.add(Integer.valueOf(proplist.getInt(key))); break;
        case STRING_ARRAY:
          simpleProperties.add(key);
          simpleProperties.add(proplist.getStringArray(key)); break;
        case STRING_MATRIX:
          simpleProperties.add(key);
          simpleProperties.add(proplist.getStringMatrix(key)); break;
        case INT_ARRAY:
          simpleProperties.add(key);
          simpleProperties.add(proplist.getIntArray(key)); break;
        case DOUBLE_ARRAY:
          simpleProperties.add(key);
          simpleProperties.add(proplist.getDoubleArray(key)); break;
        case DOUBLE_MATRIX:
          simpleProperties.add(key);
          simpleProperties.add(proplist.getDoubleMatrix(key)); break;
        case BOOLEAN:
          simpleProperties.add(key);
          simpleProperties.add(Boolean.valueOf(proplist.getBoolean(key))); break;
        // References are written one call each using their stored value attribute.
        case REFERENCE:
        case REFERENCE_ARRAY:
          AttributesImpl att = prop.toAttributes();

          out.writeMethodCall(null, "set", "feature".toCharArray(), key, "type", type.name(), "value", att.getValue("value"));

          break;
        // Types not listed here produce a warning and are left out of the output.
        default:
          FlLogger.warning("Ignored property with name '" + key + "' and type '" + type.name() + "'"); }

      }
    }
    if (simpleProperties.size() > 0)
    {
      // The receiver name goes first in the argument list, ahead of the collected pairs.
      simpleProperties.add(0, "feature".toCharArray());

      out.writeMethodCall(null, "setAll", simpleProperties.toArray());
    }

    // Children go into a separate private method named after the current method and this feature's
    // tag, called with the variable for the child list.
    if ((this.children != null) && (this.children.size() > 0))
    {
      String varName = out.getMethodCall("feature", "getFeature");

      String methodName = out.getCurrentMethod() + "_" + this.tag() + "_list";

      out.writeMethodCall(null, methodName, new Object[] { varName.toCharArray() });

      out.startMethod("private", "void", methodName, false, new String[] { "PropFeatureList<? extends PropFeature> list" });

      this.children.writeJavaCode(out);

      out.endMethod();
    }
  }

  /**
   * The scope is fixed as "root" for every feature, so the short and full dotted scope are both
   * "root.".
   */
  @Override
  public String shortScopeDot()
  {
    return scopeDot();
  }

  @Override
  public String scope()
  {
    return "root";
  }

  @Override
  public String scopeDot()
  {
    return scope() + ".";
  }

  @Override
  public ModelEntity.IdentifierType getIdentifierType()
  {
    return ModelEntity.IdentifierType.NONE;
  }

  /**
   * Removes the value for the name from the property set.
   */
  public void clearProperty(String name)
  {
    getSimplePropSet().remove(name);
  }

  @Override
  public boolean isValidExternal()
  {
    return true;
  }

  /**
   * Converts the stored property for the key to its string form through the property itself.
   */
  @Override
  public String getStringKey(String key)
  {
    return getSimplePropSet().getProp(key).convertToString();
  }

  /**
   * Walks the feature tree depth first with a stack. Children are pushed in order, so the last
   * child is visited first: with children A and B the result lists B and its descendants before A.
   */
  @Override
  public List<PropFeature> getAllFeatureContents(boolean asBuildList)
  {
    Stack stack = new Stack();

    List res = new ArrayList();

    stack.add(this);

    while (!stack.empty())
    {
      PropFeature feat = (PropFeature)stack.pop();

      // The starting feature is put in the result only when asBuildList is true; all its
      // descendants are always included.
      if ((feat != this) || (asBuildList))
      {
        res.add(feat);
      }

      for (PropFeature child : feat.getFeature())
      {
        stack.add(child);
      }
    }

    return res;
  }
}
