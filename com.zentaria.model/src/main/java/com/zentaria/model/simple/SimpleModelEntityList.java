/*
 * Extends the simple entity into a container of child entities keyed by tag and kept in insertion
 * order, with lookup, position, unique-tag and removal helpers. During XML parsing, startElement
 * creates each child from its element name, attaches it and fills it from its attributes, so
 * children are added there rather than in addChild. compareWith diffs this list against another
 * list tag by tag. It finds children present on one side only, children whose creation times
 * differ, and changes of order, and writes them as nested sections into the comparison result.
 * writeSection and toXML serialise the list together with its children.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.external.ExternalModelEntityList;
import com.zentaria.model.method.ModelEntityListMethod;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.FlLocale;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.xml.sax.helpers.AttributesImpl;

public class SimpleModelEntityList <T extends ModelEntity> extends SimpleModelEntity implements ExternalModelEntityList<T>{
    private static final long serialVersionUID = -9010914507776989601L;
    /**
     * Created lazily on the first add; null means no child was ever added, and every accessor
     * treats that as empty.
     */
    private Map<String, T> children;

    public SimpleModelEntityList(String tag){
       super(tag);
    }

    /**
     * Keys the child by its own tag; a second child with the same tag throws a RuntimeException
     * and the first one stays in place.
     */
    protected void addEntity(T entity){
       if (children == null)
          children = new LinkedHashMap<>();
       if (children.containsKey(entity.tag())){
          throw new RuntimeException("A feature with " +
                "tag '" + entity.tag() + "' already exists in the list");
       }
       children.put(entity.tag(), entity);
    }

    /**
     * Keys the child by the given name rather than by the child's tag, so the stored key and
     * entity.tag() can differ.
     */
    public void addChild(String qName, T entity){
       if (children == null)
          children = new LinkedHashMap<>();
       if (children.containsKey(qName )){
          throw new RuntimeException("A feature with " +
                "tag '" + entity.tag() + "' already exists in the list");
       }
       children.put(qName, entity);
    }

    SimpleModelEntityList setParentList(ModelEntity parent){
       return (SimpleModelEntityList)super.setParent(parent);
    }

    /**
     * Returns a new list of the children whose isActive is true, in insertion order, or an empty
     * list when there are no children.
     */
    public List<T> getActiveList(){
       if (children ==null)
          return Collections.emptyList();
       List<T> active = new ArrayList<>(children.size());
       for (ModelEntity entity: children.values()){
          if (entity.isActive())
             active.add((T)entity);
       }
       return active;
    }

    public Iterator<T> iterator(){
       if (children == null)
          return Collections.<T>emptyList().iterator();
       return children.values().iterator();
    }

    public String[] tags(){
       return children != null ? children.keySet().toArray(new String[children.size()]) : new String[0];
    }

    public T get(String tag){
       return children != null ? children.get(tag) : null;
    }

    public boolean hasTag(String tag){
       return children != null && children.containsKey(tag) ? true : false;
    }

    public int size(){
       return children != null ? children.size() : 0;
    }

    /**
     * Counts keys in insertion order; for tags a, b, c, index("c") is 2. An absent tag returns -1
     * without iterating.
     */
    public int index(String tag){
       int index = -1;
       if (children != null && children.containsKey(tag)) {
          Iterator<String> it = children.keySet().iterator();
          while (it.hasNext()) {
             index++;
             String childTag = it.next();
             if (childTag.equals(tag))
                return index;
          }
       }
       return index;
    }

    /**
     * Returns a new list holding every child in insertion order.
     */
    public List<PrimitiveModelEntity> allChildren(boolean sort){
       List<PrimitiveModelEntity> children = new ArrayList<>();
       if (this.children != null)
          children.addAll(this.children.values());
       return children;
    }

    public String getDisplayString() {
          return FlLocale.getString("Children");
    }

    /**
     * Appends 1, 2 and so on until the tag is free: if "x" and "x1" exist, "x2" is returned, and a
     * tag that is already free is returned unchanged.
     */
    public String uniquetag(String tag){
       String uniqueTag = tag;
       for (int counter = 0; hasTag(uniqueTag); counter++) {
          uniqueTag = tag + String.valueOf(counter + 1);
       }
       return uniqueTag;
    }

    public void remove(String tag){
       if (children != null)
          children.remove(tag);
    }

    public void clear() {
       if (children != null)
          children.clear();
    }

    // Methods for writing/ reading the model tree
    public void toXML(CsXMLWriter writer){
       // Only SimplePropFeature children are written; children of other types are left out of the
       // output.
       writer.startSection(getElementName(), new String[] {"tag", tag() });
       if (children != null) {
          for (ModelEntity entity : children.values()) {
             if (entity instanceof SimplePropFeature) {
                SimplePropFeature feature = (SimplePropFeature) entity;
                feature.toXML(writer);
             }
          }
       }
       writer.endSection();
    }

    /**
     * Creates the child from its element name, passing the tag and, when present, the type as
     * constructor arguments. The parent is set before the child is added, and readAttributes runs
     * afterwards. Returning the child makes the parser route nested elements to it, and a
     * duplicate tag throws from addEntity.
     */
    @Override
    public XmlElement startElement(String qName, Map<String, String> atts){
       String[] attributes;
       if (atts.containsKey("type"))
          attributes = new String[] {atts.get("tag"), atts.get("type")};
       else
          attributes = new String[] {atts.get("tag")};
       SimpleModelEntity newChild = (SimpleModelEntity)SimpleUtil.createClass(qName, attributes);
       addEntity((T) newChild.setParent(this));
       newChild.readAttributes(atts);
       return newChild;
    }

    @Override
    public void addChild(String qName, XmlElement entity) {
       //already done by startElement
    }

       /**
        * Lists are equal when their tags match (two nulls count as a match) and when neither has a
        * child map or both maps are equal; any other type falls back to Object identity.
        */
       @Override
    public boolean equals(Object o) {
       if (o instanceof SimpleModelEntityList) {
          SimpleModelEntityList other = (SimpleModelEntityList) o;
          return (this.tag() == null ? other.tag() == null
                : this.tag().equals(other.tag()))
                && (children == null && other.children == null || children != null && children.equals(other.children));
       }
       return super.equals(o);
    }

    @Override
    public String toString() {
       StringBuilder ret = new StringBuilder();
       ret.append("Tag = ").append(tag()).append("\n");
       if (getContainer() != null)
          ret.append("Parent = ").append(getContainer().getTag()).append("\n");
       else
          ret.append("No parent\n");
       return ret.toString();
    }


    /**
     * The returned helper compares only the children whose includeInComparison is true, keeping
     * insertion order; entities that are not a SimpleModelEntityList use the default collection.
     */
    @Override
    public ModelEntityListMethod method(){
        return new ModelEntityListMethod(this) {
           @Override
           protected Map<String, ModelEntity> collectComparableChildren(ModelEntity entity) {
              if (entity instanceof SimpleModelEntityList) { // Only compare children that should be compared.
                 SimpleModelEntityList<?> sl = (SimpleModelEntityList) entity;
                 if (sl.children == null) return Collections.emptyMap(); // 'children' is null because no children have been added
                 return sl.children.entrySet().stream()
                       .filter(e -> e.getValue().includeInComparison())
                       .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue(), (v1,v2) -> v2, LinkedHashMap::new));
              }
              else return super.collectComparableChildren(entity);
           }
        };
    }

   /**
    * Returns true when any difference is found and, in that case only, writes one section for this
    * list into sr. The code below casts local children to SimplePropFeature, which the fallback
    * above guarantees, and it requires other to be a ModelEntityList.
    */
   @Override
   public boolean compareWith(ModelEntity other, ComparisonResult sr){
      //If one of the children is not a SimplePropFeature fall back to the generic comparison
      if (children != null) {
         if (children.values().stream().anyMatch(e -> !(e instanceof SimplePropFeature)))
         { return method().compareWith(other, sr); }
      }

      ModelEntityList<?> other_list = (ModelEntityList) other;
      AttributesImpl attributes;
      boolean undo = false;
      AttributesImpl attr = new AttributesImpl();

      // A differing tag is recorded as an attribute difference only when the other side is a
      // SimplePropFeatureList.
      if ((other instanceof SimplePropFeatureList)
              && this.tag() != null && other_list.tag() != null && !other_list.tag().equals(this.tag())) {
         attr.addAttribute("", "", "tag", "CDATA", other_list.tag());
         undo = true;
      }

      String[] local_tags = tags();
      String[] remote_tags = other_list.tags();
      Collection<String> map_local_remote = new LinkedHashSet<>(local_tags.length);
      // Maps each remote tag to its position; matched tags are removed in the loop below, so
      // afterwards the map holds only the remote-only tags.
      Map<String, Integer> map_remote_data = new LinkedHashMap<>(remote_tags.length);
      Collection<String> conflict_both = new HashSet<>(local_tags.length);
      Map<Integer, Integer> order_difference = new LinkedHashMap<>();

      for (int i = 0; i < remote_tags.length; ++i)
         map_remote_data.put(remote_tags[i], i);

      // Output from matched children goes into this separate result and is copied into sr only at
      // the end, inside this list's section.
      final ComparisonResult child_result = sr.createChild();

      for (int i = 0; i < local_tags.length; i++) {
         String child_tag = local_tags[i];
         if (map_remote_data.remove(child_tag) != null) {
            SimplePropFeature child_local = (SimplePropFeature) get(child_tag);
            ModelEntity child_remote = other_list.get(child_tag);
            // When creation times differ, the child is compared into a throwaway result, and a
            // difference makes it a conflict listed in full on both sides. With ignoreCreationTime
            // set or equal times, the detailed output goes to child_result instead.
            if (!sr.ignoreCreationTime &&
                    child_local.getEntityCreationTime() != child_remote.getEntityCreationTime()) {
               if (child_local.compareWith(child_remote, sr.createChild()))  // -> key_conflict
               {
                  undo = true;
                  conflict_both.add(child_tag);
               }
            }
            else
               undo |= child_local.compareWith(child_remote, child_result);
        }
        else {
           // Item exists in local but not in remote
           undo = true;
           map_local_remote.add(child_tag);
        }
   }
   // Children found only on the remote side are enough on their own to report a difference.
   if (map_remote_data.size() > 0)
       undo = true;

   // Skips tags present on one side only and pairs the rest in order. Example: local a, b against
   // remote b, a pairs a with b at (0,0) and b with a at (1,1), so both positions are recorded as
   // order differences.
   for (int r=0, l=0; l < local_tags.length && r < remote_tags.length; ) {
        if (map_local_remote.contains(local_tags[l]))  // children only exist in local
           ++l;
       else if (map_remote_data.containsKey(remote_tags[r]))  // children only exist in remote
           ++r;
       else { // children exist in both remote and local
           if (!local_tags[l].equals(remote_tags[r])) { // -> order difference
             order_difference.put(l,r);
             undo = true;
          }
           ++l; ++r;
       }
   }

   // Section order: the list header, then attribute, order, local-only, remote-only and conflict
   // differences, then the buffered child output, and finally the closing endSection.
   if (undo) {
         sr.startSection(getElementName(), new String[]{"tag", tag(), "displayString", getDisplayString(),
                 "creationDate", dateCreated(), "modificationDate", dateModified(), "author", author(),
                 "modifiedBy", lastModifiedBy()});
         if (attr.getLength() > 0) {
             attr.addAttribute("", "","Description", "CDATA", FlLocale.getString("Attributes_differ"));
             attr.addAttribute("", "", "icon", "CDATA", "builder_compare_conflict.png");
             sr.startSection("Difference", attr, true, false);
         }

         if (!order_difference.isEmpty()) {
             sr.startSection("Difference",
                     new String[]{"Description", FlLocale.getString("Order_differ"),
                             "icon", "builder_compare_conflict.png"});
             // Every local tag is listed with its position; the remote side shows the paired tag
             // for a reordered entry, the same tag for an unchanged one, and position -1 for a
             // local-only tag.
             for (int l=0; l < local_tags.length; ++l) {
                     attributes = new AttributesImpl();
                     String local_tag = local_tags[l];
                     ModelEntity child_local = get(local_tag);
                     sr.startSection("Item", new String[]{"name", local_tag, "value", child_local.getDisplayString(), "pos", String.valueOf(l)});
                     Integer r = order_difference.get(l);
                     if (r != null) {
                         String remote_tag = remote_tags[r];
                         ModelEntity child_remote = other_list.get(remote_tag);
                         attributes.addAttribute("", "", "name", "CDATA", remote_tag);
                         attributes.addAttribute("", "", "value", "CDATA", child_remote.getDisplayString());
                         attributes.addAttribute("", "", "pos", "CDATA", String.valueOf(r));
                     }
                     else {
                         if (!map_local_remote.contains(local_tag)) { // same position on both sides
                             attributes.addAttribute("", "", "name", "CDATA", local_tag);
                             attributes.addAttribute("", "", "value", "CDATA", child_local.getDisplayString());
                             attributes.addAttribute("", "", "pos", "CDATA", String.valueOf(l));
                         }
                         else { // only exists in local
                             attributes.addAttribute("", "", "name", "CDATA", "");
                             attributes.addAttribute("","", "value", "CDATA", FlLocale.getString("Does_not_exist"));
                             attributes.addAttribute("","", "pos", "CDATA", "-1");
                         }
                     }
                     sr.startSection("Difference", attributes, true, false);
                     sr.endSection();
             }
             sr.endSection();
         }

         if (!map_local_remote.isEmpty()) {
            sr.startSection("Difference", new String[]{"Description", FlLocale.getString("Items_that_only_exist_in_local_file"),
                 "icon", "builder_compare_outgoing.png", "isLocal", "true"});
            writeLocalFeatures(sr, map_local_remote);
            sr.endSection();
         }

         if (!map_remote_data.isEmpty()) {
            sr.startSection("Difference", new String[]{"Description", FlLocale.getString("Items_that_only_exist_in_remote_file"),
                 "icon", "builder_compare_incoming.png", "isLocal", "false"});
            writeRemoteFeatures(other_list, sr, map_remote_data.keySet());
            sr.endSection();
         }

         if (!conflict_both.isEmpty()) {
            sr.startSection("Difference", new String[]{"Description", FlLocale.getString("Items_that_exist_in_both_files_but_are_not_the_same"),
                 "icon", "builder_compare_fatal_conflict.png"});
            sr.startSection("Conflict", new String[]{"Description", FlLocale.getString("Local_file"),
                 "icon", "builder_compare_outgoing.png", "isLocal", "true"});
            writeLocalFeatures(sr, conflict_both);
            sr.endSection();
            sr.startSection("Conflict", new String[]{"Description", FlLocale.getString("Remote_file"),
                 "icon", "builder_compare_incoming.png", "isLocal", "false"});
            writeRemoteFeatures(other_list, sr, conflict_both);
            sr.endSection();
            sr.endSection();
         }

          // Child features wrote to a separate stream: write it here.
         child_result.flush();
         // Whitespace-only content means no child reported anything, so nothing is written.
         String temp = child_result.getContent();
         if (temp.trim().length() > 0) {
            sr.writeRawData(temp);
         }
         sr.endSection();
    }

    return undo;
   }

   /**
    * Tags whose remote entity is neither a SimplePropFeature nor a PropFeature are skipped. Each
    * section that is written carries the child's full serialised XML in the xmlSerialization
    * attribute, and a wrapped feature is named SimplePropFeature because its class is anonymous.
    */
   void writeRemoteFeatures(ModelEntityList<? extends ModelEntity> other, CsXMLWriter writer, Collection<String> items){
      for (String tag : items) {
         //a PropFeature that is not a SimplePropFeature is wrapped in a SimplePropFeature so it can be written
         final ModelEntity child_remote = other.get(tag);
         SimplePropFeature feature = null;
         if (child_remote instanceof SimplePropFeature){
            feature = (SimplePropFeature)child_remote;
         }else if (child_remote instanceof PropFeature){
            feature = new SimplePropFeature((PropFeature)child_remote, true){
               @Override
               public PrimitiveModelEntity getContainer() {
                  return other;
               }
            };
         }
         if (feature != null) {
            String data = toXmlString(feature);
            feature.writeSection(writer, false, "xmlSerialization", data);
         }
      }
   }

   /**
    * Every tag must refer to a local SimplePropFeature; compareWith passes only tags taken from
    * this list after its type check.
    */
   void writeLocalFeatures(CsXMLWriter writer, Collection<String> items){
      for (String tag : items) {
         final SimplePropFeature child_local = (SimplePropFeature)get(tag);
         String data = toXmlString(child_local);
         child_local.writeSection(writer, false, "xmlSerialization", data);
      }
   }

   /**
    * Serialises the feature as a complete XML document in memory and returns it as text, ready to
    * be embedded as an attribute value.
    */
   protected String toXmlString(SimplePropFeature feature) {
      StringWriter strW = new StringWriter();
      BufferedWriter buf = new BufferedWriter(strW);
      CsXMLWriter temp = new CsXMLWriter(buf);
      temp.startDocument();
      feature.toXML(temp);
      temp.endDocument();
      return strW.toString();
   }

   /**
    * Produces the same pairs as the entity version minus name and active, so a list's section
    * carries neither of them.
    */
   protected String[] getAttributes(boolean showDate){
      List<String> strings = new ArrayList<>();
      strings.add("tag");
      strings.add(tag());
      strings.add("author");
      strings.add(author());
      if(showDate) {
          strings.add("creationTime");
          strings.add(dateCreated());
      } else {
          strings.add("creationTime");
          strings.add(String.valueOf(getEntityCreationTime()));
      }
      strings.add("modifiedBy");
      strings.add(lastModifiedBy());
      if(showDate) {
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
    * Forces a single-line element when the list is empty. When the section stays open, each child
    * is written as a multi-line section and the list's section is closed here, so false is
    * returned in both cases and callers must not close it again.
    */
   @Override
   protected boolean writeSection(CsXMLWriter xmlWriter, boolean isSingleLine, String...extraAtts){
      if (super.writeSection(xmlWriter, isSingleLine || (size() == 0), extraAtts)) {
         for (SimpleModelEntity child : (SimpleModelEntityList<SimpleModelEntity>) (SimpleModelEntityList) this){
            child.writeSection(xmlWriter, false);
         }
         xmlWriter.endSection();
         return false;
      }
      return false;
   }

   /**
    * Routes through setParentList so that both package entry points set the same parent field.
    */
   @Override
   SimpleModelEntity setParent(ModelEntity parent){
      return setParentList(parent);
   }

}
