package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.nativemph.cad.CadLink;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.IOException;
import java.util.List;

/**
 * The link to a running CAD program (LiveLink), through which the geometry of the CAD desktop
 * follows the CAD program's part. A feature is created under the name of its CAD connection (such
 * as "LiveLinkSolidWorks", the CAD desktop's cs.cadlink) and is then the operation "LiveLinkCAD"
 * with that connection. importData has the CAD program write its active part to a file; the build
 * imports that file's objects through the geometry kernel, as one object named as the feature.
 */
public class LiveLinkCAD extends GeomOperation {

    public static final String ID = "LiveLinkCAD";

    private final String connection;
    private String importedFile;

    /** @param connection the CAD connection, the name the feature is created under */
    public LiveLinkCAD(String connection) {
        super(ID, "LiveLink_for_CAD", "cad");
        this.connection = connection;
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("cadconnection", "CAD connection", connection));
        ps.registerProp(new StringProp("unit", "Length unit", "current"));
    }

    @Override
    public boolean isLiveLink() {
        return true;
    }

    /** The CAD program writes its active part to a new file, which the next build imports. */
    @Override
    public void importData() {
        try {
            importedFile = SystemUtil.getTempFilePath(".x_b");
        } catch (IOException e) {
            throw new FlException(e);
        }
        CadLink.exportActivePart(importedFile);
    }

    @Override
    public void execute(List<GeomFeatureList> featureLists) {
        feature.addOutputObjects(sequence.geomManagerNative().getNewID(), new Geom[] { importGeom() }, new String[] { feature.tag() },
                new int[][] { new int[0] }, null, true);
    }

    /** The EMF layer's form. */
    @Override
    public void execute() {
        setEMFOutput(importGeom());
    }

    /** The geometry kernel imports the objects of the CAD program's part file. */
    private Geom importGeom() {
        PropertyMap request = new PropertyMap();
        request.set("action", "import");
        request.set("type", "cad");
        request.set("filename", importedFile);
        Geom geom = Geom.createEmpty(3);
        geom.execute(request, new PropertyMap());
        return geom;
    }
}
