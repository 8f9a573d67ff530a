/*
 * Writes a mesh from a mesh data set or a solution data set to a file. execute first creates the
 * empty target file. It then takes the mesh directly from a mesh data set, or builds it from the
 * selected solver sequence, frame, solution and geometry. Several missing pieces end it without
 * writing, and other operation types throw. The mesh is written under the name mesh1 to a
 * temporary file, which is then saved to the target.
 */
package com.zentaria.post.animation;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshFileWriter;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.MeshDataset;
import com.zentaria.post.dataset.SolutionDataset;
import com.zentaria.post.plot.PlotBlocks;
import com.zentaria.util.classes.FlFileTypes;

import java.io.File;
import java.util.ArrayList;

/**
 * An evaluation feature that stores the mesh in a file.
 */
public class MeshExport extends AbstractFileExport {
	public MeshExport(String sType) {
		super(sType);
	}

	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> alPostBlocks = new ArrayList<PostBlock>();
		alPostBlocks.add(new PlotBlocks.SolutionDataBlock(new int[] { 1, 2, 3 }, -1, false,
				new String[] { "Mesh", "Solution" }));
		// The target can be an mphtxt file or an M file.
		alPostBlocks.add(new AnimationBlocks.DataTargetBlock(new FlFileTypes.Type[] { FlFileTypes.Type.MPHTXT, FlFileTypes.Type.M }));
		return alPostBlocks.toArray(new PostBlock[0]);
	}

	@Override
	public void execute() {
		String fileName = resolveFilename();
		createEmptyFile(fileName);

		DatasetFeature dataset = DatasetUtil.getDataset(propFeature);
		AbstractDataSetOperation op = DatasetUtil.getEvaluableOperation(dataset);
		if (op == null || !propFeature.isActive())
			return;

		Mesh mesh = null;
		if (op instanceof MeshDataset) {
			String meshTag = dataset.getString("mesh");
			// A mesh data set with no mesh selected (null or none) writes nothing.
			if (meshTag == null || "none".equals(meshTag)) {
				return;
			}
			mesh = ((MeshDataset)op).getMesh();
		} else if (op instanceof SolutionDataset) {
			SolutionDataset solDs = (SolutionDataset)op;
			// Solution numbers are one-based in the properties and zero-based here: outersolnum 1
			// gives osn 0, which is also the value used when outertype is none.
			int osn = 0;
			if (!"none".equals(propFeature.getString("outertype"))) {
				osn = propFeature.getInt("outersolnum") - 1;
			}
			SolverSequence solSeq = solDs.getEMFSolverSequence(osn);
			if (solSeq == null) {
				return;
			}
			PostArgs pa = new PostArgs();
			Frame frame = solDs.getFrame2();
			pa.putStrings("frame", new String[] { frame.identifier() } );
			pa.setSolution("u", solSeq.getSolution());
			// With solvertype none, neither t nor solnum is set. Otherwise interp passes the time
			// t, and any other choice passes the zero-based solnum.
			if (!"none".equals(propFeature.getString("solvertype"))) {
				if ("interp".equals(propFeature.getString("solnum"))) {
					pa.setDouble("t", propFeature.getDouble("t"));
				} else {
					pa.setInt("solnum", propFeature.getInt("solnum") - 1);
				}
			}
			// A geometry number of 0 or less ends the export without writing.
			int geom = solSeq.getXmesh().getGeomNum(frame.geom());
			if (geom <= 0) {
				return;
			}
			pa.setInt("geomnum", geom);
			mesh = solSeq.getXmesh().createMesh(pa);
		} else {
            throw new RuntimeException("Internal export error.");
		}
		if (mesh == null)
			return;

		// Writing goes through a temporary file, which saveFile then stores under the target name.
		File tmp = ModelInternalUtil.createFile(fileName);

		MeshFileWriter mf = new MeshFileWriter(tmp.getAbsolutePath());
		mf.write(null, new Mesh[] { mesh }, new String[] { "mesh1" } );

		ModelInternalUtil.saveFile(tmp, fileName);
	}

	/**
	 * Runs on the server, unlike ImageExport.
	 */
	@Override
	public boolean isRunOnServer() {
		return true;
	}

	@Override
	public boolean isExecutable() {
		return true;
	}

	@Override
	public String getExecutionMessage() {
		DatasetFeature daSet = DatasetUtil.getDataset(propFeature);
		AbstractDataSetOperation op = DatasetUtil.getEvaluableOperation(daSet);
		return op == null || !propFeature.isActive() ? null : "Exported_mesh_x#" + resolveFilename();
	}

	@Override
	public String getShortName() {
		return "mesh";
	}

	@Override
	public String getDescription() {
		return "Mesh";
	}
}
