/*
 * Prepares an Android build outside Gradle. main must run first: it sets the static base and build
 * paths that every other method resolves against. loadFrameworkAttrs must then fill frameworkAttrs
 * before any AAR's res is rewritten, because the res rewrites keep, drop or rename each android:
 * attribute by membership in that set. The aar-res/.stamp file, holding the sorted AAR paths,
 * decides whether unzipping and res rewriting run again. runAapt separately compares the resource
 * apk's time with its newest input, the stamp file among them. Library res folders and manifest
 * packages gathered in main flow into a single aapt call as -S folders and --extra-packages.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (java tools/Prepare.java ...):
 * 1. unzips the classes of every AAR dependency into the class output folders,
 * 2. rewrites each AAR's res so that Debian's aapt 10 (API 29) accepts it,
 * 3. links src/main/java, less the pom's exclusion list, into one source folder,
 * 4. runs aapt: the R classes of the app's packages and of each library, and the resource apk.
 * Args: basedir buildDir [file]. The exclusion list is the pom's property app.excludes, or the whole of the file
 * given (-DexcludesFile=..., one glob a line: a compile check of files that the pom still leaves out).
 */
public class Prepare {
    /**
     * Set by main from args[0] and args[1]; null until main has run.
     */
    static Path base, build;
    /**
     * Used both as aapt's -I platform and as the source that loadFrameworkAttrs dumps; the whole
     * tool depends on this fixed path existing.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Packages whose R classes come from the app's own build: main keeps them out of libPackages,
     * and runAapt passes all but the manifest's own package as extra packages.
     */
    static final String[] APP_PACKAGES = {"com.telsaria.taxi.mobile.driver", "com.telsaria.taxi.mobile.driver.v2.comcab",
            "com.obdatra.sdk.hips.ui", "com.obdatra.sdk.core"};
    /**
     * Empty until loadFrameworkAttrs runs; with an empty set every android: attribute would count
     * as missing and be stripped or renamed.
     */
    static Set<String> frameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        build = Paths.get(args[1]);
        // The regex below is applied to whichever file is read; if it holds no app.excludes
        // property, its whole text is taken as the list.
        String list = Files.readString(args.length > 2 ? Paths.get(args[2]) : base.resolve("pom.xml"));
        Matcher ex = Pattern.compile("<app.excludes>(.*?)</app.excludes>", Pattern.DOTALL).matcher(list);
        linkSources(ex.find() ? ex.group(1) : list);
        List<Path> mainAars = list(build.resolve("aars/main"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR that is also in aars/main is left out by file name, because its classes already
        // go into classes.
        List<Path> testAars = list(build.resolve("aars/test")).stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());
        // This is List.toString of the sorted paths, e.g. "[/b/aars/main/x.aar]|[]"; adding,
        // removing or renaming any AAR changes it and forces a full unpack and rewrite.
        String stamp = mainAars + "|" + testAars;
        Path stampFile = build.resolve("aar-res/.stamp");
        List<String> libPackages = new ArrayList<>();
        List<Path> libRes = new ArrayList<>();
        // The ActivityCompat check catches a classes folder emptied since the stamp was written; a
        // matching stamp alone would then leave the AAR classes missing.
        boolean fresh = Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(build.resolve("classes/androidx/core/app/ActivityCompat.class"));
        if (!fresh) {
            for (Path aar : mainAars) unpackClasses(aar, build.resolve("classes"));
            for (Path aar : testAars) unpackClasses(aar, build.resolve("test-classes"));
        }
        loadFrameworkAttrs();
        // This loop runs even when fresh, so libRes and libPackages are rebuilt on every run; only
        // the rewrite is skipped.
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = build.resolve("aar-res/" + name);
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry m = zip.getEntry("AndroidManifest.xml");
                if (m != null) {
                    // The package is read by regex from the manifest text. With no manifest or no
                    // package attribute, pkg stays null and that AAR's res is left out of the aapt
                    // call.
                    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(m).readAllBytes(), "UTF-8"));
                    if (mm.find()) pkg = mm.group(1);
                }
                if (!fresh) rewriteRes(zip, out.resolve("res"));
            }
            if (Files.isDirectory(out.resolve("res")) && pkg != null) {
                libRes.add(out.resolve("res"));
                // Duplicate packages and the app's own packages are kept out, so each library
                // package reaches --extra-packages once.
                if (!libPackages.contains(pkg) && !Arrays.asList(APP_PACKAGES).contains(pkg)) libPackages.add(pkg);
            }
        }
        Files.createDirectories(stampFile.getParent());
        // Written only after every rewrite has succeeded; an exception before this point leaves
        // the old stamp, so the next run redoes the work.
        Files.writeString(stampFile, stamp);
        runAapt(libRes, libPackages);
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so that the stamp string does not depend on directory listing order.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Source folder build/app-src: a link per file of src/main/java that the exclusion list does not name. */
    static void linkSources(String excludes) throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = build.resolve("app-src");
        List<String> patterns = new ArrayList<>();
        for (String line : excludes.split("\n")) {
            // Whitespace followed by "--" starts a trailing note, so "a/B.kt  -- reason" gives the
            // glob a/B.kt; blank lines are dropped.
            String p = line.replaceAll("\\s--.*$", "").trim();
            if (!p.isEmpty()) patterns.add(p);
        }
        List<PathMatcher> matchers = patterns.stream()
                .map(p -> FileSystems.getDefault().getPathMatcher("glob:" + p)).collect(Collectors.toList());
        Set<Path> wanted = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                if (matchers.stream().noneMatch(m -> m.matches(rel))) wanted.add(rel);
            }
        }
        // Links that are now excluded, or whose source file is gone, are deleted so they drop out
        // of the build; empty directories are left in place.
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : (Iterable<Path>) s.filter(p -> !Files.isDirectory(p))::iterator) {
                    if (!wanted.contains(out.relativize(f))) Files.delete(f);
                }
            }
        }
        for (Path rel : wanted) {
            Path link = out.resolve(rel);
            // An existing link is kept as is; NOFOLLOW_LINKS makes the check look at the link
            // itself rather than its target.
            if (Files.exists(link, LinkOption.NOFOLLOW_LINKS)) continue;
            Files.createDirectories(link.getParent());
            // The absolute target keeps the link valid regardless of where app-src lies.
            Files.createSymbolicLink(link, src.resolve(rel).toAbsolutePath());
        }
    }

    static void unpackClasses(Path aar, Path dest) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                // Only classes.jar and the jars bundled under libs/ are taken; the AAR's res is
                // handled by rewriteRes.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        ZipEntry c;
                        while ((c = jar.getNextEntry()) != null) {
                            // Because && binds tighter than ||, this skips directories and
                            // META-INF entries, except META-INF/services files (read by
                            // ServiceLoader) and .kotlin_module files.
                            if (c.isDirectory() || c.getName().startsWith("META-INF/") && !c.getName().startsWith("META-INF/services/") && !c.getName().endsWith(".kotlin_module")) continue;
                            Path out = dest.resolve(c.getName());
                            Files.createDirectories(out.getParent());
                            // Files.copy reads the jar stream up to the end of the current entry;
                            // REPLACE_EXISTING lets a later AAR in sorted order overwrite a
                            // same-named class from an earlier one.
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    static void loadFrameworkAttrs() throws Exception {
        // Parses aapt's text dump: each line containing android:attr/<name>: adds that name.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Matcher m = Pattern.compile("android:attr/(\\w+):").matcher("");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (m.reset(line).find()) frameworkAttrs.add(m.group(1));
            }
        }
        p.waitFor();
    }

    /**
     * Matches a trailing API-level qualifier, e.g. drawable-v31 gives 31.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");

    static void rewriteRes(ZipFile zip, Path out) throws IOException {
        // The output is cleared first so that files from an older AAR version do not linger.
        deleteTree(out);
        Map<String, String> macros = new HashMap<>();
        Map<String, byte[]> files = new TreeMap<>();
        for (ZipEntry e : Collections.list(zip.entries())) {
            String n = e.getName();
            if (!n.startsWith("res/") || e.isDirectory()) continue;
            String[] parts = n.split("/");
            if (parts.length != 3) continue;
            Matcher v = VERSION_QUALIFIER.matcher(parts[1]);
            // Folders for API levels above 29 are dropped, e.g. values-v31; values-v29 is kept.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            // The key drops "res/", e.g. values/values.xml; the TreeMap fixes the processing
            // order.
            files.put(n.substring(4), zip.getInputStream(e).readAllBytes());
        }
        // The first pass collects the macros of all values files, so the second pass can
        // substitute @macro/name in any file; when a name is defined twice, the file later in key
        // order wins.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            if (!f.getKey().startsWith("values")) continue;
            Matcher m = macro.matcher(new String(f.getValue(), "UTF-8"));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            Path target = out.resolve(f.getKey());
            Files.createDirectories(target.getParent());
            if (!f.getKey().endsWith(".xml")) {
                Files.write(target, f.getValue());
                continue;
            }
            String x = new String(f.getValue(), "UTF-8");
            boolean values = f.getKey().startsWith("values");
            if (values) {
                x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // <id> tags become generic id items, both self-closing and with an empty body.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // A percentage dimen becomes a fraction item, e.g. <dimen name="w">50%</dimen>
                // becomes <item type="dimen" format="fraction" name="w">50%</item>.
                x = x.replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                x = rewriteStyleables(x);
                // style items naming android attributes that API 29 lacks
                x = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(x)
                        .replaceAll(mr -> frameworkAttrs.contains(mr.group(1)) ? Matcher.quoteReplacement(mr.group()) : "");
                x = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*/>").matcher(x)
                        .replaceAll(mr -> frameworkAttrs.contains(mr.group(1)) ? Matcher.quoteReplacement(mr.group()) : "");
            } else {
                // Turning @id references into @+id lets aapt create an id that no values file
                // declares, instead of failing on it.
                x = x.replace("\"@id/", "\"@+id/");
                // Attributes of android: that the framework lacks are removed together with their
                // values.
                x = Pattern.compile("\\sandroid:(\\w+)=\"[^\"]*\"").matcher(x)
                        .replaceAll(mr -> frameworkAttrs.contains(mr.group(1)) ? Matcher.quoteReplacement(mr.group()) : "");
                x = extractInline(x, out, f.getKey().replaceAll("^.*/|\\.xml$", ""));
            }
            // Macro substitution is plain text replacement, applied to every XML file after the
            // other rewrites.
            for (Map.Entry<String, String> mac : macros.entrySet()) x = x.replace("@macro/" + mac.getKey(), mac.getValue());
            Files.writeString(target, x);
        }
    }

    /**
     * Group 1 is "/" on a closing tag, group 2 is the tag name, and group 3 is "/" on a
     * self-closing tag.
     */
    static final Pattern TAG = Pattern.compile("<(/?)([\\w:.-]+)[^>]*?(/?)>");

    /** Each inline <aapt:attr name="X"> (innermost first) becomes a file of its own, named by attribute X of its parent. */
    static String extractInline(String x, Path out, String baseName) throws IOException {
        // Comments are removed first so that commented-out tags cannot upset the open-tag stack
        // built below.
        x = x.replaceAll("(?s)<!--.*?-->", "");
        int count = 0;
        // The lookahead forbids another <aapt:attr before the closing tag, so each match is an
        // innermost one; the loop matches afresh on the changed text after every extraction.
        Pattern inline = Pattern.compile("<aapt:attr name=\"([\\w:]+)\">((?:(?!<aapt:attr).)*?)</aapt:attr>", Pattern.DOTALL);
        Matcher ia;
        while ((ia = inline.matcher(x)).find()) {
            String name = baseName + "_inline_" + (count++);
            String inner = ia.group(2).trim();
            // Animator roots go to animator/ and anything else to drawable/, and the reference
            // written back uses the same folder.
            String dir = inner.startsWith("<objectAnimator") || inner.startsWith("<set") || inner.startsWith("<propertyValuesHolder") ? "animator" : "drawable";
            // The extracted root gets its own android namespace declaration, since the outer
            // root's declaration no longer covers it.
            if (!inner.contains("xmlns:android")) inner = inner.replaceFirst("<([\\w-]+)", "<$1 xmlns:android=\"http://schemas.android.com/apk/res/android\"");
            Path ip = out.resolve(dir + "/" + name + ".xml");
            Files.createDirectories(ip.getParent());
            Files.writeString(ip, inner);
            Deque<int[]> open = new ArrayDeque<>();
            Matcher t = TAG.matcher(x);
            // Replays the tags before the inline block on a stack (start tags push, end tags pop,
            // self-closing tags and <? are ignored), so the top of the stack is the block's
            // parent.
            while (t.find() && t.start() < ia.start()) {
                if (t.group().startsWith("<?")) continue;
                if (!t.group(1).isEmpty()) open.pop();
                else if (t.group(3).isEmpty()) open.push(new int[]{t.start(), t.start() + 1 + t.group(2).length()});
            }
            // The new attribute goes right after the parent's tag name: "<animated-vector" becomes
            // "<animated-vector android:drawable=\"@drawable/x_inline_0\"". The insertion point
            // lies before the removed block, so removing the block first does not shift it.
            int insertAt = open.peek()[1];
            x = x.substring(0, ia.start()) + x.substring(ia.end());
            x = x.substring(0, insertAt) + " " + ia.group(1) + "=\"@" + dir + "/" + name + "\"" + x.substring(insertAt);
        }
        return x;
    }

    /** Inside declare-styleable: android attrs lose their format; those API 29 lacks become local attrs android_X. */
    static String rewriteStyleables(String x) {
        // Only attrs inside declare-styleable blocks are touched; attrs at the top level stay as
        // they are.
        Matcher ds = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL).matcher(x);
        StringBuilder sb = new StringBuilder();
        Set<String> local = new TreeSet<>();
        while (ds.find()) {
            String block = ds.group();
            Matcher a = Pattern.compile("<attr\\b[^>]*?name=\"android:(\\w+)\"[^>]*?(/>|>(.*?)</attr>)", Pattern.DOTALL).matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) {
                String n = a.group(1);
                // The format and any enum or flag children are dropped, because a reference to an
                // attr defined elsewhere may not declare them again; a missing android:foo becomes
                // android_foo.
                String rep = frameworkAttrs.contains(n) ? "<attr name=\"android:" + n + "\"/>" : "<attr name=\"android_" + n + "\"/>";
                if (!frameworkAttrs.contains(n)) local.add(n);
                a.appendReplacement(b, Matcher.quoteReplacement(rep));
            }
            a.appendTail(b);
            ds.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        ds.appendTail(sb);
        String r = sb.toString();
        if (!local.isEmpty()) {
            StringBuilder decl = new StringBuilder();
            // Each local attr is declared once, sorted, right after the opening <resources> tag;
            // the broad format lets any value given to it still compile.
            for (String n : local) decl.append("<attr name=\"android_").append(n).append("\" format=\"reference|color|dimension|float|integer|string|boolean\"/>");
            r = r.replaceFirst("(<resources[^>]*>)", "$1" + Matcher.quoteReplacement(decl.toString()));
        }
        return r;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parent, so each directory is already
            // empty when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }

    static void runAapt(List<Path> libRes, List<String> libPackages) throws Exception {
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rDir = build.resolve("generated-sources/r");
        Path apk = build.resolve("resources.ap_");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        // skip when nothing that aapt reads is newer than its output
        long newest = Math.max(latest(appRes), Math.max(latest(assets), Files.exists(manifest) ? Files.getLastModifiedTime(manifest).toMillis() : 0));
        Path stamp = build.resolve("aar-res/.stamp");
        newest = Math.max(newest, Files.getLastModifiedTime(stamp).toMillis());
        // The R sources folder must also exist for the run to be skipped.
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).toMillis() >= newest && Files.isDirectory(rDir)) return;
        if (!Files.exists(manifest)) throw new IllegalStateException("no " + manifest);
        // R sources are regenerated from scratch so that R classes of packages no longer passed do
        // not linger.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        String own = readPackage(manifest);
        List<String> extra = new ArrayList<>();
        // The manifest's package gets R by default; the other app packages and every library
        // package come through --extra-packages, each getting an R class with the same ids.
        for (String p : APP_PACKAGES) if (!p.equals(own)) extra.add(p);
        extra.addAll(libPackages);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "--min-sdk-version", "21", "--target-sdk-version", "34", "-M", manifest.toString(), "-I", FRAMEWORK));
        // The app's res is passed first: among several -S folders aapt takes the first match, so
        // app resources win over library ones, and --auto-add-overlay lets the later folders add
        // new resources.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("--extra-packages", String.join(":", extra), "-J", rDir.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            // A failed run deletes the apk so the time check cannot take a partial output as up to
            // date.
            Files.deleteIfExists(apk);
            throw new IllegalStateException("aapt failed");
        }
    }

    static String readPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        // An empty result means no manifest package matches, so every APP_PACKAGES entry is passed
        // as an extra package.
        return m.find() ? m.group(1) : "";
    }

    static long latest(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            // Takes the newest time of the directory itself and everything under it, so a
            // deletion, which changes its folder's time, also counts; a missing directory gives 0.
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }
}
