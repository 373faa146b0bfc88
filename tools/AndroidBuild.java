/*
 * Brings the Maven build's Android inputs into target: main always mirrors the Java sources, then
 * compares a stamp of the inputs with target/android.stamp and returns early when they match.
 * Otherwise it rebuilds from scratch: unpackAar spreads each AAR over target/aar-res and the
 * classes folders, aapt links all resource folders and writes one merged symbol table, and writeR
 * uses that table to give each library package an R whose ids match the linked resources. The
 * stamp is written only after every step has succeeded, so a run that throws leaves the old stamp
 * and the next run repeats the work.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build (run at generate-sources):
 * 1. copies src/main/java, less the excluded files named in pom.xml, to target/app-src;
 * 2. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test AARs: target/test-classes);
 * 3. links src/main/res with the AARs' res/ through aapt, writes R for the app and for each library
 *    package, and the resource package and config that Robolectric loads.
 * Steps 2 and 3 are skipped while pom.xml, the manifest and res/ are unchanged.
 * Usage: java tools/AndroidBuild.java BASEDIR "EXCLUDE-GLOBS"
 */
public class AndroidBuild {
    /**
     * Given to aapt through -I, so that references to android: resources resolve against it
     * without being packaged.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * An AAR whose manifest names one of these packages gets no R.java from writeR.
     */
    static final Set<String> OWN_R = Set.of("com.valtavo.lib", "androidx.activity", "canada.vpn");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath(), target = base.resolve("target");
        // This runs before the stamp check, so edited sources reach app-src on every build, even
        // when the resource steps are skipped.
        copySources(base.resolve("src/main/java"), target.resolve("app-src"), args.length > 1 ? args[1] : "");

        Path manifest = base.resolve("src/main/AndroidManifest.xml"), res = base.resolve("src/main/res");
        Path stampFile = target.resolve("android.stamp");
        // The tool's own source is in the stamp, so a change to this build logic also reruns the
        // resource steps; a root that does not exist adds nothing.
        String stamp = stamp(base.resolve("pom.xml"), manifest, res, base.resolve("tools/AndroidBuild.java"));
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) return;

        Path work = target.resolve("aar-res"), gen = target.resolve("generated-sources/r");
        // Both trees are cleared so that an AAR dropped from the build leaves behind no unpacked
        // resources and no generated R.
        deleteTree(work);
        deleteTree(gen);
        List<Path> libRes = new ArrayList<>();
        Map<String, Path> libSymbols = new TreeMap<>();
        // Each pair maps an AAR folder to the classes folder its jars go to; only the main AARs
        // add resources and symbol files, so test AARs supply classes and nothing more.
        for (String[] set : new String[][]{{"aars", "classes"}, {"test-aars", "test-classes"}}) {
            Path dir = target.resolve(set[0]);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> aars = Files.list(dir)) {
                // The AARs are sorted so that the order of the -S folders, and the winner of a
                // duplicated package, stays the same from run to run.
                for (Path aar : aars.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    Path out = work.resolve(name);
                    unpackAar(aar, out, target.resolve(set[1]));
                    if (set[0].equals("aars")) {
                        if (Files.isDirectory(out.resolve("res"))) libRes.add(out.resolve("res"));
                        String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                        // When two AARs declare the same package, the first in sorted order keeps
                        // it.
                        if (pkg != null && Files.exists(out.resolve("R.txt")) && !OWN_R.contains(pkg))
                            libSymbols.putIfAbsent(pkg, out.resolve("R.txt"));
                    }
                }
            }
        }

        Path symbols = target.resolve("symbols");
        Files.createDirectories(symbols);
        Files.createDirectories(gen);
        // -m puts the generated R under package folders inside gen, and --output-text-symbols
        // writes the R.txt that is read back below; the app's res comes first among the -S
        // folders, and aapt gives precedence to the first match from left to right, so app
        // resources win over library ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", symbols.toString(),
                "-S", res.toString()));
        for (Path r : libRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        // inheritIO sends aapt's messages to the build log; a failure throws before the stamp is
        // written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // A library's own R.txt carries the ids it was built with, which differ from the ids aapt
        // has just assigned, so every value is taken from this merged table.
        Map<String, String> merged = readSymbols(symbols.resolve("R.txt"));
        for (Map.Entry<String, Path> lib : libSymbols.entrySet())
            writeR(lib.getKey(), lib.getValue(), merged, gen);

        // Robolectric finds this file on the test classpath; it names the linked resource package,
        // the manifest and the package whose R the tests use.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=com.valtavo.lib\n");
        Files.writeString(stampFile, stamp);
    }

    static void copySources(Path src, Path dst, String excludeList) throws IOException {
        List<PathMatcher> excludes = new ArrayList<>();
        for (String glob : excludeList.trim().split("\\s+"))
            if (!glob.isEmpty()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
        Set<Path> kept = new HashSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(Files::isRegularFile).toList()) {
                Path rel = src.relativize(f);
                if (excludes.stream().anyMatch(m -> m.matches(rel))) continue;
                Path out = dst.resolve(rel.toString());
                kept.add(out);
                // COPY_ATTRIBUTES keeps the modification time, so on the next run a file with the
                // same time and size compares as equal and is not copied again.
                if (Files.exists(out) && Files.getLastModifiedTime(out).equals(Files.getLastModifiedTime(f))
                        && Files.size(out) == Files.size(f)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        if (!Files.isDirectory(dst)) return;
        try (Stream<Path> files = Files.walk(dst)) {
            for (Path f : files.filter(Files::isRegularFile).toList())
                if (!kept.contains(f)) Files.delete(f);
        }
    }

    /**
     * Lists each file as path, size and modification time in sorted order, then reduces the list
     * to its hashCode in hex and its length, for example "3f2a91c:5120"; contents are not read.
     */
    static String stamp(Path... roots) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path root : roots) {
            if (!Files.exists(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(Files::isRegularFile).sorted().toList())
                    sb.append(f).append(' ').append(Files.size(f)).append(' ')
                            .append(Files.getLastModifiedTime(f).toMillis()).append('\n');
            }
        }
        return Integer.toHexString(sb.toString().hashCode()) + ":" + sb.length();
    }

    /** classes.jar and libs/*.jar go into classesDir; res/, R.txt and the manifest into out. */
    static void unpackAar(Path aar, Path out, Path classesDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // The jar is expanded straight from the AAR's stream, so a class present in
                // several AARs ends up as the copy from the last one unpacked.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unpackJar(zip, classesDir);
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path f = out.resolve(n);
                    Files.createDirectories(f.getParent());
                    byte[] data = zip.readAllBytes();
                    // Only XML under res/ is rewritten; other files are written byte for byte.
                    if (n.startsWith("res/") && n.endsWith(".xml"))
                        data = fixForAapt(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(f, data);
                }
            }
        }
    }

    static void unpackJar(InputStream in, Path dir) throws IOException {
        // This stream is not closed, because closing a ZipInputStream closes the AAR stream
        // beneath it; reading stops at the end of the current AAR entry.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF is left out, but for the .kotlin_module files through which kotlinc finds a
            // library's top-level functions.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
            Path f = dir.resolve(e.getName());
            Files.createDirectories(f.getParent());
            Files.write(f, jar.readAllBytes());
        }
    }

    /** What aapt v1 rejects in newer library resources, rewritten in the extracted copy. */
    static String fixForAapt(String name, String xml) {
        if (name.startsWith("res/values")) {
            xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                    .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
        } else if (name.startsWith("res/layout")) {
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Only the first package="..." in the file counts; null means either no manifest or no
        // package attribute.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** "type name" to the rest of the R.txt line (Java type and value). */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) map.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        return map;
    }

    /** R of a library package, with the library's own symbols and the ids that aapt gave them. */
    static void writeR(String pkg, Path libRTxt, Map<String, String> merged, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(libRTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 3) continue;
            String value = merged.get(f[1] + " " + f[2]);
            if (value == null) continue;
            String[] v = value.split(" ", 2);
            types.computeIfAbsent(f[1], t -> new StringBuilder()).append("        public static final ")
                    .append(v[0]).append(' ').append(f[2]).append(" = ").append(v[1]).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((t, body) -> sb.append("    public static final class ").append(t).append(" {\n")
                .append(body).append("    }\n"));
        sb.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Sorting in reverse puts every file ahead of the directory that holds it, so each
            // directory is already empty by the time it is deleted.
            for (Path f : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
