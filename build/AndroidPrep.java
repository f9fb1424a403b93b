// Android build steps that Maven has no plugin for. Run by exec-maven-plugin in the
// generate-sources phase as a single-file Java program (JDK 11+ source launcher):
//
//   java build/AndroidPrep.java key=value ...
//
// Only needs the JDK and Debian's `aapt` (+ android-framework-res); no other tools,
// so it behaves the same on x86_64 and arm64.
//
//  1. AARs -> classpath: every compile-scope AAR's classes.jar (and libs/*.jar) is
//     unpacked into target/classes (so javac, kotlinc and surefire see it; Maven puts
//     the output directory first on every classpath); test-only AARs (androidx.test
//     monitor, espresso-idling-resource from Robolectric) go to target/test-classes.
//     Their res/ and assets/ are kept under target/android/aar/<name>/.
//  2. aapt: one `aapt package` call builds R.java of the app package and the binary
//     resource apk (resources.arsc + compiled XML) that Robolectric's binary-resources
//     mode loads. AAR values XML is first rewritten where aapt2-only syntax trips aapt1.
//  3. R classes: the app's R.java is compiled once (javax.tools, in-process) and its
//     class files are cloned, with the class names rewritten, for every extra package
//     and every AAR's own package (AAR classes.jar contain no R classes; the libraries
//     were compiled against non-final R fields, so they read them at run time). This is
//     what `aapt --extra-packages` would give, without compiling ~2 MB of R.java per
//     package. R classes go to target/classes like a library.
//  4. kotlin-android-extensions: the published compiler plugin jar is built for
//     kotlin-compiler-embeddable (IntelliJ classes relocated to
//     org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs the plain
//     kotlin-compiler (com.intellij). The jar's constant pools are rewritten back to
//     com.intellij so that it can be loaded with -Xplugin.
//  5. Sources: the compiled source tree (target/android/src) is a tree of links to
//     every file of the source roots (src/main/java, stubs/) except the first-commit
//     files listed in build/left-out.txt, which do not compile yet. Remade on every run.
//  6. ARouter (arouter-api 1.5.2; what arouter-compiler and the arouter-register Gradle
//     plugin do in the original build): route classes ARouter$$Root$$app, ARouter$$Group$$<g>
//     and ARouter$$Providers$$app are generated into the linked tree from the @Route(path)
//     annotations of the linked sources, with RouteClasses listing them; LogisticsCenter's
//     dex scan (ClassUtils.getFileNameByPackageName, which needs an APK) is pointed at
//     RouteClasses, and the library's android.support.v4 references (it predates AndroidX)
//     at androidx.core / androidx.fragment.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidPrep {
    static Map<String, String> opt = new LinkedHashMap<>();

    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing option " + k + "=...");
        return v;
    }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("bad argument " + a);
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        long t0 = System.nanoTime();
        Path work = Paths.get(req("work"));
        Path classes = Paths.get(req("classes"));
        Path testClasses = Paths.get(req("testClasses"));
        Path manifest = Paths.get(req("manifest"));
        Path apk = Paths.get(req("apk"));
        List<Path> appRes = new ArrayList<>();
        for (String r : req("res").split("[,:]")) if (!r.isBlank()) appRes.add(Paths.get(r.trim()));
        Path appAssets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
        Files.createDirectories(work);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> mainAars = readList(Paths.get(req("aarsMain")));
        List<Path> allAars = readList(Paths.get(req("aarsTest")));
        Set<Path> mainSet = new HashSet<>(mainAars);
        List<Path> testAars = allAars.stream().filter(p -> !mainSet.contains(p)).collect(Collectors.toList());
        String appPackage = manifestPackage(manifest);
        if (appPackage == null) throw new IllegalStateException("no package= in " + manifest);
        if (opt.containsKey("srcOut")) linkSources();

        // 0. up to date? (inputs unchanged and outputs still there)
        String stamp = fingerprint(allAars, manifest, appRes, appAssets);
        Path stampFile = work.resolve("prep.stamp");
        Path appR = classes.resolve(appPackage.replace('.', '/')).resolve("R.class");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(appR)
                && Files.exists(apk) && (!opt.containsKey("kotlinAndroidExtensionsOut")
                        || Files.exists(Paths.get(opt.get("kotlinAndroidExtensionsOut"))))) {
            System.out.println("[android-prep] up to date");
            return;
        }
        Files.deleteIfExists(stampFile);
        long t = System.nanoTime();

        // 1. AARs: classes -> target/classes (test-only AARs -> target/test-classes), res/assets kept
        Path aarDir = work.resolve("aar");
        deleteTree(aarDir);
        List<Path> aarRes = new ArrayList<>();
        List<Path> aarAssets = new ArrayList<>();
        LinkedHashSet<String> aarPackages = new LinkedHashSet<>();
        int n = 0;
        for (Path aar : mainAars) {
            Path dir = aarDir.resolve(String.format("%03d-%s", n++, aarName(aar)));
            explode(aar, dir, classes, true);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) aarRes.add(res);
            Path assets = dir.resolve("assets");
            if (Files.isDirectory(assets)) aarAssets.add(assets);
            Path mf = dir.resolve("AndroidManifest.xml");
            if (Files.exists(mf)) {
                String pkg = manifestPackage(mf);
                if (pkg != null) aarPackages.add(pkg);
            }
        }
        for (Path aar : testAars) explode(aar, aarDir.resolve("test").resolve(aarName(aar)), testClasses, false);
        fixArouter(classes);
        long tAars = System.nanoTime() - t;

        // 2. aapt: R.java of the app package + the binary resource apk
        t = System.nanoTime();
        LinkedHashSet<String> extra = new LinkedHashSet<>();
        for (String p : opt.getOrDefault("extraPackages", "").split("[:,\\s]+")) if (!p.isBlank()) extra.add(p.trim());
        extra.addAll(aarPackages);
        extra.remove(appPackage);

        Path gen = work.resolve("r-src");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.deleteIfExists(apk);
        Path assets = work.resolve("assets");
        deleteTree(assets);
        boolean anyAssets = false;
        // app assets win over library assets: copy libraries first, app last
        for (Path a : aarAssets) { copyTree(a, assets); anyAssets = true; }
        if (Files.isDirectory(appAssets)) { copyTree(appAssets, assets); anyAssets = true; }

        // aapt2 accepts a forward reference "@id/x" before the "@+id/x" that creates it
        // (material's layouts rely on that); aapt1 does not. Declare every id used in any
        // res XML up front in a generated values file (last, i.e. lowest priority, -S).
        Path idsRes = work.resolve("ids-res");
        deleteTree(idsRes);
        TreeSet<String> ids = new TreeSet<>();
        for (Path r : appRes) collectIds(r, ids);
        for (Path r : aarRes) collectIds(r, ids);
        Files.createDirectories(idsRes.resolve("values"));
        StringBuilder idsXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idsXml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsRes.resolve("values").resolve("ids.xml"), idsXml.append("</resources>\n"));

        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(),
                "-I", req("frameworkRes"),
                "-J", gen.toString(),
                "-F", apk.toString()));
        // resource priority, first wins: app res dirs, then AARs in pom order
        // (tools/resolve_aars.py lists consumers before their dependencies)
        for (Path r : appRes) if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path r : aarRes) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-S"); cmd.add(idsRes.toString());
        if (anyAssets) { cmd.add("-A"); cmd.add(assets.toString()); }
        String more = opt.getOrDefault("aaptArgs", "").trim();
        if (!more.isEmpty()) cmd.addAll(Arrays.asList(more.split("\\s+")));
        run(cmd, work.resolve("aapt.log"));
        long tAapt = System.nanoTime() - t;

        // 3. R classes: compile the app's R.java once, then clone the class files for
        //    every other package (same ids, only the class names differ) instead of
        //    letting aapt --extra-packages emit and javac compile ~2 MB of R.java per package.
        t = System.nanoTime();
        String appRPath = appPackage.replace('.', '/') + "/R";
        Path rJava = gen.resolve(appRPath + ".java");
        Path rClasses = work.resolve("r-classes");
        deleteTree(rClasses);
        Files.createDirectories(rClasses);
        compile(List.of(rJava), rClasses, opt.getOrDefault("release", "17"));
        Path rOut = rClasses.resolve(appPackage.replace('.', '/'));
        List<Path> rFiles;
        try (Stream<Path> s = Files.list(rOut)) {
            rFiles = s.filter(p -> p.getFileName().toString().matches("R(\\$.*)?\\.class")).sorted().collect(Collectors.toList());
        }
        List<String> packages = new ArrayList<>();
        packages.add(appPackage);
        packages.addAll(extra);
        for (String pkg : packages) {
            String to = pkg.replace('.', '/') + "/R";
            Path dir = classes.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir);
            for (Path f : rFiles) {
                byte[] b = Files.readAllBytes(f);
                if (!pkg.equals(appPackage)) b = relocateClass(b, u ->
                        u.equals(appRPath) ? to : u.startsWith(appRPath + "$") ? to + u.substring(appRPath.length()) : u);
                Files.write(dir.resolve(f.getFileName()), b);
            }
        }
        // Every AAR's R.txt lists the R fields its classes read (own + dependencies'
        // resources, values 0x0: AGP regenerates them with the app's final ids). Our R is a
        // superset; anything missing would be a NoSuchFieldError at run time, so report it.
        String rText = Files.readString(rJava);
        Map<String, Set<String>> fields = new HashMap<>();
        Matcher cm = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(rText);
        while (cm.find()) {
            Set<String> names = new HashSet<>();
            Matcher fm = Pattern.compile("public static final int(?:\\[\\])? (\\w+)\\s*=").matcher(cm.group(2));
            while (fm.find()) names.add(fm.group(1));
            fields.put(cm.group(1), names);
        }
        List<String> missing = new ArrayList<>();
        try (Stream<Path> s = Files.list(aarDir)) {
            for (Path d : (Iterable<Path>) s.sorted()::iterator) {
                Path rtxt = d.resolve("R.txt");
                if (!Files.exists(rtxt)) continue;
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length < 3) continue;
                    if (!fields.getOrDefault(f[1], Set.of()).contains(f[2])) missing.add(d.getFileName() + ": " + f[1] + "/" + f[2]);
                }
            }
        }
        if (!missing.isEmpty())
            System.out.println("[android-prep] note: " + missing.size() + " AAR R.txt symbols are not in the merged"
                    + " resources (usual for resources of the older dependency versions a library was built"
                    + " against; a NoSuchFieldError only if its code reads them), e.g. "
                    + missing.subList(0, Math.min(5, missing.size())));

        // R ids changed -> Java classes that inlined the old constants are stale; make
        // maven-compiler-plugin recompile the module (kotlinc always recompiles).
        String rHash = sha256(Files.readAllBytes(rJava));
        Path rHashFile = work.resolve("R.sha256");
        if (!Files.exists(rHashFile) || !Files.readString(rHashFile).equals(rHash)) {
            String status = opt.get("javacStatus");
            if (status != null) deleteTree(Paths.get(status));
            Files.writeString(rHashFile, rHash);
        }
        long tR = System.nanoTime() - t;

        // 4. kotlin-android-extensions for the plain (non-embeddable) compiler
        String kae = opt.get("kotlinAndroidExtensions");
        if (kae != null && !kae.isBlank()) {
            relocateJar(Paths.get(kae), Paths.get(req("kotlinAndroidExtensionsOut")),
                    u -> u.replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                          .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij."));
        }

        Files.writeString(stampFile, stamp);
        System.out.printf("[android-prep] %d AARs (%d test-only) %.1fs; aapt %.1fs; R for %d packages %.1fs; total %.1fs%n",
                mainAars.size(), testAars.size(), tAars / 1e9, tAapt / 1e9, packages.size(), tR / 1e9,
                (System.nanoTime() - t0) / 1e9);
    }

    /** sources=dir1,dir2 leftOut=file srcOut=dir: links to every source file not listed in leftOut */
    static void linkSources() throws IOException {
        Path out = Paths.get(req("srcOut"));
        Set<String> left = new HashSet<>();
        Path leftOut = Paths.get(req("leftOut"));
        if (Files.exists(leftOut)) for (String line : Files.readAllLines(leftOut)) {
            String l = line.replaceAll("#.*", "").trim();
            if (!l.isEmpty()) left.add(l);
        }
        deleteTree(out);
        Path base = Paths.get(req("basedir")).toAbsolutePath();
        int n = 0;
        for (String root : req("sources").split(",")) {
            Path r = base.resolve(root.trim());
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    String name = f.toString();
                    if (!name.endsWith(".java") && !name.endsWith(".kt")) continue;
                    if (left.contains(base.relativize(f).toString())) continue;
                    Path to = out.resolve(r.relativize(f).toString());
                    Files.createDirectories(to.getParent());
                    if (Files.exists(to)) throw new IllegalStateException("two sources for " + to);
                    Files.createSymbolicLink(to, f);
                    n++;
                }
            }
        }
        System.out.println("[android-prep] " + n + " source files linked, " + left.size() + " left out");
        arouterRoutes(out);
    }

    static final String ROUTES = "com.alibaba.android.arouter.routes";
    static final Pattern ROUTE = Pattern.compile("@Route\\s*\\(\\s*path\\s*=\\s*\"([^\"]+)\"[^)]*\\)[\\s\\S]*?\\bclass\\s+(\\w+)");
    static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);

    /** Step 6: route table classes from the @Route annotations of the linked tree. */
    static void arouterRoutes(Path src) throws IOException {
        Map<String, StringBuilder> groups = new TreeMap<>();
        List<String> all = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        for (Path f : files) {
            String text = Files.readString(f);
            if (!text.contains("@Route")) continue;
            Matcher pm = PACKAGE.matcher(text);
            String pkg = pm.find() ? pm.group(1) + "." : "";
            Matcher m = ROUTE.matcher(text);
            while (m.find()) {
                String path = m.group(1), cls = pkg + m.group(2) + ".class";
                String group = path.substring(1, path.indexOf('/', 1));
                groups.computeIfAbsent(group, g -> new StringBuilder())
                        .append("        atlas.put(\"").append(path).append("\", meta(").append(cls).append(", \"")
                        .append(path).append("\", \"").append(group).append("\"));\n");
                all.add(cls);
            }
        }
        Path dir = src.resolve(ROUTES.replace('.', '/'));
        Files.createDirectories(dir);
        String head = "package " + ROUTES + ";\n\n// Generated by build/AndroidPrep.java (step 6) from the @Route annotations; not a source file.\n"
                + "import com.alibaba.android.arouter.facade.model.RouteMeta;\nimport com.alibaba.android.arouter.facade.enums.RouteType;\n"
                + "import com.alibaba.android.arouter.facade.template.*;\nimport java.util.*;\n\n";
        StringBuilder root = new StringBuilder(head).append("public class ARouter$$Root$$app implements IRouteRoot {\n")
                .append("    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {\n");
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            root.append("        routes.put(\"").append(g.getKey()).append("\", ARouter$$Group$$").append(g.getKey()).append(".class);\n");
            Files.writeString(dir.resolve("ARouter$$Group$$" + g.getKey() + ".java"), head
                    + "public class ARouter$$Group$$" + g.getKey() + " implements IRouteGroup {\n"
                    + "    public void loadInto(Map<String, RouteMeta> atlas) {\n" + g.getValue() + "    }\n\n"
                    + "    static RouteMeta meta(Class<?> c, String path, String group) {\n"
                    + "        return RouteMeta.build(RouteClasses.type(c), c, path, group, null, -1, Integer.MIN_VALUE);\n    }\n}\n");
        }
        Files.writeString(dir.resolve("ARouter$$Root$$app.java"), root.append("    }\n}\n").toString());
        Files.writeString(dir.resolve("ARouter$$Providers$$app.java"), head
                + "public class ARouter$$Providers$$app implements IProviderGroup {\n"
                + "    public void loadInto(Map<String, RouteMeta> providers) {\n"
                + "        new ARouter$$Root$$app().loadInto(new HashMap<String, Class<? extends IRouteGroup>>() {\n"
                + "            @Override public Class<? extends IRouteGroup> put(String group, Class<? extends IRouteGroup> c) {\n"
                + "                Map<String, RouteMeta> atlas = new HashMap<>();\n"
                + "                try { c.getConstructor().newInstance().loadInto(atlas); } catch (Exception e) { throw new RuntimeException(e); }\n"
                + "                for (RouteMeta meta : atlas.values()) if (meta.getType() == RouteType.PROVIDER)\n"
                + "                    for (Class<?> i : meta.getDestination().getInterfaces())\n"
                + "                        if (IProvider.class.isAssignableFrom(i))\n"
                + "                            providers.put(i == IProvider.class ? meta.getDestination().getName() : i.getName(), meta);\n"
                + "                return null;\n            }\n        });\n    }\n}\n");
        Files.writeString(dir.resolve("RouteClasses.java"), head
                + "/** Stands for ClassUtils.getFileNameByPackageName (a dex scan) in LogisticsCenter: the route classes. */\n"
                + "public class RouteClasses {\n"
                + "    public static Set<String> getFileNameByPackageName(android.content.Context context, String packageName) {\n"
                + "        return new HashSet<>(Arrays.asList(\"" + ROUTES + ".ARouter$$Root$$arouterapi\", \"" + ROUTES
                + ".ARouter$$Providers$$arouterapi\",\n                \"" + ROUTES + ".ARouter$$Root$$app\", \"" + ROUTES + ".ARouter$$Providers$$app\"));\n    }\n\n"
                + "    static RouteType type(Class<?> c) {\n"
                + "        if (android.app.Activity.class.isAssignableFrom(c)) return RouteType.ACTIVITY;\n"
                + "        if (IProvider.class.isAssignableFrom(c)) return RouteType.PROVIDER;\n"
                + "        if (androidx.fragment.app.Fragment.class.isAssignableFrom(c)) return RouteType.FRAGMENT;\n"
                + "        if (android.app.Service.class.isAssignableFrom(c)) return RouteType.SERVICE;\n"
                + "        return RouteType.UNKNOWN;\n    }\n}\n");
        System.out.println("[android-prep] ARouter: " + all.size() + " routes in " + groups.size() + " groups");
    }

    /** Step 6: arouter-api's classes, as unpacked: AndroidX instead of support-v4, RouteClasses instead of the dex scan. */
    static void fixArouter(Path classes) throws IOException {
        Path base = classes.resolve("com/alibaba/android/arouter");
        for (String c : List.of("launcher/_ARouter", "facade/Postcard", "core/LogisticsCenter")) {
            Path f = base.resolve(c + ".class");
            if (!Files.exists(f)) continue;
            Files.write(f, relocateClass(Files.readAllBytes(f), u -> u
                    .replace("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat")
                    .replace("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat")
                    .replaceAll("android/support/v4/app/Fragment\\b(?!\\w)", "androidx/fragment/app/Fragment")
                    .replace("com/alibaba/android/arouter/utils/ClassUtils", ROUTES.replace('.', '/') + "/RouteClasses")));
        }
    }

    static String fingerprint(List<Path> aars, Path manifest, List<Path> res, Path assets) throws Exception {
        StringBuilder sb = new StringBuilder();
        opt.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
        if (opt.containsKey("script")) sb.append(sha256(Files.readAllBytes(Paths.get(opt.get("script"))))).append('\n');
        for (Path a : aars) sb.append(a).append(' ').append(Files.size(a)).append(' ')
                .append(Files.getLastModifiedTime(a).toMillis()).append('\n');
        List<Path> trees = new ArrayList<>(res);
        trees.add(assets);
        trees.add(manifest);
        for (Path tree : trees) {
            if (!Files.exists(tree)) continue;
            try (Stream<Path> s = Files.walk(tree)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator)
                    sb.append(f).append(' ').append(Files.size(f)).append(' ')
                            .append(Files.getLastModifiedTime(f).toMillis()).append('\n');
            }
        }
        return sha256(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String sha256(byte[] b) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : d) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- AARs

    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator)))
                .map(String::trim).filter(x -> !x.isEmpty()).map(Paths::get).collect(Collectors.toList());
    }

    /** ~/.m2/repository/g/r/o/u/p/artifact/version/artifact-version.aar -> artifact-version */
    static String aarName(Path aar) {
        String n = aar.getFileName().toString();
        return n.endsWith(".aar") ? n.substring(0, n.length() - 4) : n;
    }

    static void explode(Path aar, Path dir, Path classesOut, boolean withRes) throws IOException {
        Files.createDirectories(dir);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { unjar(in, classesOut); }
                } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || (withRes && (n.startsWith("res/") || n.startsWith("assets/")))) {
                    Path out = safeResolve(dir, n);
                    Files.createDirectories(out.getParent());
                    if (n.matches("res/values[^/]*/[^/]+\\.xml")) {
                        String xml = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Files.writeString(out, toAapt1(xml), StandardCharsets.UTF_8);
                    } else {
                        try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
        }
    }

    // AARs are packaged for aapt2; a few aapt2-only spellings in values XML must be
    // rewritten for aapt1 (Debian's aapt):
    //   <id name="x"/>                           -> <item type="id" name="x"/>
    //   <attr format="dimension" name="android:x"/> (redeclaring a framework attr's
    //   format inside declare-styleable)         -> <attr name="android:x"/>
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]+\"[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    static String toAapt1(String xml) {
        xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = ANDROID_ATTR.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
        m.appendTail(sb);
        return sb.toString();
    }

    static void unjar(InputStream jar, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            String u = n.toUpperCase(Locale.ROOT);
            if (u.equals("META-INF/MANIFEST.MF") || (u.startsWith("META-INF/") &&
                    (u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA")))) continue;
            // R classes are generated by aapt for the whole app (stale/partial copies would shadow them)
            if (n.matches("(.*/)?R(\\$[^/]*)?\\.class")) continue;
            // a module descriptor in a classpath directory only causes trouble
            if (n.endsWith("module-info.class")) continue;
            Path p = safeResolve(out, n);
            Files.createDirectories(p.getParent());
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static Path safeResolve(Path dir, String name) throws IOException {
        Path p = dir.resolve(name).normalize();
        if (!p.startsWith(dir.normalize())) throw new IOException("zip entry outside target: " + name);
        return p;
    }

    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

    static void collectIds(Path res, Set<String> ids) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                Matcher m = ID_REF.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static final Pattern PKG = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = PKG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- tools

    static void run(List<String> cmd, Path log) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile());
        if (!Files.isRegularFile(Paths.get(req("frameworkRes"))))
            throw new IllegalStateException(req("frameworkRes") + " missing: apt-get install -y aapt android-framework-res");
        Process p;
        try {
            p = pb.start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run " + cmd.get(0) + ": apt-get install -y aapt android-framework-res", e);
        }
        int rc = p.waitFor();
        String out = Files.readString(log);
        if (rc != 0) {
            System.err.println(out);
            Files.writeString(log.resolveSibling("aapt.cmd"), String.join(" \\\n  ", cmd));
            throw new IllegalStateException("aapt failed (exit " + rc + "), command in " + log.resolveSibling("aapt.cmd"));
        }
        // aapt prints a lot of harmless noise; keep it in the log only
    }

    static void compile(List<Path> sources, Path out, String release) throws IOException {
        if (sources.isEmpty()) return;
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) throw new IllegalStateException("needs a JDK (javax.tools)");
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            Iterable<? extends JavaFileObject> units = fm.getJavaFileObjectsFromPaths(sources);
            List<String> o = List.of("-d", out.toString(), "--release", release, "-nowarn",
                    "-implicit:none", "-encoding", "UTF-8", "-proc:none");
            StringWriter w = new StringWriter();
            if (!javac.getTask(w, fm, null, o, null, units).call())
                throw new IllegalStateException("javac failed on generated R:\n" + w);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        Files.walkFileTree(p, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                Files.delete(f); return FileVisitResult.CONTINUE;
            }
            @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
                Files.delete(d); return FileVisitResult.CONTINUE;
            }
        });
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else { Files.createDirectories(t.getParent()); Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    // ------------------------------------------- class-file constant-pool relocation

    static void relocateJar(Path in, Path out, java.util.function.UnaryOperator<String> map) throws IOException {
        Files.createDirectories(out.getParent());
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                byte[] b = zin.readAllBytes();
                if (e.getName().endsWith(".class")) b = relocateClass(b, map);
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(b);
                zout.closeEntry();
            }
        }
    }

    /** Rewrites every CONSTANT_Utf8 of a class file through map; everything else is copied. */
    static byte[] relocateClass(byte[] cls, java.util.function.UnaryOperator<String> map) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(cls.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());            // magic
        out.writeShort(in.readUnsignedShort()); // minor
        out.writeShort(in.readUnsignedShort()); // major
        int n = in.readUnsignedShort();
        out.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: { // Utf8 (modified UTF-8, same as DataInput/DataOutput)
                    out.writeUTF(map.apply(in.readUTF()));
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6:
                    out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort()); break;
                case 15:
                    out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        in.transferTo(out); // the rest refers to the pool by index only
        out.flush();
        return bo.toByteArray();
    }
}
