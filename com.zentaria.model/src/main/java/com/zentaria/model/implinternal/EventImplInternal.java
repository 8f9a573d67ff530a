/*
 * Adapts an internal dbimodel event to the public Event API. Each property (condition, period,
 * start) has two methods. The getter returns the internal string as is. The setter returns this
 * wrapper when the internal setter returns its own receiver, and otherwise returns the converted
 * result. The reinit lookups always go through ExternalUtil.returnObject, cast to InitList or
 * Init.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Event;
import com.zentaria.model.Init;
import com.zentaria.model.InitList;
import com.zentaria.model.util.ExternalUtil;

public class EventImplInternal extends ModelEntityImplInternal implements Event{

	private com.zentaria.model.dbimodel.Event internal;
	
	protected EventImplInternal(com.zentaria.model.dbimodel.Event internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public String condition() {
		return internal.condition();
	}

	@Override
	public Event condition(String expression) {
		com.zentaria.model.dbimodel.Event resPack = internal.condition(expression);
		// The self-return check keeps chained setters such as condition(...).period(...) on this
		// wrapper.
		if (resPack == internal) {
			return this;
		} else {
			return (Event) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public String period() {
		return internal.period();
	}

	@Override
	public Event period(String period) {
		com.zentaria.model.dbimodel.Event resPack = internal.period(period);
		if (resPack == internal) {
			return this;
		} else {
			return (Event) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public InitList reinit() {
		com.zentaria.model.dbimodel.InitList resPack = internal.reinit();
		return (InitList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public Init reinit(String init) {
		// Unlike the setters, there is no identity check here, because the result is an Init
		// rather than the event itself.
		com.zentaria.model.dbimodel.Init resPack = internal.reinit(init);
		return (Init) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public String start() {
		return internal.start();
	}

	@Override
	public Event start(String start) {
		com.zentaria.model.dbimodel.Event resPack = internal.start(start);
		if (resPack == internal) {
			return this;
		} else {
			return (Event) ExternalUtil.returnObject(resPack, true);
		}
	}
}
