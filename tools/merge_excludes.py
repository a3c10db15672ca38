#!/usr/bin/env python3
"""git merge driver for build-excludes.txt: a file stays excluded only while both sides still exclude it."""
import sys
base, ours, theirs = (set(l for l in open(p).read().splitlines() if l) for p in sys.argv[1:4])
result = (base & ours & theirs) | (ours - base) | (theirs - base)
open(sys.argv[2], "w").write("".join(l + "\n" for l in sorted(result)))
