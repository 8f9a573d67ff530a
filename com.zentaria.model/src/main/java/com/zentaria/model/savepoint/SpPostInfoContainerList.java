/*
 * Holds every post info container of one kind for a model and runs two load passes over the XML
 * children named by that kind. readXML creates each container, then readXMLExtra finds it again by
 * tag to resolve its geometry. Saving delegates to each container in turn.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

public class SpPostInfoContainerList extends SpModelEntityList<IPostInfoContainer> {

    private final SpPostInfoContainer.PostInfoContainerList listKind;
    
    public SpPostInfoContainerList(SpPostInfoContainer.PostInfoContainerList listKind) {
        this.listKind = listKind;
    }
    
    @Override
    public void toXML(CsXMLWriter out, SavePointSaveCache cache) {
        // Casts every entry, so the list must hold only SpPostInfoContainer instances.
        for (IPostInfoContainer entity : this) {
            ((SpPostInfoContainer) entity).toXML(out, cache);
        }
    }
    
    @Override
    protected void readXML(AttributeMap attr) {
        for (AttributeMap child : attr.getChildren(listKind.getXMLTag())) {
            spCreate(new SpPostInfoContainer(child, listKind));
        }
    }
    
    @Override
    protected void readXMLExtra(AttributeMap attr) {
        // Relies on readXML having created an entity for each child tag.
        for (AttributeMap child : attr.getChildren(listKind.getXMLTag())) {
            ((SpPostInfoContainer) spGet(child.getAttribute("tag"))).readXMLExtra(child);
        }
    }

}
