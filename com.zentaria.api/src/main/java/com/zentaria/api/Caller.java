/*
 * Immutable record of where a call came from: a form plus either a form object or a data source.
 * Each public constructor routes through the private one, which sets the field it does not use to
 * null.
 */
package com.zentaria.api;

public class Caller {
	public final Form form;
	public final FormObject formObject;
	public final DataSource dataSource;
	
	public Caller(Form form, FormObject formObject) {
		this(form, formObject, null);
	}

	public Caller(Form form, DataSource dataSource) {
		this(form, null, dataSource);
	}

	private Caller(Form form, FormObject formObject, DataSource dataSource) {
		this.form = form;
		this.formObject = formObject;
		this.dataSource = dataSource;		
	}

	public Form getForm() {
		return form;
	}
	
	public FormObject getFormObject() {
		return formObject;
	}
	
	public DataSource getDataSource() {
		return dataSource;
	}
}
