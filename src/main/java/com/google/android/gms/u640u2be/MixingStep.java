package com.google.android.gms.u640u2be;

// One mixing step over two byte arrays; an implementation may keep its result elsewhere.
interface MixingStep
{
	void mix(byte[] bytes, byte[] otherBytes);
}
