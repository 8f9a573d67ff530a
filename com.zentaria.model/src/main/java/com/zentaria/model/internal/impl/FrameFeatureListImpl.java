/*
 * Keeps frame features in an EMF map keyed by an internal form of each tag, and creates new ones
 * on request. create follows the same ClientManager transaction and history logging path as the
 * FrameFeature setters, and both of its paths end in insertFeature. createReset walks this list
 * and copies each feature that is not derived onto the feature with the same tag in another list,
 * creating that feature when it is missing.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FrameFeature;
import com.zentaria.model.internal.FrameFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class FrameFeatureListImpl
        extends ModelEntityListImpl<FrameFeature>
        implements FrameFeatureList {
    protected FrameFeatureListImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FRAME_FEATURE_LIST;
    }

    @Override
    public EMap<String, FrameFeature> getList() {
        return this.getFeatures();
    }

    public EMap<String, FrameFeature> getFeatures() {
        return (EMap<String, FrameFeature>) this.eGet(
                ModelPackage.Literals.FRAME_FEATURE_LIST__FEATURES, true);
    }

    /**
     * When a ClientManager reports this list as not writable, the insert runs in a transaction and
     * is logged as a "create" call with both arguments; otherwise insertFeature runs directly.
     */
    public FrameFeature create(String tag, String type) {
        ClientManager clientManager = ClientServerUtil
                .getClientManager();
        String tagArg = tag;
        String typeArg = type;
        return (clientManager != null && !clientManager
                .isWritable(this) ? (FrameFeature) clientManager
                .modify(this,
                        new ClientManager.TransactionalOperation<FrameFeatureListImpl>() {
                            public Object execute(FrameFeatureListImpl impl) {
                                History history = impl.getModel()
                                        .hist();
                                MethodCall call = null;
                                if (history.shouldLog()) {
                                    call = new MethodCall(FrameFeatureListImpl.this, "create", tagArg, typeArg);
                                }

                                FrameFeature result = impl
                                        .insertFeature(tagArg,
                                                typeArg);
                                if (history.shouldLog()) {
                                    call.setReturn(result);
                                    ((HistoryImpl) history)
                                            .log(call);
                                }

                                return result;
                            }
                        }) : this.insertFeature(tag, type));
    }

    public void createReset(FrameFeatureList list, boolean skipValues) {
        this.createResetCommon(list, skipValues);
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            FrameFeature feature = (FrameFeature) iterator.next();
            // A feature whose getDerivedFrom() is non-null is skipped entirely.
            if (feature.getDerivedFrom() == null) {
                FrameFeature target = null;
                if (list.hasTag(feature.tag())) {
                    target = list.get(feature.tag());
                }

                if (target == null) {
                    // A missing target is created with this feature's type literal, so its
                    // type-specific getters already work when FrameFeature.createReset compares
                    // the lists.
                    target = list.create(feature.tag(), feature.type());
                }

                feature.createReset(target, skipValues);
            }
        }

    }

    /**
     * Steps run in a fixed order: checkTagIsFree, set the tag on the new feature, updateAllTags,
     * store the feature under makeInternalTag(tag), and only then set the type.
     */
    FrameFeature insertFeature(String tag, String type) {
        this.checkTagIsFree(tag);
        FrameFeature frameFeature = ModelFactory.eINSTANCE.createFrameFeature();
        frameFeature.tag(tag);
        this.updateAllTags(tag);
        this.getList().put(makeInternalTag(tag), frameFeature);
        frameFeature.type(type);
        return frameFeature;
    }

    @Override
    protected String getOwnModel() {
        return "FrameFeatureList";
    }
}
