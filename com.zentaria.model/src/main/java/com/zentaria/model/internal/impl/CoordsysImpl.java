/*
 * Implements a coordinate-system feature. Its settings (coordinate names, base vectors, angles,
 * origin, map formulas, tangent directions, master-system data and identifier) are kept through
 * the inherited string-keyed set/get calls. Each public fluent setter first asks ClientServerUtil
 * for a ClientManager. When one exists and this object is not writable, the change runs inside
 * cm.modify, whose callback applies the package-private setter to the writable impl it is given
 * and may log a MethodCall to the model history. Otherwise the setter runs directly. Most
 * accessors first pass checkApplicable against the operation's CoordsysID. The nested selection
 * filter marks domains that later PML, infinite-element or scaling systems shadow.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.IntArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Property storage, operation lookup and model access come from PropFeatureImpl. Per-type behavior
 * such as orthonormality, linearity, event handling and multiphysics is delegated to the
 * ICoordsysOperation returned by getOperation.
 */
public class CoordsysImpl extends PropFeatureImpl implements Coordsys {
	/**
	 * True only while computeMultiphysics is calling into the operation. It is reset in a finally
	 * block, so it falls back to false even when that call throws.
	 */
	private boolean multiphysicsMuted = false;

	protected CoordsysImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.COORDSYS;
	}

	public GeomSequence getGeom() {
		// The second eGet argument asks EMF to resolve a proxy reference before returning the
		// geometry sequence.
		return (GeomSequence) this.eGet(ModelPackage.Literals.COORDSYS__GEOM, true);
	}

	public void setGeom(GeomSequence newGeom) {
		this.eSet(ModelPackage.Literals.COORDSYS__GEOM, newGeom);
	}

	public int getDimension() {
		return (Integer) this.eGet(ModelPackage.Literals.COORDSYS__DIMENSION,
				true);
	}

	public void setDimension(int newValue) {
		this.eSet(ModelPackage.Literals.COORDSYS__DIMENSION, newValue);
	}

	public String[] coord() {
		return getCoord();
	}

	/**
	 * Sets the coordinate names. The other fluent setters below repeat this routing: either a
	 * logged transaction through the ClientManager, or a direct call to the package-private
	 * setter.
	 */
	public Coordsys coord(final String[] coord) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String[] coord2 = coord;

		Coordsys c = null;
		// The transactional path is taken only when a ClientManager is present and reports this
		// object as not writable. Without a manager, or when this object is writable, the edit is
		// applied in place.
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						// impl is the writable object that modify supplies. The setter runs on
						// impl, while the MethodCall records CoordsysImpl.this as its target,
						// along with the method name and arguments.
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							// shouldLog is asked twice. mc is built only when the first answer is
							// true, and it gets the return value and is logged only when the
							// second answer is also true.
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this, "coord",
										new Object[] { coord2 });
							}
							Coordsys ret = impl.setCoord(coord2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			// Direct path. Nothing is written to the history here.
			c = setCoord(coord);
		}

		return c;
	}

	public String[][] base() {
		return getBaseMatrix();
	}

	public String[] base(String coord) {
		return getBaseVector(coord);
	}

	/**
	 * Replaces the base vector of one named coordinate through setBase. Both arguments are
	 * recorded in the history entry.
	 */
	public Coordsys base(final String coord, final String[] base) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String coord2 = coord;
		final String[] base2 = base;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys) cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this, "base",
										new Object[] { coord2, base2 });
							}
							Coordsys ret = impl.setBase(coord2, base2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setBase(coord, base);
		}

		return c;
	}
	
	public String[] angle() {
		return getAngle();
	}

	/**
	 * Stores rotation angles through setAngle, which always keeps three entries whatever the input
	 * length.
	 */
	public Coordsys angle(final String[] angle) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String[] angle2 = angle;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys) cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(
										CoordsysImpl.this,
										"angle", new Object[] { angle2 });
							}
							Coordsys ret = impl.setAngle(angle2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setAngle(angle);
		}

		return c;
	}
	
	/**
	 * Stores the origin through setOrigin, which widens the given vector to three components
	 * before storing it.
	 */
	public Coordsys origin(final String[] origin) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String[] origin2 = origin;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this,
										"origin", new Object[] { origin2 });
							}
							Coordsys ret = impl.setOrigin(origin2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setOrigin(origin);
		}

		return c;
	}

	public String geom() {
		return currentTag();
	}

	String currentTag() {
		return getGeom().tag();
	}

	/**
	 * Rebinds this system to another geometry sequence. hasPropertyDefined looks the tag up
	 * through the model and stores the result. The history entry is named "geom".
	 */
	public Coordsys geom(final String tag) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String tag2 = tag;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this, "geom",
										new Object[] { tag2 });
							}
							Coordsys ret = impl.hasPropertyDefined(tag2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = hasPropertyDefined(tag);
		}

		return c;
	}

	/**
	 * Sets the geometry to whatever getModel().geom returns for tag and returns this, so it can
	 * serve as the fluent result.
	 */
	Coordsys hasPropertyDefined(String tag) {
		setGeom(getModel().geom(tag));
		return this;
	}

	public String[] map() {
		return getMap();
	}

	public Coordsys map(final String[] map) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String[] map2 = map;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this, "map",
										new Object[] { map2 });
							}
							Coordsys ret = impl.setMap(map2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setMap(map);
		}

		return c;
	}

	/**
	 * Replaces the formula of a single coordinate through setMapEntry. The other map overload
	 * replaces the whole array.
	 */
	public Coordsys map(final String coord, final String formula) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String coord2 = coord;
		final String formula2 = formula;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this, "map",
										new Object[] { coord2, formula2 });
							}
							Coordsys ret = impl.setMapEntry(coord2, formula2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setMapEntry(coord, formula);
		}

		return c;
	}

	/**
	 * Delegates to computeMultiphysics, which returns an empty array when the operation raises a
	 * MultiphysicsException.
	 */
	public LicenseType[][] multiphysics(StudyFeature sf, EVAL[] evalOptions) {
		return computeMultiphysics(sf, evalOptions);
	}

	/**
	 * Only reports the flag, which is true while computeMultiphysics runs. It does not change it.
	 */
	public boolean muteMultiphysics() {
		return isMuted();
	}

	private boolean isMuted() {
		return this.multiphysicsMuted;
	}

	/**
	 * The answer comes from the operation, not from the ORTHONORMAL property that
	 * orthonormal(boolean) stores.
	 */
	public boolean isOrthonormal() {
		return operationOrthonormal();
	}

	public Coordsys orthonormal(final boolean ortho) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final boolean ortho2 = ortho;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this,
										"orthonormal", new Object[] { ortho2 });
							}
							Coordsys ret = impl.setOrthonormal(ortho2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setOrthonormal(ortho);
		}

		return c;
	}

	public boolean isLinear() {
		return operationLinear();
	}

	public Coordsys linear(final boolean linear) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final boolean linear2 = linear;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this,
										"linear", new Object[] { linear2 });
							}
							Coordsys ret = impl.setLinear(linear2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setLinear(linear);
		}

		return c;
	}
	
	public String[] outOfPlane() {
		return getOutOfPlane();
	}
	
	/**
	 * Takes coordinate names, not indices. setOutOfPlane converts them to indices of the current
	 * coordinate array.
	 */
	public Coordsys outOfPlane(final String[] coords) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String[] outOfPlane = coords;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this, "outOfPlane",
										new Object[] { outOfPlane });
							}
							Coordsys ret = impl.setOutOfPlane(outOfPlane);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setOutOfPlane(coords);
		}
		return c;
	}

	public String[] origin() {
		return getOrigin();
	}

	/**
	 * Goes through setReversedNormal, which stores the REVERSE_NORMAL boolean after the
	 * applicability check.
	 */
	public Coordsys reversedNormal(final boolean reverseNormal) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final boolean reverse = reverseNormal;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this, new ClientManager.TransactionalOperation<CoordsysImpl>() {
				public Object execute(CoordsysImpl impl) {
					History h = impl.getModel().hist();
					MethodCall mc = null;
					if (h.shouldLog()) {
						mc = new MethodCall(CoordsysImpl.this, "reversedNormal",
								new Object[] { reverse });
					}
					Coordsys ret = impl.setReversedNormal(reverse);
					if (h.shouldLog()) {
						mc.setReturn(ret);
						((HistoryImpl) h).log(mc);
					}
					return ret;
				}
			});
		} else {
			c = setReversedNormal(reverseNormal);
		}
		return c;
	}

	Coordsys setReversedNormal(boolean reverseNormal) {
		checkApplicable(CoordsysProperty.REVERSE_NORMAL);
		set(CoordsysProperty.REVERSE_NORMAL.getName(), reverseNormal);
		return this;
	}

	public boolean reversedNormal() {
		return getXmeshScopeDot();
	}

	/**
	 * Backs reversedNormal(). It throws through checkApplicable when REVERSE_NORMAL does not apply
	 * to this system type.
	 */
	boolean getXmeshScopeDot() {
		checkApplicable(CoordsysProperty.REVERSE_NORMAL);
		return getBoolean(CoordsysProperty.REVERSE_NORMAL.getName());
	}

	public Coordsys tangentDirection(final String[] dir) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String[] dir2 = dir;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this,
										"tangentDirection", new Object[] { dir2 });
							}
							Coordsys ret = impl.setTangentDirection(dir2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setTangentDirection(dir);
		}

		return c;
	}

	/**
	 * Validates the whole direction array and then stores a copy of its elements.
	 * TANGENT_DIRECTION and MASTER_SYSTEM must both apply, or checkApplicable throws before any
	 * input is examined.
	 */
	Coordsys setTangentDirection(String[] dir) {
		checkApplicable(CoordsysProperty.TANGENT_DIRECTION);
		checkApplicable(CoordsysProperty.MASTER_SYSTEM);

		int sdim = getGeom().getSdim();
		// Exactly one entry per space dimension is required. For example, a 2D geometry needs a
		// two-element array, and null is rejected the same way as a wrong length.
		if ((dir == null) || (dir.length != sdim)) {
			throw new FlException("Illegal_input_argument");
		}

		// A tangent direction may be set only when the master system is unset or equal to
		// "manual". Any other master-system value throws.
		if ((getString(CoordsysProperty.MASTER_SYSTEM.getName()) != null) &&
				(!getString(CoordsysProperty.MASTER_SYSTEM.getName()).equals(
						"manual")))
			throw new FlException("Illegal_operation_for_this_type_of_system");

		String[] values = new String[dir.length];
		for (int i = 0; i < values.length; i++) {
			// An element that is null or empty rejects the whole call, and nothing is stored.
			if ((dir[i] == null) || (dir[i].length() == 0)) {
				throw new FlException("Illegal_input_argument");
			}
			values[i] = dir[i];
		}
		set(CoordsysProperty.TANGENT_DIRECTION.getName(), values);

		return this;
	}

	public String[] tangentDirection() {
		return collectChoiceDependents();
	}

	/**
	 * Sets a single component by 1-based index through setTangentDirectionAt. The history entry
	 * boxes the index as an Integer.
	 */
	public Coordsys tangentDirection(final int index, final String dir) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final int index2 = index;
		final String dir2 = dir;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this,
										"tangentDirection", new Object[] { Integer.valueOf(index2), dir2 });
							}
							Coordsys ret = impl.setTangentDirectionAt(index2, dir2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setTangentDirectionAt(index, dir);
		}

		return c;
	}

	/**
	 * Index is 1-based. With sdim 3, index 2 writes values[1], and index 0 or 4 throws. The edited
	 * array then goes back through setTangentDirection, so that method's rules also apply to the
	 * new entry.
	 */
	Coordsys setTangentDirectionAt(int index, String dir) {
		int sdim = getGeom().getSdim();
		if ((index < 1) || (sdim < index)) {
			throw new FlException("Illegal_input_argument");
		}
		String[] values = collectChoiceDependents();
		values[(index - 1)] = dir;
		return setTangentDirection(values);
	}

	public String tangentDirection(int index) {
		return newApi(index);
	}

	/**
	 * Backs tangentDirection(int). It uses the same 1-based bounds as setTangentDirectionAt, with
	 * sdim taken from the current geometry.
	 */
	String newApi(int index) {
		checkApplicable(CoordsysProperty.TANGENT_DIRECTION);

		int sdim = getGeom().getSdim();
		if ((index < 1) || (sdim < index)) {
			throw new FlException("Illegal_input_argument");
		}

		return getStringArray(CoordsysProperty.TANGENT_DIRECTION.getName())[(index - 1)];
	}

	/**
	 * Sets the master coordinate-system component through getReferenceList, which accepts only
	 * "1", "2" or "3".
	 */
	public Coordsys coordSystComp(final String comp) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String comp2 = comp;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this,
										"coordSystComp", new Object[] { comp2 });
							}
							Coordsys ret = impl.getReferenceList(comp2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = getReferenceList(comp);
		}

		return c;
	}

	/**
	 * Returns the stored TANGENT_DIRECTION array after the applicability check.
	 * setTangentDirectionAt edits this array and stores it again.
	 */
	String[] collectChoiceDependents() {
		checkApplicable(CoordsysProperty.TANGENT_DIRECTION);

		return getStringArray(CoordsysProperty.TANGENT_DIRECTION.getName());
	}

	/**
	 * Stores the component of the master system that this system follows. It is refused when the
	 * master system is "manual", the reverse of the rule in setTangentDirection.
	 */
	Coordsys getReferenceList(String comp) {
		checkApplicable(CoordsysProperty.MASTER_COORD_SYST_COMP);
		checkApplicable(CoordsysProperty.MASTER_SYSTEM);

		if ("manual".equals(getString(CoordsysProperty.MASTER_SYSTEM.getName()))) {
			throw new FlException("Illegal_operation_for_this_type_of_system");
		}

		// The value must be exactly one character, and the loop then limits it to a digit from 1
		// through 3. For example, "2" passes, while "0", "4" and "12" throw.
		if ((comp == null) || (comp.length() != 1)) {
			throw new FlException("Illegal_input_argument");
		}
		boolean found = false;
		for (int i = 1; i <= 3; i++) {
			found = comp.equals(String.valueOf(i));
			if (found) {
				break;
			}
		}
		if (!found) {
			throw new FlException("Illegal_input_argument");
		}

		set(CoordsysProperty.MASTER_COORD_SYST_COMP.getName(), comp);

		return this;
	}

	public String coordSystComp() {
		return checkSelectionPresent();
	}

	/**
	 * Backs coordSystComp() and returns the stored component string.
	 */
	String checkSelectionPresent() {
		checkApplicable(CoordsysProperty.MASTER_COORD_SYST_COMP);

		return getString(CoordsysProperty.MASTER_COORD_SYST_COMP.getName());
	}

	public Coordsys masterSystem(final String sys) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String sys2 = sys;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this,
										"masterSystem", new Object[] { sys2 });
							}
							Coordsys ret = impl.getReferenceContainer(sys2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = getReferenceContainer(sys);
		}

		return c;
	}

	/**
	 * Stores the master-system value with no check beyond applicability. setTangentDirection and
	 * getReferenceList later test it against "manual".
	 */
	Coordsys getReferenceContainer(String sys) {
		checkApplicable(CoordsysProperty.MASTER_SYSTEM);

		set(CoordsysProperty.MASTER_SYSTEM.getName(), sys);

		return this;
	}
	
	public String masterSystem() {
		return getMasterSystem();
	}

	public String identifier() {
		return getIdentifier();
	}

	String getIdentifier() {
		checkApplicable(CoordsysProperty.IDENTIFIER);

		return getString(CoordsysProperty.IDENTIFIER.getName());
	}

	public Coordsys identifier(final String identifier) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String identifier2 = identifier;

		Coordsys c = null;
		if ((cm != null) && !cm.isWritable(this)) {
			c = (Coordsys)cm.modify(this,
					new ClientManager.TransactionalOperation<CoordsysImpl>() {
						public Object execute(CoordsysImpl impl) {
							History h = impl.getModel().hist();
							MethodCall mc = null;
							if (h.shouldLog()) {
								mc = new MethodCall(CoordsysImpl.this,
										"identifier", new Object[] { identifier2 });
							}
							Coordsys ret = impl.setIdentifier(identifier2);
							if (h.shouldLog()) {
								mc.setReturn(ret);
								((HistoryImpl) h).log(mc);
							}
							return ret;
						}
					});
		} else {
			c = setIdentifier(identifier);
		}

		return c;
	}

	/**
	 * Stores the identifier. getScope appends it to the parent scope, and postDuplicate keeps it
	 * unique among copies.
	 */
	Coordsys setIdentifier(String identifier) {
		checkApplicable(CoordsysProperty.IDENTIFIER);

		set(CoordsysProperty.IDENTIFIER.getName(), identifier);

		return this;
	}

	String getMasterSystem() {
		checkApplicable(CoordsysProperty.MASTER_SYSTEM);

		return getString(CoordsysProperty.MASTER_SYSTEM.getName());
	}

	String[] getAngle() {
		checkApplicable(CoordsysProperty.ANGLE);
		// Three angles are always stored, but below 3D only the first is returned. With sdim 2 and
		// a stored {"30","0","0"}, the result is {"30"}.
		String[] array = new String[getGeom().getSdim() < 3 ? 1 : 3];
		System.arraycopy(getStringArray(CoordsysProperty.ANGLE.getName()), 0, array, 0, array.length);
		return array;
	}

	Coordsys setAngle(String[] angle) {
		checkApplicable(CoordsysProperty.ANGLE);

		// Always stored as three angles; missing ones default to "0".
		String[] array = new String[3];
		// Missing angles default to "0" and extra entries are dropped. For example, {"45"} is
		// stored as {"45","0","0"}, and a four-element input keeps only its first three.
		Arrays.fill(array, "0");
		for (int i = 0; (i < angle.length) && (i < array.length); i++)
			array[i] = angle[i];
		set(CoordsysProperty.ANGLE.getName(), array);
		return this;
	}

	/**
	 * BASE is stored as a string matrix with one row per coordinate, in the order of the
	 * coordinate names.
	 */
	String[][] getBaseMatrix() {
		checkApplicable(CoordsysProperty.BASE);

		return getStringMatrix(CoordsysProperty.BASE.getName());
	}

	String[] getBaseVector(String coord) {
		checkApplicable(CoordsysProperty.BASE);

		// COORD is stored as a one-row matrix whose row 0 holds the names. The position of coord
		// there selects the base row, and an unknown name throws.
		int i = StringArrayUtil.indexOf(getStringMatrix(CoordsysProperty.COORD.getName())[0], coord);
		if (i < 0)
			throw new FlException("Invalid_coordinate");
		SDimType dim = SDimType.settingsToType(getGeom().getSDim(), getGeom().isAxisymmetric());
		// The stored row is handed to the SDimType built from the geometry's space dimension and
		// axisymmetry flag, which gives the returned vector its shape.
		return dim.makeNSDimVector(getStringMatrix(CoordsysProperty.BASE.getName())[i]);
	}

	Coordsys setBase(String coord, String[] base) {
		checkApplicable(CoordsysProperty.BASE);
		int i = StringArrayUtil.indexOf(getStringMatrix(CoordsysProperty.COORD.getName())[0], coord);
		if (i < 0)
			throw new FlException("Invalid_coordinate");
		// The matrix is copied before row i is replaced, and the result is written back through
		// set as a whole.
		String[][] values = StringArrayUtil.copyMatrix(getStringMatrix(CoordsysProperty.BASE.getName()));
		SDimType dim = SDimType.settingsToType(getGeom().getSDim(), getGeom().isAxisymmetric());
		// Vectors shorter than three are widened by the SDimType for this geometry. Vectors of
		// length three or more are stored unchanged.
		if (base.length < 3)
			values[i] = dim.make3Vector(base);
		else
			values[i] = base;
		set(CoordsysProperty.BASE.getName(), values);
		return this;
	}
	
	String[] getOrigin() {
		checkApplicable(CoordsysProperty.ORIGIN);

		// Stored as a three-component vector, as setOrigin writes it. It is reshaped for the
		// geometry's dimension type on the way out.
		SDimType dim = SDimType.settingsToType(getGeom().getSDim(), getGeom().isAxisymmetric());
		return dim.makeNSDimVector(getStringArray(CoordsysProperty.ORIGIN.getName()));
	}

	Coordsys setOrigin(String[] origin) {
		checkApplicable(CoordsysProperty.ORIGIN);

		// The input is widened to three components by the geometry's SDimType before it is stored.
		SDimType dim = SDimType.settingsToType(getGeom().getSDim(), getGeom().isAxisymmetric());
		set(CoordsysProperty.ORIGIN.getName(), dim.make3Vector(origin));
		return this;
	}

	Coordsys setOutOfPlane(String[] outOfPlane) {
		checkApplicable(CoordsysProperty.OUT_OF_PLANE_IND);
		int sdim = getGeom().getSDim();
		String[] coords = getCoord();
		// Exactly 3 - sdim names are required, and 3D is refused with its own message. For
		// example, with sdim 2 and coordinates {"x","y","z"}, the input {"z"} is stored as "2".
		// With sdim 1, {"y","z"} is stored as "1,2".
		if ((outOfPlane.length != 3 - sdim) || (sdim >= 3)) {
			if (sdim == 3) {
				throw new FlException("Cannot_set_out-of-plane_in_3D");
			}
			throw new FlException("Wrong_number_of_out-of-plane_indicies");
		}
		else {
			// Stored as a comma-separated list of coordinate indices.
			String[] indicies = new String[outOfPlane.length];
			for (int i = 0; i < indicies.length; i++) {
				// Each name is located in the current coordinate array, and a name not found there
				// throws.
				int c = StringArrayUtil.indexOf(coords, outOfPlane[i]);
				if (c < 0)
					throw new FlException("Invalid_coordinate");
				else {
					indicies[i] = String.valueOf(c);
				}
			}
			set(CoordsysProperty.OUT_OF_PLANE_IND.getName(), StringArrayUtil.join(indicies, ","));
		}
		return this;
	}

	String[] getOutOfPlane() {
		checkApplicable(CoordsysProperty.OUT_OF_PLANE_IND);
		String indiciesStr = getString(CoordsysProperty.OUT_OF_PLANE_IND.getName());
		// The stored value is a comma-separated index list such as "0,2", parsed into ints.
		int[] indicies = ParseUtil.parseInts(indiciesStr.split(","));
		
		// For Rotated systems, indices are reduced modulo 3 before they are used. For example, a
		// stored 4 selects coordinate 1.
		if (getOperationID().equals(CoordsysID.Rotated.id())) {
			for (int i = 0; i < indicies.length; i++)
				indicies[i] %= 3;
		}
		
		String[] coords = getCoord();
		String[] outOfPlane = new String[indicies.length];
		for (int i = 0; i < indicies.length; i++)
			outOfPlane[i] = coords[indicies[i]];
		return outOfPlane;
	}

	String[] getMap() {
		checkApplicable(CoordsysProperty.MAP);

		return getStringArray(CoordsysProperty.MAP.getName());
	}

	Coordsys setMap(String[] map) {
		checkApplicable(CoordsysProperty.MAP);

		set(CoordsysProperty.MAP.getName(), map);

		return this;
	}

	Coordsys setMapEntry(String coord, String formula) {
		checkApplicable(CoordsysProperty.MAP);

		// The coordinate's position in COORD row 0 selects which map entry is replaced. An unknown
		// name throws.
		int i = StringArrayUtil.indexOf(getStringMatrix(CoordsysProperty.COORD.getName())[0], coord);
		if (i < 0) {
			throw new FlException("Invalid_coordinate");
		}

		// The map is copied first, only entry i is replaced, and the whole array is stored again.
		String[] values = StringArrayUtil.copyArray(getStringArray(CoordsysProperty.MAP.getName()));
		values[i] = formula;
		set(CoordsysProperty.MAP.getName(), values);

		return this;
	}

	String[] getCoord() {
		checkApplicable(CoordsysProperty.COORD);

		return getStringMatrix(CoordsysProperty.COORD.getName())[0];
	}

	Coordsys setCoord(String[] coord) {
		checkApplicable(CoordsysProperty.COORD);
		// Full three-name arrays are stored as given. Shorter arrays are only allowed for system
		// types that have out-of-plane indices, and they fill just the in-plane positions.
		if (coord.length < 3) {
			try {
				checkApplicable(CoordsysProperty.OUT_OF_PLANE_IND);
			} catch (FlException e) {
				throw new FlException("Coordinate array must have length 3 for "
								+ ((ICoordsysOperation) getOperation())
										.getCoordsysID());
			}

			String outOfPlaneStr = getString(CoordsysProperty.OUT_OF_PLANE_IND
					.getName());
			int[] outOfPlane = ParseUtil.parseInts(outOfPlaneStr.split(","));

			// The out-of-plane count plus the given names must total three. For example, one
			// out-of-plane index requires two names.
			if (outOfPlane.length + coord.length != 3) {
				throw new FlException("Wrong_number_of_coordinates");
			}
			
			// Rotated systems use the same modulo-3 reduction as getOutOfPlane, so both methods
			// agree on the in-plane positions.
			if (getOperationID().equals(CoordsysID.Rotated.id())) {
				for (int i = 0; i < outOfPlane.length; i++)
					outOfPlane[i] %= 3;
			}

			String[] oldCoords = getStringMatrix(CoordsysProperty.COORD.getName())[0];

			// Fill the in-plane positions with the given names, keep the out-of-plane ones.
			List coordList = Arrays.asList(oldCoords);
			int j = 0;
			// Positions not listed as out-of-plane take the given names in order. For example,
			// with old {"x","y","z"}, out-of-plane {1} and input {"r","z"}, the result is
			// {"r","y","z"}.
			for (int i = 0; i < coordList.size(); i++) {
				if (!IntArrayUtil.contains(outOfPlane, i))
					coordList.set(i, coord[(j++)]);
			}
			coord = (String[]) coordList.toArray(new String[0]);
		}

		set(CoordsysProperty.COORD.getName(), new String[][] { coord });
		return this;
	}

	/**
	 * Asks the operation rather than reading the stored ORTHONORMAL property.
	 */
	boolean operationOrthonormal() {
		return ((ICoordsysOperation) getOperation()).isOrthonormal();
	}

	Coordsys setOrthonormal(boolean orthonormal) {
		checkApplicable(CoordsysProperty.ORTHONORMAL);
		set(CoordsysProperty.ORTHONORMAL.getName(), orthonormal);
		return this;
	}

	boolean operationLinear() {
		return ((ICoordsysOperation) getOperation()).isLinear();
	}

	Coordsys setLinear(boolean linear) {
		return this;
	}

	/**
	 * Runs the operation's multiphysics check with this system passed in. A MultiphysicsException
	 * is not rethrown; it is added to the model's variable data, and an empty array is returned.
	 */
	LicenseType[][] computeMultiphysics(StudyFeature sf,
			EVAL[] evalOptions) {
		try {
			this.multiphysicsMuted = true;
			return ((ICoordsysOperation) getOperation()).multiphysics(sf, this,
					evalOptions);
		} catch (MultiphysicsException e) {
			getModel().physics().getVarData().addException(e);
		} finally {
			this.multiphysicsMuted = false;
		}
		return new LicenseType[0][];
	}

	@Override
	protected String getIdentifier2() {
		return identifier();
	}

	/**
	 * The scope is the inherited scope plus "." plus the identifier. getIdentifier throws if
	 * IDENTIFIER does not apply to this type.
	 */
	@Override
	protected String getScope() {
		String s = super.getScope();
		return s + "." + getIdentifier();
	}

	@Override
	protected String doGetDefaultName() {
		// The default name is the description of the CoordsysID matching the operation ID.
		CoordsysID id = CoordsysID.valueOf(getOperationID());
		return id.descr();
	}

	@Override
	public ModelNode deduceScope() {
		// The scope is taken from the geometry sequence, which is cast to GeomSequenceImpl.
		return ((GeomSequenceImpl) getGeom()).deduceScope();
	}

	/**
	 * Registers the operation's event handlers with the model's event manager, with this system as
	 * their owner. doHandleEvent passes events on to the same operation.
	 */
	@Override
	protected void setupOperation() {
		((ICoordsysOperation) getOperation()).addEventHandlers(
				getModel().getModelEventManager(), this);
	}

	@Override
	public void doHandleEvent(PropertyEvent event) {
		((ICoordsysOperation) getOperation()).handleEvent(event, this);
	}

	protected PropFeatureList createFeatureList() {
		return ModelFactory.eINSTANCE.createCoordsysList();
	}

	/**
	 * The operation is chosen by type COORDSYS and this feature's operation ID. It is attached
	 * through setOperation before initialize(this) runs.
	 */
	@Override
	protected IOperation createOperation() {
		ICoordsysOperation operation = (ICoordsysOperation) OperationManager
				.create(OperationType.COORDSYS, getOperationID());
		setOperation(operation);
		operation.initialize(this);

		return operation;
	}

	@Override
	protected void postInitialize() {
		((ICoordsysOperation) getOperation()).postCreateInit();
	}

	@Override
	protected void postLoadRecursive(boolean userInitiated) {
		// Variables are recomputed only for user-initiated loads. Other loads leave the variable
		// data as it is.
		if (userInitiated) {
			getModel().physics().getVarData()
					.updateVariables(this, false, true, false, true);
		}
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection s) {
		return new CoordsysSelectionFilter(this);
	}
	
	@Override
	protected void postDuplicate(PropFeature orig) {
		// Asks ensureUniqueValue to handle the IDENTIFIER property of the copy, with orig passed
		// as the source.
		ensureUniqueValue(CoordsysProperty.IDENTIFIER.getName(), orig, new String[0]);
	}
	
	@Override
	boolean isSelectable() {
		return false;
	}

	@Override
	protected String getOwnModel() {
		String model;

		// Builds "Coordsys_" plus the ID's short name. Any exception during the lookup yields the
		// empty string instead.
		try {
			model = "Coordsys_"
					+ CoordsysID.valueOf(getOperationID()).shortName();
		} catch (Exception e) {
			model = "";
		}

		return model;
	}

	// Throws unless the property applies to this system's type.
	private void checkApplicable(CoordsysProperty prop) {
		// A property passes only when the operation ID maps to a known CoordsysID that the
		// property is valid for. An unknown ID always throws.
		CoordsysID id = CoordsysID.get(getOperationID());
		if ((id != null) && (prop.isValidFor(id))) {
			return;
		}

		// The message key has two '#'-separated parameters: the localized property description and
		// either the localized type description or, when the ID is unknown, the raw operation ID.
		throw new FlException(
				"X_is_not_applicable_for_Y#"
						+ FlLocale.getString(prop
								.getDescription())
						+ "#"
						+ ((id == null) ? getOperationID() : FlLocale
								.getString(id.descr())));
	}

	/**
	 * Lower-case aliases that return the same values as isLinear and isOrthonormal.
	 */
	public boolean islinear() {
		return isLinear();
	}

	public boolean isorthonormal() {
		return isOrthonormal();
	}

	/**
	 * Restricts this system's selection to domains of the geometry's full space dimension on its
	 * own geometry. It reports which domains other coordinate systems in the same list take over.
	 */
	private static class CoordsysSelectionFilter extends SelectionFilterAdapter {
		private Coordsys coordsys;

		public CoordsysSelectionFilter(Coordsys c) {
			this.coordsys = c;
		}

		@Override
		public ISelectionFilter.DomainStatusInfo getDomainStatus(int edim, boolean resolveDomainOverrides) {
			// The container is assumed to be a CoordsysListImpl. Its ordered map decides which
			// systems count as later or earlier.
			CoordsysListImpl list = (CoordsysListImpl) this.coordsys
					.getContainer();
			EMap listMap = list.getList();
			int ndom = this.coordsys.getGeom().getNDomains();
			// Every domain starts as VALID. The status array is indexed directly by domain number.
			ISelectionFilter.DomainStatusInfo result = new ISelectionFilter.DomainStatusInfo(ndom,
					ISelectionFilter.DomainStatus.VALID);
			BitSet selectedDoms = null;
			// This system's own selected domains are only gathered when overrides are resolved.
			// They are used to tell which shadowing systems actually overlap it.
			if (resolveDomainOverrides) {
				selectedDoms = new BitSet();
				for (int dom : this.coordsys.selection().unfilteredEntities(
						edim)) {
					selectedDoms.set(dom);
				}
			}
			// Later PML, infinite element and scaling systems shadow this one.
			int myIndex = list.index(this.coordsys.tag());
			// Example: for the list [A, this, C], where C is an active Scaling system of the same
			// parent model selecting domains {2,3}, domains 2 and 3 become SHADOWED. If this
			// system selects {1,2}, C is recorded as overriding it.
			for (int i = listMap.size() - 1; i > myIndex; i--) {
				Coordsys child = (Coordsys) ((Map.Entry) listMap.get(i))
						.getValue();
				String opId = child.getOperationID();
				if ((child.isActive())
						&& (child.getParentModel() == this.coordsys
								.getParentModel())
						&& ((opId.equals(CoordsysID.PML.name()))
								|| (opId.equals(CoordsysID.InfiniteElement
										.name())) || (opId
								.equals(CoordsysID.Scaling.name())))) {
					for (int dom : child.selection().unfilteredEntities(edim)) {
						result.setStatus(dom, 
								ISelectionFilter.DomainStatus.SHADOWED);
						// addOverriddenBy is called once for each overlapping shadowed domain.
						if ((resolveDomainOverrides)
								&& (selectedDoms.get(dom))) {
							result.addOverriddenBy(child);
						}
					}
				}
			}

			// Among this system's domains, only those still VALID are compared with earlier PML,
			// infinite-element or scaling systems.
			if (resolveDomainOverrides) {
				int[] domains = this.coordsys.selection()
						.unfilteredEntities(edim);
				IntList validDomains = new IntList();
				for (int domain : domains) {
					if (result.getStatus()[domain]
							.equals(ISelectionFilter.DomainStatus.VALID)) {
						validDomains.add(domain);
					}
				}
				int[] vd = validDomains.toArray();
				for (int i = myIndex - 1; i >= 0; i--) {
					Coordsys prevChild = (Coordsys) ((Map.Entry) listMap
							.get(i)).getValue();
					String id = prevChild.getOperationID();
					if ((prevChild.isActive())
							&& (prevChild.getParentModel() == this.coordsys
									.getParentModel())
							&& ((id.equals(CoordsysID.PML.name())) || (id.equals(CoordsysID.InfiniteElement
									.name())) || (id
									.equals(CoordsysID.Scaling.name())))) {
						int[] isect = IntArrayUtil.intersect(vd, prevChild.selection()
								.unfilteredEntities(edim));
						// In the example above, if the earlier system A is of one of those types
						// and selects domain 1, the remaining valid domain {1} overlaps it, so A
						// is recorded in addOverrides.
						if (isect.length > 0) {
							result.addOverrides(prevChild);
						}
					}
				}
			}
			return result;
		}

		@Override
		public boolean noDomainFiltering() {
			return false;
		}

		@Override
		public int[] getAllowedEDims() {
			// Only entities of the geometry's space dimension may be selected, meaning domains and
			// not boundaries or edges.
			return new int[] { this.coordsys.getGeom().getSDim() };
		}

		@Override
		public String[] getAllowedGeometries() {
			return new String[] { this.coordsys.getGeom().tag() };
		}

		@Override
		public SelectionType[] getAllowedTypes() {
			return new SelectionType[] { SelectionType.GEOMDIM };
		}
	}
}
