// Run by gmavenplus at generate-sources. It
// 1. copies src/main/java minus the files listed in build/excluded.txt to target/generated-sources/app,
// 2. unpacks each AAR under target/aar/ and puts its classes.jar (and libs/*.jar) on the class path,
// 3. runs aapt (v1) on the app's and the libraries' res/, making target/resources.ap_ and the R classes,
// 4. writes Robolectric's test_config.properties.
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import static groovy.io.FileType.FILES

def pkg = 'almetix.haze.rensator', extraR = ['almetix.haze.commons']
def base = project.basedir, target = new File(project.build.directory)
def gen = { new File(target, "generated-sources/$it") }

// 1. App sources minus the exclusion list (a line may also name a folder).
def src = new File(base, 'src/main/java'), app = gen('app')
def excluded = new File(base, 'build/excluded.txt').readLines()*.replaceAll(/#.*/, '')*.trim().findAll { it }
        .collect { it.replaceAll('/+$', '') }
def used = [] as Set
def copyTree = { File from, File to, Closure skip ->
    to.deleteDir(); to.mkdirs()
    if (from.exists()) from.eachFileRecurse(FILES) { f ->
        def rel = from.toPath().relativize(f.toPath()).toString()
        if (skip(rel)) return
        def t = new File(to, rel); t.parentFile.mkdirs()
        Files.copy(f.toPath(), t.toPath(), StandardCopyOption.COPY_ATTRIBUTES)
    }
}
copyTree(src, app) { rel ->
    def hit = excluded.find { rel == it || rel.startsWith(it + '/') }
    if (hit) used << hit
    hit
}
(excluded - used).each { log.warn("build/excluded.txt: no such file: $it") }
new File(target, 'classes').deleteDir() // no stale class of a newly excluded file (the compilers redo all anyway)

// Rewrites that let aapt v1 read aapt2-era resources; res/navigation becomes res/xml (aapt v1 has no such type).
def fixRes = { File res ->
    res.eachFileRecurse(FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8'), o = t
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                 .replaceAll(/<dimen name="([^"]+)">([-\d.]+%)<\/dimen>/, '<item type="fraction" name="$1">$2</item>')
                 .replaceAll(/<attr\b[^>]*name="android:[^>]*>/) { it.replaceAll(/\s+format="[^"]*"/, '') }
        } else t = t.replace('"@id/', '"@+id/')
        t = t.replace('@navigation/', '@xml/')
        if (t != o) f.setText(t, 'UTF-8')
    }
    res.eachDirMatch(~/navigation(-.*)?/) { d ->
        def x = new File(res, d.name.replaceFirst('navigation', 'xml')); x.mkdirs()
        d.eachFile { Files.move(it.toPath(), new File(x, it.name).toPath(), StandardCopyOption.REPLACE_EXISTING) }
        d.deleteDir()
    }
}

// material-dialogs 0.9.6.0 was built on the old support library: its classes and layouts are moved to the
// androidx names (ASM remapping) when it is unpacked.
def jetMap = [
        'android/support/v4/app/ActivityCompat'  : 'androidx/core/app/ActivityCompat',
        'android/support/v4/app/'                : 'androidx/fragment/app/',
        'android/support/v4/content/res/'        : 'androidx/core/content/res/',
        'android/support/v4/content/'            : 'androidx/core/content/',
        'android/support/v4/graphics/drawable/'  : 'androidx/core/graphics/drawable/',
        'android/support/v4/util/'               : 'androidx/collection/',
        'android/support/v4/view/'               : 'androidx/core/view/',
        'android/support/v7/widget/AppCompat'    : 'androidx/appcompat/widget/AppCompat',
        'android/support/v7/widget/'             : 'androidx/recyclerview/widget/',
        'android/support/annotation/'            : 'androidx/annotation/']
def jetName = { String n -> def k = n == null ? null : jetMap.keySet().find { n.startsWith(it) }; k ? jetMap[k] + n.substring(k.length()) : n }
def remapper = new org.objectweb.asm.commons.Remapper() {
    @Override String map(String internalName) { jetName(internalName) }
}
def jetifyDir = { File dir ->
    def jar = new File(dir, 'classes.jar'), out = new File(dir, 'classes.jet')
    new ZipOutputStream(new FileOutputStream(out)).withCloseable { zo ->
        new ZipFile(jar).withCloseable { zi ->
            zi.entries().each { e ->
                if (e.directory) return
                byte[] bytes = zi.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def cw = new org.objectweb.asm.ClassWriter(0)
                    new org.objectweb.asm.ClassReader(bytes).accept(new org.objectweb.asm.commons.ClassRemapper(cw, remapper), 0)
                    bytes = cw.toByteArray()
                }
                zo.putNextEntry(new ZipEntry(e.name)); zo.write(bytes); zo.closeEntry()
            }
        }
    }
    Files.move(out.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING)
    dir.eachFileRecurse(FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8')
        def t2 = t.replaceAll(/android\.support\.v7\.widget\.(AppCompat\w+)/, 'androidx.appcompat.widget.$1')
                  .replace('android.support.v7.widget.RecyclerView', 'androidx.recyclerview.widget.RecyclerView')
        if (t2 != t) f.setText(t2, 'UTF-8')
    }
}

// 2. AARs: classes on the class path, res/ and package kept for aapt and the R classes.
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true; jarHandler.language = 'java'
def libRes = [], libPkgs = [] as LinkedHashSet, extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}_${a.artifactId}-${a.version}")
    if (!dir.exists()) { // unpacked once, into a temporary folder renamed when complete
        def tmp = new File("${dir}.tmp"); tmp.deleteDir()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().findAll { !it.directory }.each { e ->
                def f = new File(tmp, e.name); f.parentFile.mkdirs()
                z.getInputStream(e).withCloseable { Files.copy(it, f.toPath()) }
            }
        }
        if (a.groupId == 'com.afollestad.material-dialogs') jetifyDir(tmp)
        if (new File(tmp, 'res').exists()) fixRes(new File(tmp, 'res'))
        Files.move(tmp.toPath(), dir.toPath())
    }
    a.file = new File(dir, 'classes.jar'); a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}-${j.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        x.file = j; extra << x
    }
    if (new File(dir, 'res').list()) libRes << new File(dir, 'res')
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) libPkgs << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}
project.artifacts = new LinkedHashSet(project.artifacts + extra)
new File(target, 'classpath.txt').text = project.artifacts*.file.join(File.pathSeparator)  // for tools run by hand

// 3. aapt: the app's res first (it wins), then every library's.
def manifest = new File(base, 'src/main/AndroidManifest.xml'), apk = new File(target, 'resources.ap_')
def rDir = gen('r'), res = new File(target, 'res')
if (manifest.exists()) {
    def appRes = new File(base, 'src/main/res')
    copyTree(appRes, res) { false }
    fixRes(res)
    rDir.deleteDir(); rDir.mkdirs()
    def assets = new File(base, 'src/main/assets')
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
               '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', rDir.path, '-F', apk.path, '-S', res.path] +
            libRes.collectMany { ['-S', it.path] } + (assets.exists() ? ['-A', assets.path] : [])
    def p = cmd.execute(), err = new StringBuilder()
    p.waitForProcessOutput(new StringBuilder(), err)
    // -DlenientRes (work in progress only, never in CI): pins whose resource is not written yet get a placeholder.
    def undefined = (err =~ /Public symbol (\w+)\/(\S+) declared here is not defined/).collect { [it[1], it[2]] }
    if (p.exitValue() && undefined && System.getProperty('lenientRes') != null) {
        def values = undefined.findAll { t, n -> !(t in ['layout', 'menu', 'transition', 'font']) }.collect { t, n ->
            t == 'attr' ? "<attr name=\"$n\" format=\"color\"/>" : t == 'string' ? "<string name=\"$n\">$n</string>" :
                    t == 'array' ? "<array name=\"$n\"/>" : "<item type=\"$t\" name=\"$n\">#0000</item>"
        }
        new File(res, 'values/zz_lenient.xml').text = "<resources>\n${values.join('\n')}\n</resources>\n"
        undefined.findAll { t, n -> t in ['layout', 'menu', 'transition'] }.each { t, n ->
            def f = new File(res, "$t/${n}.xml"); f.parentFile.mkdirs()
            f.text = t == 'layout' ? '<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android" android:layout_width="match_parent" android:layout_height="match_parent"/>' :
                    t == 'menu' ? '<menu xmlns:android="http://schemas.android.com/apk/res/android"/>' : '<fade xmlns:android="http://schemas.android.com/apk/res/android"/>'
        }
        log.warn("lenientRes: ${undefined.size()} pinned resources not written yet got placeholders: " + undefined.collect { it.join('/') }.join(', '))
        p = cmd.execute(); err = new StringBuilder()
        p.waitForProcessOutput(new StringBuilder(), err)
    }
    if (p.exitValue()) throw new IllegalStateException("aapt failed:\n$err")

    // The app's R: nested classes made extendable, plus R.navigation naming the staged navigation graphs.
    def rJava = new File(rDir, pkg.replace('.', '/') + '/R.java')
    def navs = (appRes.listFiles()?.findAll { it.name ==~ /navigation(-.*)?/ }*.list()?.flatten() ?: [])
            .collect { it - ~/\.xml$/ }.unique()
    def nav = navs ? "    public static class navigation {\n" +
            navs.collect { "        public static final int $it = xml.$it;\n" }.join() + "    }\n" : ''
    def r = rJava.text.replace('public static final class', 'public static class')
    rJava.text = r.substring(0, r.lastIndexOf('}')) + nav + '}\n'
    // Every other package's R (libraries' own, and extraR): nested classes extending the app R's.
    def types = (r =~ /public static class (\w+)/).collect { it[1] } + (navs ? ['navigation'] : [])
    (libPkgs + extraR - pkg).each { p2 ->
        def f = new File(rDir, p2.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
        f.text = "package $p2;\n\npublic final class R {\n" +
                types.collect { "    public static class $it extends ${pkg}.R.$it {}\n" }.join() + '}\n'
    }
    project.addCompileSourceRoot(rDir.path)
} else log.warn('No src/main/AndroidManifest.xml: aapt skipped, no R classes')
def stubs = new File(base, 'stubs')
if (stubs.exists()) project.addCompileSourceRoot(stubs.path)

// 4. Robolectric reads the aapt-made resources and the manifest (binary resources mode).
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_resource_apk=${apk.absolutePath}\nandroid_merged_manifest=${manifest.absolutePath}\n" +
        "android_custom_package=$pkg\n"
