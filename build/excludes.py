#!/usr/bin/env python3
"""Recomputes the compiler <excludes> of pom.xml in the current project root.

Runs `mvn process-sources` (AARs, aapt R, Kotlin), then javac over every .java file of src/main/java and stubs/
(no sourcepath), drops the files with errors, and repeats until the rest compiles. Writes the dropped files into
pom.xml's <excludes>. Prints the errors of the first round for files under the paths given as arguments
(e.g. `build/excludes.py com/vivo/httpdns com/vivo/ic`), so you can see why your files are still out.
Run from the project root: python3 build/excludes.py [path ...]. Outputs: target/fix/excluded.txt, target/fix/errors-first.txt (all first-round errors).
"""
import glob, os, re, subprocess, sys
root = os.getcwd()
os.makedirs('target/fix', exist_ok=True)
r = subprocess.run(['mvn', '-q', '-B', '-o', 'clean', 'process-sources'], capture_output=True, text=True)
if r.returncode != 0:
    r = subprocess.run(['mvn', '-q', '-B', 'clean', 'process-sources'], capture_output=True, text=True)
    if r.returncode != 0:
        print(r.stdout[-4000:], r.stderr[-4000:]); sys.exit(1)
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/fix/cp.txt'], check=True, capture_output=True)
cp = 'target/classes:' + open('target/fix/cp.txt').read().strip()
files = sorted(glob.glob('src/main/java/**/*.java', recursive=True)) + sorted(glob.glob('stubs/**/*.java', recursive=True))
rfiles = sorted(glob.glob('target/generated-sources/r/**/*.java', recursive=True))
excluded, first, rnd = [], None, 0
out = 'target/fix/classes'
while True:
    subprocess.run(['rm', '-rf', out])
    open('target/fix/files.txt', 'w').write('\n'.join(files + rfiles))
    r = subprocess.run(['javac', '-d', out, '-cp', cp, '-proc:none', '-implicit:none', '-Xmaxerrs', '100000', '-nowarn',
                        '-encoding', 'UTF-8', '--release', '17', '@target/fix/files.txt'], capture_output=True, text=True)
    rnd += 1
    open(f'target/fix/errors-round-{rnd}.txt', 'w').write(r.stderr)
    if first is None:
        first = r.stderr
        open('target/fix/errors-first.txt', 'w').write(first)
    if r.returncode == 0:
        break
    # errors that only echo a broken file elsewhere (javac loses java.lang.Object) don't make a file bad
    blocks = re.split(r'\n(?=\S+\.java:\d+: error:)', r.stderr)
    spurious = re.compile(r'class Object\b|cannot infer type arguments|method (getClass|hashCode|toString|equals)\(')
    bad = set(m.group(1) for b in blocks for m in [re.match(r'(\S+\.java):\d+: error:', b)] if m and not spurious.search(b))
    if not bad:
        bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))
    cyclic = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error: cyclic inheritance', r.stderr, re.M))
    if cyclic:  # a cyclic type breaks javac's view of java.lang for every file: drop it alone and retry
        bad, first = cyclic, None
    if not bad or any(not (b.startswith('src/main/java/') or b.startswith('stubs/')) for b in bad):
        print(r.stderr[-6000:]); sys.exit(1)
    files = [f for f in files if f not in bad]
    excluded += sorted(bad)
ex = sorted(e[len('src/main/java/'):] for e in excluded if e.startswith('src/main/java/'))
stub_bad = [e for e in excluded if e.startswith('stubs/')]
open('target/fix/excluded.txt', 'w').write('\n'.join(ex) + '\n')
p = open('pom.xml').read()
body = ''.join(f'            <exclude>{e}</exclude>\n' for e in ex)
p = re.sub(r'<excludes>.*?</excludes>', '<excludes>\n' + body + '          </excludes>', p, flags=re.S)
open('pom.xml', 'w').write(p)
print(f'included {len(files)}, excluded {len(ex)} (written to pom.xml)')
if stub_bad:
    print('stubs/ files that do not compile (fix them, stubs cannot be excluded):', stub_bad)
for prefix in sys.argv[1:]:
    mine = [e for e in ex if e.startswith(prefix)]
    print(f'\n== {prefix}: {len(mine)} still excluded')
    for e in mine:
        print('  ', e)
    errs = [blk for blk in re.split(r'\n(?=\S+\.java:\d+: error:)', first) if blk.startswith('src/main/java/' + prefix)]
    print('\n'.join(errs[:60]))
