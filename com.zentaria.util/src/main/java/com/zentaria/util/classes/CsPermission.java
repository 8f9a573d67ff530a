/*
 * Defines named BasicPermission constants and static check helpers. Every helper passes its
 * argument to checkPermission, which asks the installed SecurityManager. When no manager is
 * installed, every check passes silently. When one is installed, a permission it does not grant
 * makes the call throw SecurityException.
 */
package com.zentaria.util.classes;

import java.security.BasicPermission;
import java.security.Permission;

/**
 * The program's named permissions. The check methods ask the installed security manager, if
 * any, whether the calling code holds the permission, and throw a SecurityException if not.
 */
public final class CsPermission extends BasicPermission {

	private static final long serialVersionUID = 1L;

	public static final CsPermission ACCESS = new CsPermission("access");
	public static final CsPermission API_ACCESS = new CsPermission("api.access");
	public static final CsPermission API_PERMISSION = new CsPermission("api");
	/**
	 * BasicPermission names are hierarchical: a grant of "api.*" implies "api.read", but a grant
	 * of plain "api" does not.
	 */
	public static final CsPermission readApi = new CsPermission("api.read");
	public static final CsPermission DEFAULT = new CsPermission("default");
	/**
	 * The same instance as DEFAULT, so the two are equal and identical.
	 */
	public static final CsPermission DEFAULT_PERMISSION = DEFAULT;
	public static final CsPermission PERMISSION = new CsPermission("permission");
	/**
	 * The same instance as PERMISSION.
	 */
	public static final CsPermission a = PERMISSION;
	public static final CsPermission MODEL_ACCESS = new CsPermission("model.access");
	public static final CsPermission MODEL_PERMISSION = new CsPermission("model");
	public static final CsPermission IMPL_PERMISSION = new CsPermission("impl");
	public static final CsPermission FILE_ACCESS = new CsPermission("file.access");
	public static final CsPermission FILE_WRITE = new CsPermission("file.write");
	public static final CsPermission PRIVILEGED_ACCESS = new CsPermission("privileged");
	public static final CsPermission REFLECTION = new CsPermission("reflection");
	public static final CsPermission REGISTER_SECURITY = new CsPermission("security.register");

	public CsPermission(String name) {
		super(name);
	}

	/**
	 * The annotation silences the removal warning that the SecurityManager API carries in newer
	 * Java releases.
	 */
	@SuppressWarnings("removal")
	public static void checkPermission(Permission permission) {
		SecurityManager sm = System.getSecurityManager();
		if (sm != null)
			sm.checkPermission(permission);
	}

	/**
	 * check, checkAccess, checkPackageAccess and a all pass the permission unchanged to
	 * checkPermission.
	 */
	public static void check(Permission permission) {
		checkPermission(permission);
	}

	public static void checkAccess(Permission permission) {
		checkPermission(permission);
	}

	public static void checkPackageAccess(Permission permission) {
		checkPermission(permission);
	}

	public static void a(Permission permission) {
		checkPermission(permission);
	}
}
