/*
 * Prepares the Android parts of a build so plain javac and Robolectric can use them. Each AAR
 * among the dependencies is unpacked: its classes are merged into target/classes, and its
 * resources are rewritten into a form aapt 1 accepts and then added as overlays. The data binding
 * layout processor then turns the app's layouts into target/db/res and generates binding classes
 * into target/db/java. After that, aapt builds resources.apk and an R.java for the app and for
 * each collected package. Finally R.java is patched, and test_config.properties points Robolectric
 * at the manifest, the apk and the app package.
 */
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.DataBindingBuilder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import android.databinding.tool.writer.JavaFileWriter;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by maven-antrun before javac: unpacks the AARs,
 * runs the data binding layout step and Debian's aapt, and writes Robolectric's test_config.
 * Arguments: the project folder and the dependency paths.
 */
public class AndroidPrep {
    /**
     * App package given to the layout processor and the binder, and written as Robolectric's
     * custom package.
     */
    static final String PKG = "com.brarefen.speedtest";

    public static void main(String[] args) throws Exception {
        // args[0] is the project folder; every output lives under its target folder, with the data
        // binding work under target/db.
        Path base = Path.of(args[0]), target = base.resolve("target"), db = target.resolve("db");
        Path classes = target.resolve("classes"), gen = target.resolve("generated-sources/r");
        // The processor and binder below write into these folders, so they are made up front;
        // createDirectories leaves folders that already exist alone.
        for (String d : List.of("deps", "classlog", "binderlog", "layoutinfo", "java", "res", "aarout"))
            Files.createDirectories(db.resolve(d));
        Files.createDirectories(gen);
        // -m makes aapt write R.java into package folders under the -J folder. db/res is the first
        // resource folder, so aapt must run after processResources has filled it; each AAR's res
        // is appended later as another -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", db.resolve("res").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", target.resolve("resources.apk").toString()));
        // The stand-in of the maker's base library (stubs/) reads its strings through its own R.
        List<String> packages = new ArrayList<>(List.of("com.brarefen.common"));
        // args[1] is a path-separated dependency list, and every entry that does not end in .aar
        // is skipped.
        for (String dep : args[1].split(File.pathSeparator)) {
            if (!dep.endsWith(".aar")) continue;
            // Each AAR unpacks into target/aar/<its file name>.
            Path out = target.resolve("aar").resolve(Path.of(dep).getFileName().toString());
            unzip(Files.newInputStream(Path.of(dep)), out, "");
            // The AAR's classes.jar is merged into target/classes next to the app's classes, with
            // its META-INF entries left out.
            unzip(Files.newInputStream(out.resolve("classes.jar")), classes, "META-INF/");
            // Only files directly in the AAR's data-binding folder are copied flat into db/deps; a
            // same-named file from a later AAR replaces the earlier one.
            copyAll(out.resolve("data-binding"), db.resolve("deps"));
            if (Files.isDirectory(out.resolve("res"))) {
                // Values files are rewritten in place before aapt reads this folder as an overlay.
                fixValues(out.resolve("res"));
                cmd.addAll(List.of("-S", out.resolve("res").toString()));
            }
            Path rTxt = out.resolve("R.txt");
            // A package is added only when R.txt exists and is not empty. Its name is the first
            // package="..." in the AAR's manifest, and a name already listed is not added twice.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        // aapt writes a further R.java for each listed package; with one AAR package p the value
        // is com.brarefen.common:p.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));

        JavaFileWriter writer = new DataBindingBuilder().createJavaFileWriter(db.resolve("java").toFile());
        LayoutXmlProcessor layouts = new LayoutXmlProcessor(PKG, writer, f -> f, true);
        // Reads the app's layouts from src/main/res and writes the processed resources into
        // db/res, the folder aapt takes first.
        layouts.processResources(new LayoutXmlProcessor.ResourceInput(false,
                base.resolve("src/main/res").toFile(), db.resolve("res").toFile()), false, true);
        // The binder reads its layout input from this layoutinfo folder, so these files must exist
        // before generateAll runs.
        layouts.writeLayoutInfoFiles(db.resolve("layoutinfo").toFile());
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(List.of(), List.of(),
                db.resolve("layoutinfo").toFile(), List.of(),
                db.resolve("classlog").toFile(), db.resolve("binderlog").toFile(), PKG, false, null,
                true, false, true)), null).generateAll(writer);

        // aapt's output goes to this process's console; a non-zero exit stops the build before any
        // R.java is patched.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        // core's code reads this styleable index, which needs an API 31 attr that the framework-res lacks.
        try (Stream<Path> files = Files.walk(gen)) {
            // Each generated R.java gets a second field with the same value, so
            // ColorStateListItem_lStar = 5; becomes ColorStateListItem_lStar = 5; public static
            // final int ColorStateListItem_android_lStar = 5;.
            for (Path r : files.filter(p -> p.endsWith("R.java")).toList())
                Files.writeString(r, Files.readString(r).replaceAll("(ColorStateListItem)_lStar(\\s*=\\s*\\d+;)",
                        "$1_lStar$2 public static final int $1_android_lStar$2"));
        }
        // Robolectric reads test_config.properties from com/android/tools on the test classpath.
        // These keys give it the source manifest, the apk aapt built and the app package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.apk") + "\nandroid_custom_package=" + PKG + "\n");
    }

    /** aapt 1 can't read some of the newer AARs' values files as they are. */
    static void fixValues(Path res) throws Exception {
        try (Stream<Path> files = Files.walk(res)) {
            // Only files whose folder name starts with values, such as values or values-v31, are
            // rewritten.
            for (Path f : files.filter(p -> p.getParent().getFileName().toString().startsWith("values")).toList()) {
                String xml = Files.readString(f);
                // The order matters. The format drop first turns <attr format="color"
                // name="android:lStar"/> into <attr name="android:lStar"/>, which the last replace
                // then removes. Independently, <id name=...> becomes <item type="id" name=...>.
                String fixed = xml.replace("<id name=", "<item type=\"id\" name=")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                        .replace("<attr name=\"android:lStar\"/>", "");
                // A file is written only when a rewrite changed it.
                if (!fixed.equals(xml)) Files.writeString(f, fixed);
            }
        }
    }

    /**
     * Copies only the top-level entries of from into to, replacing same-named files; a subfolder
     * becomes an empty folder, and a missing from does nothing.
     */
    static void copyAll(Path from, Path to) throws Exception {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.list(from)) {
            for (Path f : files.toList()) Files.copy(f, to.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Extracts every file entry of the zip stream under to, creating parent folders and replacing
     * existing files. Directory entries and names starting with skip are passed over, while an
     * empty skip keeps all files. The stream is closed at the end.
     */
    static void unzip(InputStream in, Path to, String skip) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory() || (!skip.isEmpty() && e.getName().startsWith(skip))) continue;
                Files.createDirectories(out.getParent());
                // Files.copy stops at the end of the current entry, because ZipInputStream ends
                // each entry's data there.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
