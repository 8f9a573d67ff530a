/*
 * Shows one geometry sequence's coordinate systems as a virtual list under a model node,
 * recomputed on each call from the model's coordinate system features.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;

public class SubCoordsysListItemProvider extends SubModelListItemProvider {

  public static final String XTAG = "sys";

  public SubCoordsysListItemProvider(AdapterFactory adapterFactory, ModelNode model,
      CoordsysList list, CoordsysListItemProvider parent) {
    super(adapterFactory, model, (ModelEntityList) list, parent);
  }

  @Override
  public Collection<?> getChildren(Object object) {
    // Keeps the systems that are not derived from another and whose geom() equals the geometry
    // sequence's tag. Each system is locked while it is tested, and a sequence outside the model
    // yields an empty list.
    final List<Coordsys> coordList = new ArrayList<Coordsys>();
    if (getGeomSequence().isInModel()) {
      for (Iterator<?> j = getGeomSequence().getModel().coordSystem().getFeatures().values().iterator(); j.hasNext();) {
        PropFeature f = (PropFeature) j.next();
        Coordsys coord = (Coordsys) f;
        synchronized (coord) {

          if (coord.getDerivedFrom() == null && getGeomSequence().tag().equals(coord.geom())) {
            coordList.add(coord);
          }
        }
      }
    }

    return coordList;
  }

  @Override
  public Object getParent(Object object) {
    // The parent is the sub definition provider that SubModelFactory gives for the same model
    // node, not the list provider passed to the constructor.
    return SubModelFactory.instance().createSubDefinitionItemProvider(getAdapterFactory(),
        this.getModelNode());
  }

  public String getXTag() {
    return XTAG;
  }

  @Override
  public int getDocHeadingLevel(Object object) {
    // Coordinate system lists use heading level 4.
    return 4;
  }
}
