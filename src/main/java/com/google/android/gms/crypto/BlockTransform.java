package com.google.android.gms.crypto;

/** A transform of one block, from an input buffer to an output buffer. */
interface BlockTransform {

  /** Transforms one block; an implementation may keep its result elsewhere than in out. */
  void transform(byte[] in, byte[] out);
}
