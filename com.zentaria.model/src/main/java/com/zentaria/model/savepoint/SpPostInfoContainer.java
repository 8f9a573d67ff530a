/*
 * Wraps one post info object for a model entity of one of three kinds (common, coordSystem,
 * reduced) and moves it to and from savepoint XML. On save, a shared cache makes sure each post
 * info object is written in full only once. The first container to write it emits a section and
 * records its path. Any later container holding the same object writes only a postinforef
 * attribute carrying that path. On load, readXML captures either that reference or the inline post
 * info, readXMLExtra then binds the geometry by tag within this model, and fromXMLModelCrossRefs
 * finally resolves a reference through the enum, which maps a path back to the entity holding the
 * object.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.SpApplPostInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntityList;
import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpPostInfoContainer extends SpModelEntity implements IPostInfoContainer {

    /**
     * Picks the XML element name and the middle segment of the savepoint path for this container;
     * set once by either constructor.
     */
    private PostInfoContainerList listKind;
    
    private IApplPostInfo postInfo;
    
    private IGeomSequence geom; // May be null
    
    // Temporary data for cross reference resolution.
    private String postInfoRef;
    
    /**
     * Each constant overrides getList and getEntity to reach the matching list in IModel, so the
     * constant name serves both as the XML tag and as the middle segment of a savepoint path.
     */
    public enum PostInfoContainerList {
        common {
            @Override
            public IModelEntityList<? extends IPostInfoContainer> getList(IModel model) {
                return model.common();
            }
            
            @Override
            public IPostInfoContainer getEntity(IModel model, String tag) {
                return model.common(tag);
            }
        },
        coordSystem {
            @Override
            public IModelEntityList<? extends IPostInfoContainer> getList(IModel model) {
                return model.coordSystem();
            }
            
            @Override
            public IPostInfoContainer getEntity(IModel model, String tag) {
                return model.coordSystem(tag);
            }
        },
        reduced {
            @Override
            public IModelEntityList<? extends IPostInfoContainer> getList(IModel model) {
                return model.reduced();
            }
            
            @Override
            public IPostInfoContainer getEntity(IModel model, String tag) {
                return model.reduced(tag);
            }
        };
        
        public String getXMLTag() {
            return name();
        }
        
        /**
         * Example: model tag m1, kind coordSystem and tag cs2 give m1/coordSystem/cs2, which
         * getEntityFromSavepointTagPath splits back into its three parts.
         */
        public String getSavepointTagPath(String modelTag, String tag) {
            return modelTag + "/" + getXMLTag() + "/" + tag;
        }
        
        public static IPostInfoContainer getEntityFromSavepointTagPath(
                Map<String, IModel> modelRegistry, String savepointTagPath) {
            // Expects exactly model/kind/tag with no slash inside any part. Fewer than three
            // segments throws ArrayIndexOutOfBoundsException, an unknown kind name makes valueOf
            // throw IllegalArgumentException, and a model tag absent from the registry passes null
            // on to getEntity.
            String[] path = savepointTagPath.split("/");
            return valueOf(path[1]).getEntity(modelRegistry.get(path[0]), path[2]);
        }
        
        /**
         * Fallbacks that every constant above overrides.
         */
        public IModelEntityList<? extends IPostInfoContainer> getList(IModel model) {
            throw new UnsupportedOperationException();
        }
        
        public IPostInfoContainer getEntity(IModel model, String tag) {
            throw new UnsupportedOperationException();
        }
    }
    
    // Create
    public SpPostInfoContainer(IPostInfoContainer source, SpModel model, PostInfoContainerList listKind) {
        // Takes the tag, active flag and geometry from the source but not its post info, which
        // must be set afterwards through spSetPostInfo; until then toXML writes nothing.
        super(source.tag(), source.isActive());
        this.listKind = listKind;
        this.geom = source.getGeom();
    }
    
    // Read
    public SpPostInfoContainer(AttributeMap attr, PostInfoContainerList listKind) {
        this.listKind = listKind;
        readXML(attr);
    }
    
    // Write
    @Override
    public void toXML(CsXMLWriter out, SavePointSaveCache cache) {
        // Nothing to save without post info.
        if (postInfo == null) {
            return;
        }
        
        // Collects alternating attribute names and values, starting with tag and, when present,
        // geom.
        List<String> list = new ArrayList<String>();
        addXMLAttributes(list);
        // Also kept in the field. A non-null result means another container holding the same
        // object has already been written or registered in this cache.
        postInfoRef = cache.getPostInfoContainerPostInfoPathTag(postInfo);
        if (postInfoRef == null) {
            // PostInfo has not yet been saved.
            out.startSection(listKind.getXMLTag(), list.toArray(new String[list.size()]));
            postInfo.toXML(out, this);
            // Registers this container's path only after the post info is written, so later
            // containers in the save point to this section instead of repeating it.
            cache.storePostInfoContainerPostInfo(postInfo, listKind.getSavepointTagPath(getModel().tag(), tag()));
            out.endSection();
        } else {
            // PostInfo has been saved before; write only a reference to it.
            list.add("postinforef");
            list.add(postInfoRef);
            out.writeElement(listKind.getXMLTag(), list.toArray(new String[list.size()]));
        }
    }
    
    @Override
    public void addXMLAttributes(List<String> list) {
        super.addXMLAttributes(list); // Adds tag.
        if (geom != null) {
            addAttribute(list, "geom", geom.tag());
        }
    }
    
    @Override
    protected void readXML(AttributeMap attr) {
        super.readXML(attr);
        postInfoRef = attr.getAttribute("postinforef");
        // Only the first postinfo child is used. With none, postInfo stays null and the container
        // is skipped on the next save.
        if (postInfoRef == null) {
            // postInfoRef not specified - read the first child.
            AttributeMap[] children = attr.getChildren("postinfo");
            if (children.length > 0) {
                postInfo = new SpApplPostInfo(children[0]);
            }
        }
    }
    
    @Override
    protected void readXMLExtra(AttributeMap attr) {
        String geomTag = attr.getAttribute("geom");
        if (geomTag != null) {
            // getModel throws if the container chain does not reach a model, so the entity must
            // already be attached to its list.
            this.geom = getModel().geom(geomTag);
        }
    }
    
    @Override
    public void fromXMLModelCrossRefs(Map<String, IModel> modelRegistry) {
        // postInfo is taken from the looked-up entity that the reference points to.
        if (postInfoRef != null) {
            // The referenced entity is the container that wrote the full section, so its post info
            // came from readXML. Every model named in the path must be in the registry before this
            // runs.
            postInfo = PostInfoContainerList.getEntityFromSavepointTagPath(modelRegistry, postInfoRef).getPostInfo();
        }
    }
    
    @Override
    public void setUpCrossRefsAfterCloning(SpModel targetModel) {
        if (geom != null) {
            // Rebinds to the target model's geometry with the same tag so the clone does not keep
            // pointing into the source model.
            geom = targetModel.geom(geom.tag());
        }
    }
    
    @Override
    public void dryToXML(SavePointSaveCache cache) {
        // Performs the same registration as toXML but without output, so the cache reaches the
        // state a real save would leave.
        if (cache.getPostInfoContainerPostInfoPathTag(postInfo) == null) {
            cache.storePostInfoContainerPostInfo(postInfo, listKind.getSavepointTagPath(getModel().tag(), tag()));
        }
    }
    
    @Override
    public void prepareSavePointCache(SavePointSaveCache cache) {
        // Registers unconditionally, unlike dryToXML, which keeps the first path recorded for a
        // shared post info object.
        cache.storePostInfoContainerPostInfo(postInfo, listKind.getSavepointTagPath(getModel().tag(), tag()));
    }

    @Override
    protected void migrateEntities(int version, Model mro) {
    }
    
    public void spSetPostInfo(IApplPostInfo postInfo) {
        this.postInfo = postInfo;
    }

    @Override
    public IApplPostInfo getPostInfo() {
        return postInfo;
    }

    @Override
    public IGeomSequence getGeom() {
        return geom;
    }

}
