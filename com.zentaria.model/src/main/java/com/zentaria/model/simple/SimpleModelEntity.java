/*
 * Implements a standalone model entity that keeps its tag, label, active flag, author, version and
 * creation and modification times in plain fields, and reads and writes them as XML attributes. A
 * container set through setParent links it into a model, and getModel and isInModel both go
 * through that container. writeSection flattens the name/value pairs from getAttributes into an
 * element named by getElementName. readAttributes restores the same keys from a parsed attribute
 * map. As an XmlElement it accepts no child elements and, on its own closing tag, hands parsing
 * back to its container, while method and compareWith throw UnsupportedOperationException.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.external.ExternalModelEntity;
import com.zentaria.model.method.ModelEntityMethod;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.XmlElement;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class SimpleModelEntity implements ExternalModelEntity, XmlElement, Serializable{
   private static final long serialVersionUID = 3203358857971570809L;
   private String   tag;
   private String   label;
   /**
    * New entities start active; readAttributes only changes this when the active attribute is
    * present and non-empty.
    */
   private boolean active = true;

   private long     creationTime;
   /**
    * Zero means never modified, and dateModified then falls back to the creation date.
    */
   private long     modificationTime = 0L;
   private String   author;
   private String   modifiedBy = "";
   private String   version;

   /**
    * Set only through setParent and never by either constructor; null means the entity is detached
    * and getModel will throw.
    */
   private ModelEntity parent;


   public SimpleModelEntity(String tag) {
      this.tag = tag;
      // Creation time is stamped in epoch milliseconds at construction.
      creationTime = new Date().getTime();
      author = "";
   }

   /**
    * Copies the descriptive fields of another entity; the parent is not copied, and the active
    * flag keeps its default of true.
    */
   public SimpleModelEntity(ModelEntity entity) {
      this.tag = entity.tag();
      label = entity.label();
      this.creationTime = entity.getEntityCreationTime();
      this.modificationTime = entity.getEntityModifyTime();
      this.author = entity.author();
      this.modifiedBy = entity.lastModifiedBy();
      this.version = entity.version();
   }

   /**
    * Package-private and returns this, so a new child can be attached and passed on in one
    * expression, as the list's startElement does.
    */
   SimpleModelEntity setParent(ModelEntity parent) {
      this.parent = parent;
      return this;
   }

   @Override
   public PrimitiveModelEntity getContainer() {
      return parent;
   }

   public com.zentaria.model.dbimodel.Model getModel() {
      // An entity without a container cannot reach a model, so this throws a RuntimeException
      // rather than returning null.
      if (getContainer() == null) {
         throw new RuntimeException("Found_an_entity_that_doesn't_belong_to_a_model");
      }
      return getContainer().getModel();
   }

   public boolean isInModel() {
      return getContainer()!= null && getContainer().isInModel();
   }

   @Override
   public ModelEntity tag(String tag) {
      this.tag = tag;
      return this;
   }

   @Override
   public String tag() {
      return tag;
   }

   @Override
   public String getTag(){ return tag(); }

   @Override
   public String label() {
      return label;
   }

   public String getUniqueName(String label){
      return label;
   }

   public String getEntityName(){ return label(); }

   public void setEntityName(String name){ label(name); }

   @Override
   public ModelEntity label(String text) {
      label = text;
      return this;
   }

   public SimpleModelEntity active(boolean isActive){
      active = isActive;
      return this;
   }
   public boolean isActive(){
      return active;
   };

   @Override
   public ModelEntity name(String name) {
      return label(name);
   }

   @Override
   public String name(){ return label(); }


   public long getEntityCreationTime() {
      return creationTime;
   }

   public long getEntityModifyTime() {
      return modificationTime;
   }

   public void setEntityModifyTime(long time) {
      modificationTime = time;
   }

   @Override
   public String dateCreated() {
      long time = getEntityCreationTime();
      String creationDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
		DateFormat.MEDIUM).format(new Date(time));
      return creationDate;
   }

   /**
    * Example: a modificationTime of 0 returns the same text as dateCreated; any other value is
    * formatted in the default locale's medium date and time style.
    */
   @Override
   public String dateModified() {
      long time = getEntityModifyTime();

      if (time == 0)
         return dateCreated();

      String modifyDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
		DateFormat.MEDIUM).format(new Date(time));
      return modifyDate;
   }

   @Override
   public String author() {
      return author;
   }

   @Override
   public ModelEntity author(String name) {
      this.author = name;
      return this;
   }

   public void setEntityAuthor(String name) {
      this.author(name);
   }

   @Override
   public String lastModifiedBy() {
      return modifiedBy;
   }

   @Override
   public String version(){
      return version;
   }

   @Override
   public ModelEntity version(String version){
      this.version = version;
      return this;
   }

   public XmlElement startElement(String qName, Map<String, String> atts) {
      throw new IllegalArgumentException("No child tags are supported for SimpleModelEntity");
   }

   /**
    * Returning the container on the matching closing tag moves the parser back up one level; any
    * other closing name yields null.
    */
   @Override
   public XmlElement endElement(String qName) {
      if (getElementName().equals(qName))
         return (XmlElement)getContainer();
      return null;
   }

   @Override
   public void addChild(String qName, XmlElement entity) {}

   /**
    * Adds the getAttributes pairs, then displayString, then the extra name/value pairs. Returns
    * true when the section was opened as multi-line, which means the caller must still close it
    * with endSection.
    */
   protected boolean writeSection(CsXMLWriter xmlWriter, boolean isSingleLine, String...extraAtts){
      AttributesImpl atts = new AttributesImpl();

      //easy way to add strings to an org.xml.sax.helpers.attributes object
      String[] attributes = getAttributes(true);
      for (int i = 0; i < attributes.length-1; i = i+2){
         atts.addAttribute("", "", attributes[i], "CDATA", attributes[i+1]);
      }
      atts.addAttribute("", "", "displayString", "CDATA", getDisplayString());

      // Pairs are read two at a time, so with an odd count the last unpaired name is dropped; for
      // example, three extras add one attribute.
      for (int i = 0; i < extraAtts.length-1; i = i+2){
         atts.addAttribute("", "", extraAtts[i], "CDATA", extraAtts[i+1]);
      }

      xmlWriter.startSection(getElementName(), atts, isSingleLine, false);
      return !isSingleLine;
   }

   /**
    * Anonymous subclasses have an empty simple name, so the superclass name is used instead; an
    * anonymous SimplePropFeature subclass is written as SimplePropFeature.
    */
   protected String getElementName(){
      String name = getClass().getSimpleName();
      if (name.length() > 0)
         return name;
      Class<?> base = getClass().getSuperclass();
      if (base != null)
         return base.getSimpleName();
      return "SimpleModelEntity";
   }

   /**
    * Returns a flat array that alternates attribute name and value. With showDate the times are
    * formatted date strings; without it they are raw epoch milliseconds, the only form
    * readAttributes can parse. version is included only when non-empty.
    */
   protected String[] getAttributes(boolean showDate){
      List<String> strings = new ArrayList<>();
      strings.add("tag");
      strings.add(tag());
      strings.add("name");
      strings.add(name());
      strings.add("active");
      strings.add(String.valueOf(isActive()));
      strings.add("author");
      strings.add(author());
      if (showDate){
         strings.add("creationTime");
         strings.add(dateCreated());
      }else{
         strings.add("creationTime");
         strings.add(String.valueOf(getEntityCreationTime()));
      }
      strings.add("modifiedBy");
      strings.add(lastModifiedBy());
      if (showDate){
         strings.add("modifyTime");
         strings.add(dateModified());
      }else{
         strings.add("modifyTime");
         strings.add(String.valueOf(getEntityModifyTime()));
      }
      if (version() != null && !version().isEmpty()){
         strings.add("version");
         strings.add(version());
      }
      return strings.toArray(new String[strings.size()]);
   }

   /**
    * tag is not read here because the creator already passed it to the constructor. author and
    * modifiedBy are assigned directly, so an absent key leaves them null, while active, both times
    * and version keep their current values when their keys are absent or empty.
    */
   protected void readAttributes(Map<String, String> attributes){
      name(attributes.get("name"));

      String activeStr = attributes.get("active");
      if (null != activeStr && activeStr.length() > 0) {
          active = Boolean.parseBoolean(activeStr);
      }

      author = attributes.get("author");

      // Times are stored as milliseconds
      String creationTimeStr = attributes.get("creationTime");
      // A formatted date string here would make parseLong throw NumberFormatException, so the
      // input must come from getAttributes(false) output.
      if (null != creationTimeStr && creationTimeStr.length() > 0) {
          creationTime = Long.parseLong(creationTimeStr);
      }
      
      modifiedBy = attributes.get("modifiedBy");

      String modifyTimeStr = attributes.get("modifyTime");
      if (null != modifyTimeStr && modifyTimeStr.length() > 0) {
          modificationTime = Long.parseLong(modifyTimeStr);
      }
      
      String version = attributes.get("version");
      if (null != version && !version.isEmpty()){
         this.version = version;
      }
   }
   
   //methods from ModelEntity
   public ModelEntityMethod method(){
      throw new UnsupportedOperationException();
   }

   /**
    * Delegates to UnitUtil on every call; no converter is stored in the entity.
    */
   @Override
   public IUnitConverter getConverter() {
      return UnitUtil.getUnitConverter();
   }

   public boolean compareWith(ModelEntity other, ComparisonResult result){
      throw new UnsupportedOperationException();
   }

}
