package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

import java.util.ArrayList;
import java.util.List;

/**
 * The finalization ("fin"): the kernel forms the union (or the assembly) of the objects that the
 * features before it built, and that becomes the geometry of the sequence.
 */
public class Finalize extends GeomOperation {

    public Finalize() {
        super("Finalize", "Form_union", "fin");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("action", "Action", "union"));
    }

    @Override
    public InsertionType getInsertionType() {
        return InsertionType.General;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void execute(List<GeomFeatureList> featureLists) {
        List<Geom> inputs = new ArrayList<Geom>();
        for (GeomFeature f : sequence.method().linearIterable) {
            if (f == feature)
                break;
            if (f.isActive())
                for (GeomObject object : f.getGeom())
                    if (object.isActiveFlag() && object.hasGeom())
                        inputs.add(object.getGeom());
        }
        PropertyMap request = new PropertyMap();
        request.set("action", feature.getString("action"));
        PropertyMap options = new PropertyMap();
        options.setObject("input", inputs.toArray(new Geom[0]));
        Geom geom = Geom.createEmpty(sequence.getSDim());
        geom.execute(request, options);
        feature.addOutputObjects(sequence.geomManagerNative().getNewID(), new Geom[] { geom }, new String[] { feature.tag() },
                new int[][] { new int[0] }, null, true);
        sequence.method().setGeomFromLastActiveFeature(feature, true);
    }
}
