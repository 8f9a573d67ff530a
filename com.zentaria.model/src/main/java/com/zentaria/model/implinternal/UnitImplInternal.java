/*
 * Wraps a dbimodel unit behind the public Unit type, with paired getters and fluent setters for
 * aliases, offset, quantity, scale and symbol, plus definition and dimension. Each setter returns
 * this same wrapper when the wrapped unit returns itself, so chained calls keep working on one
 * object. Any other returned unit is passed through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Unit;
import com.zentaria.model.util.ExternalUtil;

/**
 * Class embedding unit
 */
public class UnitImplInternal extends ModelEntityImplInternal implements Unit {

	private com.zentaria.model.dbimodel.Unit internal;

	/**
	 * Class embedding unit
	 * @param internal
	 */
	protected UnitImplInternal(com.zentaria.model.dbimodel.Unit internal) {
		super(internal);
		this.internal = internal;
	}

	public String[] aliases() {return internal.aliases();}

	/**
	 * Identity check: in a chain such as scale(2.0).offset(1.0), if the wrapped unit returns
	 * itself each time, both calls return this wrapper rather than going through
	 * ExternalUtil.returnObject again.
	 */
	public Unit aliases(String[] aliases) {com.zentaria.model.dbimodel.Unit ret=internal.aliases(aliases);if(ret==internal){return this;}return ExternalUtil.returnObject(ret, true);}

	public Unit definition(String[] units, int[] exps) {com.zentaria.model.dbimodel.Unit ret=internal.definition(units, exps);if(ret==internal){return this;}return ExternalUtil.returnObject(ret, true);}

	public int[] dimension() {return internal.dimension();}

	public double offset() {return internal.offset();}

	public Unit offset(double offset) {com.zentaria.model.dbimodel.Unit ret=internal.offset(offset);if(ret==internal){return this;}return ExternalUtil.returnObject(ret, true);}

	public String quantity() {return internal.quantity();}

	public Unit quantity(String quantity) {com.zentaria.model.dbimodel.Unit ret=internal.quantity(quantity);if(ret==internal){return this;}return ExternalUtil.returnObject(ret, true);}

	public double scale() {return internal.scale();}

	public Unit scale(double scale) {com.zentaria.model.dbimodel.Unit ret=internal.scale(scale);if(ret==internal){return this;}return ExternalUtil.returnObject(ret, true);}

	public String symbol() {return internal.symbol();}

	public Unit symbol(String symb) {com.zentaria.model.dbimodel.Unit ret=internal.symbol(symb);if(ret==internal){return this;}return ExternalUtil.returnObject(ret, true);}

	

}
