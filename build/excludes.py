#!/usr/bin/env python3
"""Compiles src/main/java, stubs/ and the generated R with javac, as Maven would, and prints the
errors by file. With --write, it drops the files that fail, again and again until the rest
compiles, and writes that list into pom.xml's exclude block. Run `mvn -q generate-sources` first
(it makes R and unpacks the AARs). Optional arguments: path prefixes whose errors alone are shown."""
import fcntl, os, re, subprocess, sys, tempfile
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
cpf = 'target/classpath.txt'
if not os.path.exists(cpf):
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf,
                    '-Dmdep.includeScope=test'], check=True, stdout=subprocess.DEVNULL)
cp = open(cpf).read().strip() + ':target/classes'
roots = ['src/main/java', 'stubs', 'target/generated-sources/r']
files = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
write = '--write' in sys.argv
only = [a for a in sys.argv[1:] if not a.startswith('--')]

def compile(fs):
    lock = open('target/.lock', 'a')
    fcntl.flock(lock, fcntl.LOCK_SH)
    out = tempfile.mkdtemp()
    with open(out + '/files', 'w') as f:
        f.write('\n'.join(fs))
    p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-proc:none', '-cp', cp,
                        '-d', out, '@' + out + '/files'], capture_output=True, text=True)
    lock.close()
    errs = {}
    last = None
    for line in p.stderr.splitlines():
        m = re.match(r'^(\S+\.java):(\d+): error: (.*)$', line)
        if m:
            last = errs.setdefault(m.group(1), [])
            last.append(m.group(2) + ': ' + m.group(3))
        elif last is not None and line.strip().startswith(('symbol:', 'location:')):
            last[-1] += ' | ' + line.strip()
    return errs

bad = set()
while True:
    errs = compile([f for f in files if f not in bad])
    if not write:
        for f, es in sorted(errs.items()):
            if not only or any(f.startswith(o) for o in only):
                print(f)
                for e in es[:20]:
                    print('   ', e)
        print(len(errs), 'files with errors of', len(files))
        break
    if not errs:
        break
    bad |= set(errs)
    print('excluded so far:', len(bad), file=sys.stderr)
if write:
    pats = sorted(os.path.relpath(f, next(r for r in roots if f.startswith(r))) for f in bad)
    pom = open('pom.xml').read()
    block = ''.join('            <exclude>%s</exclude>\n' % p for p in pats)
    pom = re.sub(r'(<!-- BEGIN EXCLUDES[^\n]*\n)(.*?)(\s*<!-- END EXCLUDES -->)',
                 lambda m: m.group(1) + block.rstrip('\n') + m.group(3), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print(len(files) - len(bad), 'of', len(files), 'files compile;', len(bad), 'excluded')
