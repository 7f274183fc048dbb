/*
 * Prepares an Android app for a plain Java build, in a fixed order. It copies the sources,
 * splitting the processor twins into a late folder, unpacks every AAR into class and resource
 * folders, rewrites resources into forms aapt 1 accepts, and runs aapt once to compile the app and
 * library resources into one package and write the app's R classes. It then writes the library R
 * classes from the app's symbol values. The prune mode runs on its own and only deletes generated
 * twins. Every output folder sits under the build folder and is deleted before it is rebuilt, so
 * an earlier run leaves nothing behind.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The project's own Android build steps for plain Maven (no Gradle, no Android SDK here):
 * <ul>
 *   <li>{@code prepare}: copies the app's sources less the files left out of the build, unzips the
 *   classes of every AAR, mends the AARs' resources for Debian's aapt 1, runs aapt into the resource
 *   package and the R classes, and writes Robolectric's test_config.properties;</li>
 *   <li>{@code prune}: deletes the annotation processors' copies of classes that are checked in.</li>
 * </ul>
 * Run as {@code java build/AndroidBuild.java MODE basedir builddir [excluded files, comma separated]}.
 */
public class AndroidBuild {
    /**
     * Package of the generated R class. It is passed to aapt as --custom-package and written into
     * the test config, so all three always agree.
     */
    static final String APP_R_PACKAGE = "com.garrolix.baseapplication";
    /** Packages the code reads ids from besides the app's own R package. */
    static final String EXTRA_PACKAGES = "com.garrolix.birds_at_gold:com.airbnb.lottie:androidx.camera.view:androidx.legacy.v4";
    /** Checked-in copies of classes that kapt's processors write too: compiled after kapt instead. */
    static final List<String> PROCESSOR_TWINS = Arrays.asList(
            "com/garrolix/baseapplication/persistence/sightings/SightingsRoomDatabase_Impl.java",
            "com/garrolix/baseapplication/util/view/GlideRequest.java",
            "com/garrolix/baseapplication/util/view/GlideRequests.java");
    /**
     * Framework resources that aapt links against with -I; the prepare mode needs this file at
     * this exact path.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Both folders are made absolute, so the paths written into aapt's command and into the
        // test config don't depend on the working directory.
        Path base = Paths.get(args[1]).toAbsolutePath();
        Path build = Paths.get(args[2]).toAbsolutePath();
        // Any mode other than prune runs the prepare steps. Prune deletes from kapt's output, so
        // it has to run after kapt has generated its sources.
        if (args[0].equals("prune")) {
            Path kapt = build.resolve("generated-sources/kapt/compile");
            for (String twin : PROCESSOR_TWINS) Files.deleteIfExists(kapt.resolve(twin));
            return;
        }
        Set<String> excluded = new HashSet<>();
        if (args.length > 3) {
            // Splits on commas and whitespace. The blank check drops the empty first element that
            // a leading separator yields: ",a/B.kt" gives only a/B.kt.
            for (String s : args[3].split("[,\\s]+")) if (!s.isBlank()) excluded.add(s.trim());
        }
        copySources(base.resolve("src/main/java"), build.resolve("src/main"), build.resolve("src/late"), excluded);
        List<Path> compileAars = readList(build.resolve("aars-compile.txt"));
        List<Path> testAars = readList(build.resolve("aars-test.txt"));
        // An AAR on both lists is unpacked once, as a compile AAR. For example, compile [a, b] and
        // test [b, c] leave test [c].
        testAars.removeAll(compileAars);
        Path classes = build.resolve("classes");
        Path testClasses = build.resolve("test-classes");
        Path aarRes = build.resolve("aar-res");
        // Cleared first, so the resources of an AAR dropped since the last run never reach aapt.
        deleteTree(aarRes);
        List<Path> libResDirs = new ArrayList<>();
        Map<String, Path> libSymbols = new LinkedHashMap<>();
        for (Path aar : compileAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarRes.resolve(name);
            // All compile AARs unpack into one classes folder, so a class file from a later AAR
            // replaces an earlier one with the same name.
            unzipAar(aar, classes, dir);
            // Resources are mended before aapt reads them. An AAR without res/ adds no -S entry.
            if (Files.isDirectory(dir.resolve("res"))) {
                mendResources(dir.resolve("res"));
                libResDirs.add(dir.resolve("res"));
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            // Only a library with both R.txt and a manifest package gets an R class. A later AAR
            // with the same package replaces the earlier entry.
            if (Files.exists(dir.resolve("R.txt")) && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) libSymbols.put(m.group(1), dir.resolve("R.txt"));
            }
        }
        // Test-only AARs add classes to test-classes. Their resources are unpacked but never
        // passed to aapt.
        for (Path aar : testAars) unzipAar(aar, testClasses, aarRes.resolve("test-" + aar.getFileName()));

        Path appRes = build.resolve("app-res");
        deleteTree(appRes);
        copyTree(base.resolve("src/main/res"), appRes);
        mendNavigation(appRes);
        Path gen = build.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = build.resolve("r-symbols");
        Files.createDirectories(symbols);
        Path apk = build.resolve("resources.ap_");
        // -m writes R.java under package folders in gen. --auto-add-overlay lets a resource found
        // only in a library folder be added. The app's -S comes first, so its resources take
        // precedence over a library's resource of the same name.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-I", FRAMEWORK_RES, "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--custom-package", APP_R_PACKAGE, "--extra-packages", EXTRA_PACKAGES, "-S", appRes.toString()));
        for (Path res : libResDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // The assets folder is optional; when it is absent, no -A is passed.
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.addAll(Arrays.asList("-A", base.resolve("src/main/assets").toString()));
        }
        // --output-text-symbols writes R.txt into the symbols folder for writeLibraryR. -F writes
        // the resource package that the tests load.
        cmd.addAll(Arrays.asList("-J", gen.toString(),
                "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's output straight to this process's streams, so waitFor can't block
        // on a full pipe.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Must come after aapt, because it reads the R.txt and the app R.java that aapt has just
        // written.
        writeLibraryR(symbols.resolve("R.txt"), libSymbols, gen, appRes);

        // Robolectric loads this file from the test classpath, so it is written into test-classes
        // under exactly this resource path.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_R_PACKAGE + "\n");
    }

    /**
     * Reads paths joined by the platform path separator (':' on Unix), like a classpath. A missing
     * or blank file gives an empty, modifiable list, which main's removeAll needs.
     */
    static List<Path> readList(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return new ArrayList<>();
        return Arrays.stream(text.split(java.io.File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static void copySources(Path src, Path main, Path late, Set<String> excluded) throws IOException {
        deleteTree(main);
        deleteTree(late);
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            // Backslashes become slashes, so exclusions and twin names written with '/' match on
            // every platform.
            String rel = src.relativize(f).toString().replace('\\', '/');
            // An entry matches either the exact path or, if it ends in '/', every file below that
            // folder: "a/b/" excludes a/b/C.kt and a/b/d/E.kt, while "a/b" matches only a file
            // named a/b.
            if (excluded.stream().anyMatch(x -> x.equals(rel) || x.endsWith("/") && rel.startsWith(x))) continue;
            // Processor twins go to late and every other file goes to main, keeping the same
            // relative path.
            Path to = (PROCESSOR_TWINS.contains(rel) ? late : main).resolve(rel);
            Files.createDirectories(to.getParent());
            Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
        }
        // Created even when no twin was copied, so late exists whenever this method returns.
        Files.createDirectories(late);
    }

    /**
     * Only jars, res/, R.txt and AndroidManifest.xml are taken; every other entry in the AAR is
     * skipped.
     */
    static void unzipAar(Path aar, Path classes, Path resDir) throws IOException {
        Files.createDirectories(resDir);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unzipJar(zip, classes);
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path to = resDir.resolve(n);
                    Files.createDirectories(to.getParent());
                    // Files.copy reads only the current entry, because ZipInputStream reports end
                    // of data at the end of each entry.
                    Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * The jar stream wraps the AAR's stream and is left open, because closing it would close the
     * AAR stream and end the outer loop in unzipAar.
     */
    static void unzipJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF entries are skipped, except .kotlin_module files, which the Kotlin compiler
            // reads to find a library's top-level declarations.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
            Path to = classes.resolve(e.getName());
            Files.createDirectories(to.getParent());
            if (e.getName().endsWith(".kotlin_module")) {
                // Two libraries may ship the same module file name (assent and material-dialogs: core.kotlin_module): keep both.
                byte[] b = jar.readAllBytes();
                // Identical content is simply rewritten. Different content goes to a name with the
                // content's hash in hex, so core.kotlin_module and core_<hash>.kotlin_module both
                // stay on the classpath.
                if (Files.exists(to) && !Arrays.equals(Files.readAllBytes(to), b))
                    to = to.resolveSibling(to.getFileName().toString().replace(".kotlin_module", "_" + Integer.toHexString(Arrays.hashCode(b)) + ".kotlin_module"));
                Files.write(to, b);
                continue;
            }
            Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** What Debian's aapt 1 can't read in newer AARs, mended in the copy. */
    static void mendResources(Path res) throws IOException {
        // The navigation folders are moved first, so the walk below also mends the graphs in their
        // new xml folders.
        mendNavigation(res);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String mended;
            // Only the parent folder's name is tested, so qualified folders such as values-de and
            // values-v21 count as values too.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // <id name="x"/> and <id name="x"></id> both become <item type="id" name="x"/>.
                // format is dropped from <attr name="android:..."> in either attribute order,
                // which leaves a plain reference to the framework attribute.
                mended = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]+\"", "$1")
                        .replaceAll("<attr format=\"[^\"]+\" (name=\"android:[^\"]+\")", "<attr $1");
            } else {
                // In layouts and other files, @id/foo becomes @+id/foo, which declares the id when
                // no other file does.
                mended = text.replace("\"@id/", "\"@+id/");
            }
            if (!mended.equals(text)) Files.writeString(f, mended, StandardCharsets.UTF_8);
        }
    }

    /** aapt 1 has no navigation folder: the graphs go to xml/, and R.navigation is written beside. */
    static void mendNavigation(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(d -> d.getFileName().toString().startsWith("navigation")).collect(Collectors.toList());
        }
        for (Path dir : dirs) {
            // Qualifiers are kept: navigation-land becomes xml-land.
            Path xml = res.resolve(dir.getFileName().toString().replaceFirst("navigation", "xml"));
            Files.createDirectories(xml);
            try (Stream<Path> s = Files.list(dir)) {
                for (Path f : s.collect(Collectors.toList())) {
                    // Each graph keeps its file name, replacing any xml file of the same name, and
                    // its @navigation/ references now point at @xml/.
                    Files.writeString(xml.resolve(f.getFileName()), Files.readString(f).replace("@navigation/", "@xml/"));
                }
            }
            deleteTree(dir);
        }
    }

    /**
     * Gives each library package an R class that holds the values aapt assigned in the single app
     * package, because a library's code reads its ids from its own R class.
     */
    static void writeLibraryR(Path appSymbols, Map<String, Path> libSymbols, Path gen, Path appRes) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        List<String> appLines = Files.readAllLines(appSymbols);
        for (String line : appLines) {
            // R.txt lines have the form "type class name value", for example "int string app_name
            // 0x7f0b0001", and are keyed here by "string app_name". The limit of 4 keeps an int[]
            // value such as "{ 0x1, 0x2 }" whole.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) values.put(parts[1] + " " + parts[2], line);
        }
        Set<String> own = new HashSet<>(Arrays.asList(EXTRA_PACKAGES.split(":")));
        own.add(APP_R_PACKAGE);
        for (Map.Entry<String, Path> lib : libSymbols.entrySet()) {
            // Packages that aapt already covered through --custom-package or --extra-packages are
            // skipped, so their R.java is not overwritten.
            if (own.contains(lib.getKey())) continue;
            Map<String, List<String>> byType = new LinkedHashMap<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                String appLine = values.get(parts[1] + " " + parts[2]);
                // A library symbol that the app package lacks is dropped. For a symbol it has, the
                // app's line, with the app's value, is used instead of the library's.
                if (appLine != null) byType.computeIfAbsent(parts[1], k -> new ArrayList<>()).add(appLine);
            }
            // Written even when byType is empty, which gives an R class with no inner classes.
            writeR(gen, lib.getKey(), byType);
        }
        // R.navigation: the graphs were compiled as xml resources, under the same ids.
        List<String> navigation = new ArrayList<>();
        Path xml = appRes.resolve("xml");
        for (String line : appLines) {
            String[] parts = line.split(" ", 4);
            // An xml resource counts as a graph only if its file in the app's own xml folder
            // contains <navigation, so library graphs get no R.navigation entry.
            if (parts.length == 4 && parts[1].equals("xml") && Files.exists(xml.resolve(parts[2] + ".xml"))
                    && Files.readString(xml.resolve(parts[2] + ".xml")).contains("<navigation")) {
                // For example, "int xml main 0x7f0f0001" becomes "int navigation main 0x7f0f0001".
                navigation.add(line.replace(" xml ", " navigation "));
            }
        }
        if (!navigation.isEmpty()) {
            Path r = gen.resolve(APP_R_PACKAGE.replace('.', '/')).resolve("R.java");
            String text = Files.readString(r);
            StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
            for (String line : navigation) {
                String[] parts = line.split(" ", 4);
                nav.append("        public static final int ").append(parts[2]).append(" = ").append(parts[3]).append(";\n");
            }
            nav.append("    }\n");
            // Inserted just before the final closing brace of the aapt-written R, so navigation
            // becomes one more nested class of R.
            int end = text.lastIndexOf('}');
            Files.writeString(r, text.substring(0, end) + nav + "}\n");
        }
    }

    /**
     * One R.java per package, with one nested class per symbol class, in the order each class
     * first appears in the library's R.txt.
     */
    static void writeR(Path gen, String pkg, Map<String, List<String>> byType) throws IOException {
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> type : byType.entrySet()) {
            sb.append("    public static final class ").append(type.getKey()).append(" {\n");
            for (String line : type.getValue()) {
                String[] parts = line.split(" ", 4);
                // Plain ints become final fields. int[] styleables are not final, and their value
                // "{ 0x1, 0x2 }" becomes new int[]{ 0x1, 0x2 }.
                boolean array = parts[0].equals("int[]");
                sb.append("        public static ").append(array ? "" : "final ").append(parts[0]).append(' ')
                        .append(parts[2]).append(" = ").append(array ? "new int[]" + parts[3] : parts[3]).append(";\n");
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            // Files.walk returns a folder before its contents, so each folder exists before files
            // are copied into it. A missing source copies nothing.
            for (Path f : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorting by descending path depth deletes files and subfolders before their parent,
            // because Files.delete fails on a folder that isn't empty. A missing folder is not an
            // error.
            for (Path f : s.sorted((a, b) -> b.getNameCount() - a.getNameCount()).collect(Collectors.toList())) {
                Files.delete(f);
            }
        }
    }
}
