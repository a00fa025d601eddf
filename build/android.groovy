// The Android build step, run by gmavenplus in the initialize phase of every Maven run:
// 1. each resolved AAR is unpacked into target/aar and its Maven artifact re-pointed at its classes jar,
//    so kotlinc, javac and surefire see it as an ordinary jar;
// 2. Debian's aapt compiles res/, the AARs' res/ and the manifest into R (com.lorronex, the extra app
//    package com.lorronex.gallerymodule and each AAR package, same ids) and into the resource apk
//    that Robolectric loads (target/test-classes/com/android/tools/test_config.properties);
// 3. src/main/java less the pom's build.excludes is copied to target/src and compiled from there,
//    with stubs/app/java beside it; stubs/host/java joins the tests;
// 4. stubs/native/*.c are compiled into target/native/lib*.so.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)
def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException("failed: ${cmd.join(' ')}\n$out")
}

// 1. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def resDirs = []
def packages = new TreeSet<String>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    def classes = new File(dir, 'classes.jar')
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { ZipEntry e ->
                def f = new File(dir, e.name)
                if (e.directory) { f.mkdirs(); return }
                f.parentFile.mkdirs()
                f.bytes = zip.getInputStream(e).bytes
            }
        }
        def libs = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
        if (!classes.exists() || libs) {
            def merged = new File(dir, 'merged.jar')
            def seen = new HashSet<String>()
            new ZipOutputStream(new FileOutputStream(merged)).withCloseable { out ->
                ([classes] + libs).findAll { it.exists() }.each { jar ->
                    new ZipFile(jar).withCloseable { zip ->
                        zip.entries().each { ZipEntry e ->
                            if (e.directory || !seen.add(e.name)) return
                            out.putNextEntry(new ZipEntry(e.name))
                            out << zip.getInputStream(e)
                            out.closeEntry()
                        }
                    }
                }
            }
            merged.renameTo(classes)
        }
        // aapt v1 rejects a format on android: attributes inside declare-styleable and the <id/> shorthand
        if (new File(dir, 'res').directory) new File(dir, 'res').eachFileRecurse { f ->
            if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
            def t = f.getText('UTF-8')
            def u = t.replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
                     .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                     .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            if (u != t) f.setText(u, 'UTF-8')
        }
    }
    a.file = classes
    a.artifactHandler = jarHandler
    def res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) {
        resDirs << res
        def m = new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

// 2. aapt
def appRes = new File(base, 'src/main/res')
def ids = new TreeSet<String>()
([appRes] + resDirs).each { r ->
    r.eachFileRecurse { f ->
        if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /@\+?id\/([A-Za-z0-9_.]+)/).each { ids << it[1] }
    }
}
def idsRes = new File(target, 'ids-res/values')
idsRes.mkdirs()
new File(idsRes, 'ids.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        ids.collect { "    <item type=\"id\" name=\"$it\"/>\n" }.join('') + '</resources>\n', 'UTF-8')
def gen = new File(target, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', appRes]
resDirs.each { cmd += ['-S', it] }
cmd += ['-S', idsRes.parentFile, '-I', project.properties['android.framework.res'], '-J', gen,
        '--custom-package', 'com.lorronex', '--extra-packages', (['com.lorronex.gallerymodule'] + packages).join(':'),
        '-F', apk]
def assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets]
run(cmd)
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.absolutePath}\nandroid_merged_manifest=${manifest.absolutePath}\n" +
        "android_custom_package=com.lorronex\n"

// 3. sources
def excludes = (project.properties['build.excludes'] ?: '').readLines()*.trim().findAll { it && !it.startsWith('#') }
        .collect { g -> ~('^' + g.replace('.', '\\.').replace('**', '\u0000').replace('*', '[^/]*').replace('\u0000', '.*') + '$') }
def src = new File(base, 'src/main/java')
def copy = new File(target, 'src')
copy.deleteDir()
src.eachFileRecurse { f ->
    if (f.directory) return
    def rel = src.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (excludes.any { rel ==~ it }) return
    def to = new File(copy, rel)
    to.parentFile.mkdirs()
    to.bytes = f.bytes
}
project.compileSourceRoots.clear()
[copy, new File(base, 'stubs/app/java'), gen].each { project.addCompileSourceRoot(it.absolutePath) }
project.addTestCompileSourceRoot(new File(base, 'stubs/host/java').absolutePath)

// 4. native stand-ins
def nativeOut = new File(target, 'native')
nativeOut.mkdirs()
def jdk = new File(System.getProperty('java.home'))
new File(base, 'stubs/native').listFiles()?.findAll { it.name.endsWith('.c') }?.each { c ->
    def so = new File(nativeOut, 'lib' + c.name[0..-3] + '.so')
    if (so.lastModified() < c.lastModified())
        run(['gcc', '-shared', '-fPIC', "-I$jdk/include", "-I$jdk/include/linux", '-o', so, c])
}
new File(target, 'tmp').mkdirs()
