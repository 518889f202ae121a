package com.google.android.gms.u640u2be;

// One mixing step over two byte arrays; an implementation may keep its result elsewhere.
interface u2bcu1d62
{
	void ˋˉ(byte[] bytes, byte[] otherBytes);
}
