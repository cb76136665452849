// Runs in generate-sources (gmavenplus): puts each library AAR's classes.jar on the class path,
// makes its res/ readable by aapt 1, runs aapt over the app, the stand-ins and the libraries,
// and copies the sources to compile (all of src/main/java less the pom's exclusion list).
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def resDirs = []
def packages = []

project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        ant.unzip(src: a.file, dest: dir)
        def res = new File(dir, 'res')
        if (res.exists()) {
            new File(res, 'navigation').deleteDir()
            res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
                if (!f.name.endsWith('.xml')) return
                def text = f.getText('UTF-8')
                def fixed
                if (f.parentFile.name.startsWith('values')) {
                    fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                            .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                            .replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
                } else {
                    fixed = text.replace('"@id/', '"@+id/')
                }
                if (fixed != text) f.write(fixed, 'UTF-8')
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        ant.zip(destfile: classes, whenempty: 'create') { fileset(dir: dir, includes: 'nothing') }
    }
    a.file = classes
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def pkg = new groovy.xml.XmlSlurper().parse(manifest).@package.text()
        if (pkg && !packages.contains(pkg)) packages << pkg
    }
}

// Sources: src/main/java less the exclusions (one path a line, relative to src/main/java).
def excludes = session.userProperties.containsKey('build.excludes') ? session.userProperties['build.excludes'] : project.properties['build.excludes']
def excluded = (excludes ?: '').readLines()*.trim().findAll { it }
def srcMain = new File(base, 'src/main/java')
def copy = new File(target, 'src-main')
ant.sync(todir: copy, granularity: 0) {
    fileset(dir: srcMain) { excluded.each { exclude(name: it) } }
}
project.compileSourceRoots.remove(srcMain.path)
project.addCompileSourceRoot(copy.path)

// aapt 1: R.java for the app package and every library package, and the resources apk.
def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-S', new File(base, 'src/main/res').path]
def stubs = new File(base, 'stubs')
(stubs.listFiles() ?: []).each { d -> if (new File(d, 'res').isDirectory()) cmd += ['-S', new File(d, 'res').path] }
resDirs.each { cmd += ['-S', it.path] }
[new File(base, 'src/main/assets')].plus((stubs.listFiles() ?: []).collect { new File(it, 'assets') })
        .findAll { it.isDirectory() }.each { cmd += ['-A', it.path] }
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen.path, '-F', apk.path]
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) {
    throw new RuntimeException("aapt failed:\n" + out)
}
project.addCompileSourceRoot(gen.path)

// Robolectric reads the manifest and the resources apk from this file.
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\n" +
        "android_resource_apk=${apk.path}\n" +
        "android_custom_package=com.seldedex.ma2\n"
