package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.classes.CloseableHandle;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Method object for a list of child entities; getMe narrows the wrapped entity to a
 * ModelEntityList of T. Tag numbering is tracked per name base in a map stored on the list itself.
 */
public class ModelEntityListMethod<T extends ModelEntity> extends ModelEntityMethod {

    public ModelEntityListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public ModelEntityList<? extends T> getMe() {
        return (ModelEntityList<? extends T>) getEntity();
    }

    /**
     * Splits a tag into a base that ends in a non-digit and a trailing run of digits, so "mat12"
     * gives base "mat" and index 12. Tags with no trailing digits, or made only of digits, do not
     * match.
     */
    private static Pattern tagPattern = Pattern.compile("(.*[^\\d]+)(\\d+)\\z");

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public IModelInternal getModel() {
        return (IModelInternal) getMe().getModel();
    }


    // return the child with the tag.
    @SuppressWarnings("lgtm[sl/user-controlled-cast]")

    protected T findByTag(String tag)
    {
        return (T) getMe().get(tag);
    }

    /**
     * Gets the last tag index used for all child entities with the given base.
     * @return a map from name base to the last tag index used.
     */
    public Map<String,Integer> getAllTags() {
        // Read the flag before fetching the map, so that a map which has not been filled yet gets
        // rebuilt from the current children exactly once.
        boolean doit = !getMe().isTagsInitialized();
        Map<String, Integer> result = getMe().getAllTagsMap();
        if (doit) {
            // recreate allTags with all existing tags.
            List<? extends ModelEntity> kids = getMe().getListView();
            for (ModelEntity e : kids) {
                String t = e.tag();
                Matcher m = tagPattern.matcher(t);
                if (m.matches()) {
                    String s = m.group(1); // what should determine a counting set?
                    String num = m.group(2);
                    try {
                        int val = Integer.parseInt(num);
                        // Keep the highest index per base, so that "mat2", "mat7", "mat3" store
                        // mat -> 7 whatever order the children come in.
                        Integer lastval = result.get(s);
                        if (lastval == null)
                            result.put(s, val);
                        else if (val > lastval.intValue())
                            result.put(s, val);
                    }
                    catch (NumberFormatException ex) {
                        continue; // ignore numbers too large to parse.
                    }
                }
            }
            // Set only after the scan, so an exception during the scan leaves the map marked as
            // not initialized.
            getMe().setTagsInitialized(true);
        }
        return result;
    }


    /**
     * Return a new list containing the active child objects.
     * Note that this list is likely to be out of sync with the real list
     * if changed. Do not store it long term, iterate once it instead.
     */
    public List<T> getActiveList() {
        List<? extends T> list = getMe().getListView();
        List<T> result = new ArrayList<T>(list.size());
        // A snapshot copy, so callers can iterate it while the underlying list changes.
        list.forEach(t -> {
            if (t.isActive()) result.add(t);
        });
        return result;
    }


    /**
     * Returns the tags in list order; an empty list gives an empty array, never null.
     */
    public String[] tags() {
        List<? extends ModelEntity> list = getMe().getListView();
        ArrayList<String> result = new ArrayList<String>(list.size()); // not accurate at the list is iterated over but close enough.
        for (ModelEntity entity : list) {
            result.add(entity.tag());
        }
        return result.toArray(new String[result.size()]);
    }


    /**
     * Return number of entities in list
     * @return the count.
     */
    int entityCount() {
        return getMe().size();
    }


    /**
     * Remove an object by tag, assuming the list is modifiable.
     */
    public void remove(String tagName) {
        getMe().internalRemove(tagName);
    }


    void checkValidTag2(String newTag)
    {
        if (!FlStringUtil.checkValidTag(newTag))
        {
            throw new FlException("X_is_not_a_valid_identifier#" + newTag);
        }
    }

    /**
     * Given a prefix, make a tag unique to this list by appending an index to it. If the
     * prefix ends with a digit, the list is scanned for the next free index. Otherwise the
     * last index used for the prefix is looked up in a map that is created lazily and
     * stored on the list.
     */
    public String uniquetag(String prefix) {
        // A prefix ending in a digit cannot be looked up in the map, because the pattern would
        // split it at a different place. For example "a1" plus 2 would give "a12", whose base is
        // "a". So such prefixes always fall back to a full scan.
        int next = initialTagIndex();
        if (prefix.length() > 0 && FlStringUtil.isDigit(prefix.charAt(prefix.length()-1))) {
            next = recreateAllTags(prefix, null, false);
        } else {
            Map<String,Integer> regexes = getAllTags();
            Integer val = regexes.get(prefix);
            if (val != null) {
                // The stored index is only trusted if that tag still exists; otherwise the map is
                // stale for this prefix and is rebuilt from the list.
                if (getMe().hasTag(prefix+val))
                    next = 1 + val.intValue();
                else
                    next = recreateAllTags(prefix, null, true);
            }
            // always check just in case.
            if (getMe().hasTag(prefix + next)) {
                // someone slipped it in around us.
                next = recreateAllTags(prefix, null, true);
            }
        }
        return prefix + next;
    }

    /**
     * oldTag is ignored here. Subclasses may override this to take it into account.
     */
    public String uniquetag(String prefix, String oldTag) {
        return uniquetag(prefix);
    }

    public boolean isTagAvailable(String newTag, String oldTag) {
        return !getMe().hasTag(newTag);
    }

    protected int initialTagIndex() {
        return 1;
    }

    /**
     * Scan the tags in the list that start with prefix, ignoring oldTag, and return the
     * next unused index for the prefix. If buildNewSet is set, the last index stored for
     * the prefix is updated as well.
     */
    public int recreateAllTags(String prefix, String oldTag, boolean buildNewSet)
    {
        // Only tags that are the prefix followed by an integer count. With prefix "mat" and tags
        // "mat3" and "mat10" the max is 10 and the result is 11. With no match the max is -1,
        // which gives the initial index 1.
        int max = maxTagSuffix(prefix, oldTag, getMe().getListView().stream().map(x->x.getTag()).collect(Collectors.toList()));

        // Now we know the max, so update the set if needed.
        if (buildNewSet) {
            // When nothing matches, the entry is dropped so that a negative index is never stored.
            if (max >= 0)
                getAllTags().put(prefix, max);
            else
                getAllTags().remove(prefix);
        }
        return Math.max(1, max + 1);
    }

    protected int maxTagSuffix(String prefix, String oldTag, Iterable<String> list) {
        int max = -1;
        int prefixlen = prefix.length();
        for (String s : list) {
            // The length check skips the bare prefix itself, which would otherwise parse an empty
            // tail.
            if (s.length() > prefixlen && s.startsWith(prefix, 0)
                    && (oldTag == null || !s.equals(oldTag))) {
                String tail = s.substring(prefix.length());
                try {
                    int num = Integer.parseInt(tail);
                    max = Math.max(max, num);
                } catch (NumberFormatException ex) {
                    // Ignore tails such as '.0' that cannot be parsed.
                }
            }
        }
        return max;
    }

    /**
     * Update the allTags if tag is legal and higher than what is in the list already.
     */
    public void updateAllTags(String tag) {
        // Runs after a tag has been added. It only ever raises the stored index for the tag's
        // base, never lowers it.
        Matcher m = tagPattern.matcher(tag);
        if (m.matches()) {
            String s = m.group(1);
            String num = m.group(2);
            try {
                int digits = Integer.parseInt(num);
                Map<String,Integer> regexes = getAllTags();
                int lastval;
                Integer val = regexes.get(s);
                if (val == null)
                    lastval = -1;
                else
                    lastval = val.intValue();
                // A base with no stored entry counts as -1, so even index 0 gets recorded.
                if (digits > lastval)
                    regexes.put(s, digits);
            }
            catch (NumberFormatException ex) {
                // ignore;
            }
        }
    }

    /**
     * Update the allTags and recreate all tags if oldTag was the last in its set.
     */
    public void updateAllTagsOnRemove(String oldTag) {
        // Only removing the tag that holds the stored maximum triggers a rescan. Lower indices
        // leave the entry alone, since the next index still stays above every remaining tag.
        Matcher m = tagPattern.matcher(oldTag);
        if (m.matches()) {
            String s = m.group(1);
            String num = m.group(2);
            Integer entry = getAllTags().get(s);
            if (entry != null) {
                try {
                    int digits = Integer.parseInt(num);
                    if (digits == entry.intValue()) {
                        // we now have a mess, fix it.
                        recreateAllTags(s, oldTag, true);
                    }
                }
                catch (NumberFormatException ex) {
                    // ignore;
                }
            }
        }
    }

    @Override
    public void active(boolean on) {
        // Entities that cannot be deactivated are left as they are.
        for (ModelEntity e : getMe()) {
            if (e.isDeactivatable()) {
                e.active(on);
            }
        }
    }

    @Override
    public List<String> toElementSyntax() {
        List<String> result = new ArrayList<String>();
        // allChildren(true) includes this list itself when it is a ModelEntity.
        for (PrimitiveModelEntity pe : getMe().allChildren(true)) {
            if (pe instanceof ModelEntity) {
                ModelEntity me = (ModelEntity) pe;
                result.addAll(me.toElementSyntax());
            }
        }
        return result;
    }

    public Iterator<T> iterator() {
        return new ListViewIterator();
    }


    /**
     * Wraps the live list view, so remove() acts on the underlying list.
     */
    private class ListViewIterator implements Iterator<T>{
        private final Iterator<? extends T> viewIterator;
        private ListViewIterator(){
            viewIterator = getMe().getListView().iterator();
        }

        public boolean hasNext(){
            return viewIterator.hasNext();
        }

        public T nextEntity(){
            return viewIterator.next();
        }

        public void remove(){
            viewIterator.remove();
        }

        @Override
        public T next(){
            return nextEntity();
        }
    }

    /**
     * Helper routine for insert methods that check if a tag already exists.
     */
    public void checkContains(String tag)
    {
        if (getMe().hasTag(tag))
        {
            FlException fe = new FlException("An_object_with_the_given_name_already_exists");
            fe.addParameterPair("Tag", tag);
            throw fe;
        }
    }

    @Override
    public void model(String model) {
        throw new FlException("Unsupported_operation");
    }

    /**
     * Not supported by this list; always throws.
     */
    public T copy(String name, String label) {
        throw new FlException("Unsupported_operation");
    }

    public T copy(String name, String different, String partname) {
        throw new FlException("Unsupported_operation");
    }

    public T copyFromModel(String to, String from, Model other)
    {
        throw new FlException("Unsupported_operation");
    }

    @Override
    protected void appendToBatchKey(StringBuilder buff) {
        // nothing to append
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append(super.toString());
        // Add list content
        String txt = "";
        for (String tag : tags()) {
            if (txt.equals("")) {
                txt = tag;
            }
            else {
                txt = txt + ", " + tag;
            }
        }
        if (!txt.equals("")) {
            if (res.length() != 0) res.append("\n");
            res.append("Child nodes: ").append(txt);
        }
        return res.toString();
    }

    /**
     * Zero out all explicit lists in this object. This method walks recursively
     * all the way through this object's children.
     */
    public void clearAllChildrenLists(ModelEntity me)
    {
        // Every child is cleared even after a failure. Only the first exception is kept, and it is
        // rethrown once the whole walk has finished.
        RuntimeException exception = null;
        for (PrimitiveModelEntity pe : me.allChildren(/*includeMe*/true))
        {
            if (pe instanceof ModelEntityList)
            {
                ModelEntityList<?> list = (ModelEntityList<?>)pe;
                for (ModelEntity child : list)
                {
                    try
                    {
                        clearAllChildrenLists(child);
                    }
                    catch (RuntimeException e)
                    {
                        if (null == exception)
                            exception = e;
                    }
                }
                // Static lists keep their entries; only the children inside them get cleared.
                if (!list.isStaticList())
                    try
                    {
                        list.clear();
                    }
                    catch (RuntimeException e)
                    {
                        if (null == exception)
                            exception = e;
                    }
            }

            // GeomSequences are handled as a special case.
            else if (pe instanceof GeomSequence && pe != me) {
               try {
                  clearAllChildrenLists((GeomSequence)pe);
               } catch (RuntimeException e) {
                  if( null == exception)
                     exception = e;
               }
            }

        }
        if (null != exception)
            throw exception;
    }

    /*
     * Note on tags and structure of the model
     * ---------------------------------------
     * When copying any object the tag needs to be unique for all siblings
     * in order to get a unique identifier.
     */
    public final ModelEntity insertNewEntity(ModelEntity temp, String oldTag, CopyPasteInfo info)
    {
        final ModelEntityList<? extends ModelEntity> list = getMe();
        // The size is captured before pasting, so moveToPosition can tell whether the paste added an
        // entity or merged into one that was there.
        final int numG = list.size();

        // The handler is closed by try-with-resources on every exit, including the null return and
        // exceptions.
        try (CloseableHandle handler = info.addPasteInfoEventHandler(list, temp))
        {

            // will acquire a proper tag, check for conflicting value
            // and create a message.
            String newTag = resolvePasteTag(temp, oldTag, info);
            // A null tag means the paste was declined, and nothing is inserted.
            if (newTag == null) return null;

            moveToPosition(numG, newTag);

            ModelEntity self = findByTag(newTag);

            // register conflict message
            if (!newTag.equals(temp.tag()) && self.allowPasteConflictMessages(info))
                info.addMessage(CopyPasteInfo.getRenamedMessage(temp.tag(),newTag), self);

            return self;
        }
    }


    /**
     * Assumes that the object with the tag is the last in the list.
     */
    protected void moveToPosition(int pos, String tag) {
        final ModelEntityList<? extends ModelEntity> list = getMe();
        // This does nothing unless the list did not grow since pos was taken (the paste merged into
        // an entity that was there) and that entity is not already last; a new entity keeps the
        // place that the list's create gave it. Lists without IListMove are never reordered.
        if (pos != list.size())
            return;
        if (pos-1 == list.index(tag))
            return;
        if (list instanceof IListMove)
            ((IListMove)list).move(tag, pos-1);
    }

    /**
     * The default always throws; lists that support pasting override this.
     */
    protected String resolvePasteTag(ModelEntity temp, String oldTag, CopyPasteInfo info) {
        FlException fe = new FlException("Unsupported_operation");
        fe.addParameterPair("List", ModelEntityUtil.getInterfaceClassName(getMe()));
        throw fe;
    }

    @Override
    protected String getDisplayText() {
        String classXpath = ModelEntityUtil.getInterfaceClassName(getMe());
        // Get the displayText of the interface.
        String displayText = super.getDisplayText();
        // Only the generic interface name ending in "List" is rewritten; a custom display text is
        // returned unchanged.
        if (classXpath.equals(displayText) && displayText.endsWith("List")) {
            if (displayText.endsWith("FeatureList") && getMe().getContainer() != getModel()) {
                return FlLocale.getString("Features");
            }
            else if ("ElemList".equals(displayText)) {
                return FlLocale.getString("Elements");
            }
            else if ("InitList".equals(displayText)) {
                return FlLocale.getString("Initial_values");
            }
            else if ("OdeList".equals(displayText)) {
                return "ODEs";
            }
            else if ("DesignEntityList".equals(displayText)) {
                return FlLocale.getString("Features");
            }
            else if ("DesignPhysicsList".equals(displayText)) {
                return FlLocale.getString("Physics_interfaces");
            }
            displayText = displayText.substring(0, displayText.length()-"List".length());

            // Puts "_" after each capital-led word. For example "GeomFeature" becomes
            // "geom_feature_", and after trimming and pluralizing it is looked up in the locale
            // table.
            Matcher m = Pattern.compile("(.[^A-Z]+)").matcher(displayText);
            displayText = m.replaceAll("$1_").toLowerCase(Locale.ENGLISH);
            if (displayText.endsWith("_")) {
                displayText = displayText.substring(0,displayText.length()-1);
            }
            displayText = FlStringUtil.pluralize(FlStringUtil.capitalize(displayText));
            return FlLocale.getString(displayText);
        }
        return displayText;
    }

    @Override
    protected boolean compareAttributes2(ModelEntity copy, AttributesImpl current, AttributesImpl other, AttributesImpl both)
    {
        ModelEntity me = getMe();

        current.addAttribute("", "", "tag", "CDATA", me.tag());
        current.addAttribute("", "", "displayString", "CDATA", getDisplayText());
        current.addAttribute("", "", "creationDate", "CDATA", me.dateCreated());
        current.addAttribute("", "", "author", "CDATA", me.author());
        current.addAttribute("", "", "modificationDate", "CDATA", me.dateModified());
        current.addAttribute("", "", "modifiedBy", "CDATA", me.lastModifiedBy());

        both.addAttribute("", "", "creationDate", "CDATA", copy.dateCreated());
        both.addAttribute("", "", "author", "CDATA", copy.author());
        both.addAttribute("", "", "modificationDate", "CDATA", copy.dateModified());
        both.addAttribute("", "", "modifiedBy", "CDATA", copy.lastModifiedBy());
        // Always reports no difference here; this only fills in the attribute sets.
        return false;
    }

    /**
     * Lists with no entries are excluded form comparison.
     * @return <code>true</code> if the object should be excluded, otherwise <code>false</code>
     */
    @Override
    protected boolean isExcludedFromComparison() {
        // An empty list is left out of comparison.
        int count = entityCount();
        return (0 == count);
    }
}
