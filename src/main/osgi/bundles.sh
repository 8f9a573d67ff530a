#!/bin/sh
# Makes the build's output an OSGi installation (run by the build after compiling; $1 is the build folder):
# - <build>/classes becomes the bundle com.zentaria that holds the program's code and exports its packages;
# - each installed plug-in <build>/plugins/<id>_<version> becomes the bundle <id>, which requires com.zentaria,
#   keeps the activator its part names, and holds the part's plugin.xml;
# - <build>/bundles holds the outside bundles (copied by the build).
set -e
build=$1
version=1.0.0
classes=$build/classes
mkdir -p "$classes/META-INF"
{
	echo "Manifest-Version: 1.0"
	echo "Bundle-ManifestVersion: 2"
	echo "Bundle-SymbolicName: com.zentaria"
	echo "Bundle-Version: $version"
	# started as its first class loads, so that its code has the framework's context (PluginUtil finds the installed bundles)
	echo "Bundle-ActivationPolicy: lazy"
	# The outside jars that are no bundles, from the folder that the launcher names in cs.root.
	printf "Bundle-ClassPath: ."
	for jar in "$build"/bundles/lib/*.jar; do printf ",\n external:\$cs.root\$/bundles/lib/%s" "$(basename "$jar")"; done
	echo
	echo "Require-Bundle: org.eclipse.core.runtime,org.eclipse.equinox.registry,org.eclipse.equinox.app,org.eclipse.swt,org.eclipse.jface,org.eclipse.ui.workbench,org.eclipse.ui.forms,org.eclipse.help,org.eclipse.core.databinding.observable,org.eclipse.e4.ui.css.core,org.eclipse.e4.ui.css.swt,org.eclipse.emf.ecore,org.eclipse.emf.ecore.xmi,org.eclipse.emf.edit"
	echo "DynamicImport-Package: *"
	printf "Export-Package: "
	# one package a line
	(cd "$classes" && find com/zentaria -name '*.class' | sed 's|/[^/]*$||' | sort -u | tr / . | sed '$!s/$/,/; 1!s/^/ /')
} > "$classes/META-INF/MANIFEST.MF"
for dir in "$build"/plugins/*_$version; do
	id=$(basename "$dir" _$version)
	manifest=$dir/META-INF/MANIFEST.MF
	activator=$(grep -s '^Bundle-Activator:' "$manifest" || true)
	mkdir -p "$dir/META-INF"
	{
		echo "Manifest-Version: 1.0"
		echo "Bundle-ManifestVersion: 2"
		echo "Bundle-SymbolicName: $id;singleton:=true"
		echo "Bundle-Version: $version"
		echo "Require-Bundle: com.zentaria"
		[ -z "$activator" ] || echo "$activator"
	} > "$manifest.new"
	mv "$manifest.new" "$manifest"
done
