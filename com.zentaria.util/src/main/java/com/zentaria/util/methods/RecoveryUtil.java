package com.zentaria.util.methods;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

import com.zentaria.util.exceptions.FlException;

/**
 * Recovery folders of auto-saved models. They live in the folder given by the system property
 * cs.recoverydir (default: "recoveries" in the user's home folder); this session saves into one
 * folder of its own there.
 */
public final class RecoveryUtil {

	private static String recoveryDir;

	private RecoveryUtil() {
	}

	static String getRecoveryRoot() {
		return System.getProperty("cs.recoverydir", System.getProperty("user.home") + File.separator + "recoveries");
	}

	/** This session's recovery folder, chosen on first use. */
	public static synchronized String getRecoveryDir() {
		if (recoveryDir == null)
			recoveryDir = getRecoveryRoot() + File.separator + "MPHRecovery" + ProcessHandle.current().pid() + "_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mph";
		return recoveryDir;
	}

	/** Chooses a new recovery folder for this session at the next {@link #getRecoveryDir}. */
	public static synchronized void resetRecoveryDir() {
		recoveryDir = null;
	}

	/** The names of the recovery folders, newest last. */
	public static String[] getRecoveries() {
		File[] dirs = new File(getRecoveryRoot()).listFiles(File::isDirectory);
		if (dirs == null)
			return new String[0];
		Arrays.sort(dirs, Comparator.comparingLong(File::lastModified));
		return Arrays.stream(dirs).map(File::getName).toArray(String[]::new);
	}

	/** Deletes the recovery folder of the name, or at the path (a model's recovery folder, which its disposal deletes), under the recoveries folder only. */
	public static void deleteRecovery(String name) {
		Path root = Path.of(getRecoveryRoot()).toAbsolutePath().normalize();
		Path p = root.resolve(name).normalize();
		if (p.startsWith(root) && !p.equals(root))
			delete(p);
	}

	public static void deleteAllRecoveries() {
		for (String r : getRecoveries())
			deleteRecovery(r);
	}

	private static void delete(Path p) {
		if (!Files.exists(p))
			return;
		try (Stream<Path> s = Files.walk(p)) {
			s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
		} catch (IOException e) {
			throw new FlException("Failed_to_delete_X#" + p, e);
		}
	}
}
