#!/usr/bin/env python3
# Dev-time tool (not run by the build): recomputes build/left-out.txt. Empty the list, run this from the checkout
# (after one `mvn -B generate-sources`): it compiles the linked tree with kotlinc, then javac, moves every file
# with an error into the list (after `# needs:` the first names it lacks), and repeats until both compile (a
# fixed point). Then check with `mvn -B test`.
import subprocess, re, os, sys, shutil, glob
ROOT=os.path.dirname(os.path.dirname(os.path.abspath(__file__))); TREE=ROOT+'/target/android/src'
subprocess.run(['mvn','-B','-q','dependency:build-classpath','-Dmdep.outputFile=/tmp/leftout-cp.txt','-Dmdep.includeScope=compile'],cwd=ROOT,check=True,stdout=subprocess.DEVNULL)
cp=ROOT+'/target/classes:'+':'.join(e for e in open('/tmp/leftout-cp.txt').read().strip().split(':') if not e.endswith('.aar'))
cp=':'.join(e for e in cp.split(':') if e and not re.search(r'(robolectric/(?!android-all)|guava|errorprone|j2objc|auto-value|ow2|jspecify|failureaccess|listenablefuture)',e))
M2=os.path.expanduser('~/.m2/repository/org/jetbrains')
kcp=':'.join(glob.glob(M2+'/kotlin/kotlin-compiler/1.7.22/*.jar')+glob.glob(M2+'/kotlin/kotlin-stdlib/1.7.22/*.jar')+glob.glob(M2+'/kotlin/kotlin-script-runtime/1.7.22/*.jar')+glob.glob(M2+'/kotlin/kotlin-reflect/1.7.22/*.jar')+glob.glob(M2+'/intellij/deps/trove4j/*/*.jar')+glob.glob(M2+'/annotations/13.0/*.jar')+glob.glob(M2+'/kotlin/kotlin-stdlib-common/1.7.22/*.jar'))
KAE=ROOT+'/target/android/kotlin-plugins/kotlin-android-extensions-unshaded.jar'
def relink():
    subprocess.run(['mvn','-B','-q','-o','generate-sources'],cwd=ROOT,check=True,stdout=subprocess.DEVNULL)
def real(p):
    p=os.path.normpath(os.path.join(ROOT,p))
    if p.startswith(TREE+'/'):
        r=os.path.realpath(p); return os.path.relpath(r,ROOT)
    return None
def reasons(out):
    # file -> the first few names it needs that the tree lacks (or the first error), for the list's comments
    r={}
    for m in re.finditer(r'^(\S+?\.(?:kt|java)):\d+:(?:\d+:)? error: (.*)$',out,re.M):
        f=real(m.group(1))
        if not f: continue
        msg=m.group(2); sm=re.search(r'symbol:\s+(?:class|variable|method)\s+(\S+)',out[m.end():m.end()+300])
        if 'cannot find symbol' in msg and sm: msg=sm.group(1)
        msg=re.sub(r'^unresolved reference: ','',msg); msg=re.sub(r'^package (\S+) does not exist$',r'\1',msg)
        l=r.setdefault(f,[])
        if msg not in l and len(l)<3: l.append(msg[:70])
    return r
def leftout_add(files,why):
    lo=ROOT+'/build/left-out.txt'; cur={}
    for l in open(lo).read().split('\n'):
        if l.strip(): cur[l.split('#')[0].strip()]=l
    for f in files:
        if f not in cur: cur[f]=f+' # needs: '+', '.join(why.get(f,['?']))
    open(lo,'w').write('\n'.join(cur[k] for k in sorted(cur))+'\n')
def run_kotlin():
    kts=[]
    for d,_,fs in os.walk(TREE):
        kts+= [os.path.join(d,f) for f in fs if f.endswith('.kt')]
    shutil.rmtree('/tmp/kout',ignore_errors=True)
    if not kts: return set(),''
    cmd=['java','-Xmx6g','-cp',kcp,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','-d','/tmp/kout','-cp',cp,'-no-stdlib','-no-reflect','-jvm-target','17','-Xskip-metadata-version-check','-Xnullability-annotations=@android.annotation:ignore','-nowarn',
      '-Xplugin='+KAE,'-P','plugin:org.jetbrains.kotlin.android:package=com.lormedex.calridex','-P','plugin:org.jetbrains.kotlin.android:variant=main;'+ROOT+'/src/main/res',
      '-P','plugin:org.jetbrains.kotlin.android:experimental=true','-P','plugin:org.jetbrains.kotlin.android:defaultCacheImplementation=hashMap',TREE]
    r=subprocess.run(cmd,capture_output=True,text=True)
    out=r.stdout+r.stderr
    bad=set()
    for m in re.finditer(r'^(\S+?\.(?:kt|java)):\d+:\d+: error:',out,re.M):
        f=real(m.group(1)); 
        if f: bad.add(f)
    if r.returncode!=0 and not bad: print(out[-3000:]); sys.exit(1)
    return bad,out
def run_java():
    javas=[]
    for d,_,fs in os.walk(TREE):
        javas+= [os.path.join(d,f) for f in fs if f.endswith('.java')]
    shutil.rmtree('/tmp/jout',ignore_errors=True); os.makedirs('/tmp/jout')
    if not javas: return set(),''
    open('/tmp/jfiles.txt','w').write('\n'.join(javas))
    cmd=['javac','-J-Xmx6g','-d','/tmp/jout','-cp','/tmp/kout:'+cp,'-encoding','UTF-8','-proc:none','-nowarn','-Xmaxerrs','100000','-XDshould-stop.ifError=FLOW','--release','17','@/tmp/jfiles.txt']
    r=subprocess.run(cmd,capture_output=True,text=True)
    out=r.stdout+r.stderr
    bad=set()
    for m in re.finditer(r'^(\S+?\.java):\d+: error:',out,re.M):
        f=real(m.group(1))
        if f: bad.add(f)
    if r.returncode!=0 and not bad: print(out[-3000:]); sys.exit(1)
    return bad,out
rnd=0
while True:
    rnd+=1
    relink()
    bk,ko=run_kotlin()
    open('/tmp/leftout-kotlin-r%d.log'%rnd,'w').write(ko)
    if bk:
        print('round',rnd,'kotlin bad',len(bk),flush=True); leftout_add(bk,reasons(ko)); continue
    bj,jo=run_java()
    open('/tmp/leftout-java-r%d.log'%rnd,'w').write(jo)
    print('round',rnd,'java bad',len(bj),flush=True)
    if not bj: break
    leftout_add(bj,reasons(jo))
print('fixed point')
