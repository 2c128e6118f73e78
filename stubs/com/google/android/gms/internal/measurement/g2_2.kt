// Stand-in for Play services' obfuscated measurement class g2_2: an instance serves as a
// constructor tag.
package com.google.android.gms.internal.measurement

class g2_2
