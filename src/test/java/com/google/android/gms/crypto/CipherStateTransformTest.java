/*
 * Tests CipherStateTransform on a CipherState whose registers r1 to r160 are set and read back by
 * reflection. Each test builds a state with state, calls transform with empty buffers, and
 * compares snapshots from registers against fixed values, repeated calls, a shared state and a
 * bitwise-merged input.
 */
package com.google.android.gms.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Random;
import java.util.function.IntUnaryOperator;
import org.junit.jupiter.api.Test;

class CipherStateTransformTest {

  private static final byte[] NONE = new byte[0];

  /** A state whose register rN holds value(N). */
  private static CipherState state(IntUnaryOperator value) throws ReflectiveOperationException {
    CipherState state = new CipherState();
    // Registers are numbered from 1, so value receives the register number, not an array index.
    for (int i = 1; i <= 160; i++) {
      CipherState.class.getDeclaredField("r" + i).setInt(state, value.applyAsInt(i));
    }
    return state;
  }

  private static int[] registers(CipherState state) throws ReflectiveOperationException {
    int[] values = new int[160];
    for (int i = 1; i <= 160; i++) {
      // Maps to a 0-based slot, so r1 lands in values[0] and r160 in values[159].
      values[i - 1] = CipherState.class.getDeclaredField("r" + i).getInt(state);
    }
    return values;
  }

  /**
   * registers allocates a new array on every call, so a returned snapshot is not changed by later
   * transforms.
   */
  private static int[] transformed(CipherState state) throws ReflectiveOperationException {
    new CipherStateTransform(state).transform(NONE, NONE);
    return registers(state);
  }

  @Test
  void transformGivesTheValuesOfItsSteps() throws ReflectiveOperationException {
    // Expected values were worked out by evaluating the method's steps in a separate script.
    CipherState state = state(i -> i * 0x9E3779B9);
    new CipherStateTransform(state).transform(NONE, NONE);
    assertEquals(-71827457, state.r1);
    assertEquals(1721716731, state.r2);
    assertEquals(1284028477, state.r13);
    assertEquals(-393869962, state.r19);
    assertEquals(465154389, state.r28);
    assertEquals(367707697, state.r31);
    assertEquals(-1766848156, state.r33);
    assertEquals(-715742054, state.r116);
    assertEquals(-436960256, state.r152);
  }

  @Test
  void buffersAreLeftAsTheyWere() throws ReflectiveOperationException {
    byte[] in = {1, 2, 3};
    byte[] out = {4, 5, 6};
    new CipherStateTransform(state(i -> i)).transform(in, out);
    assertArrayEquals(new byte[] {1, 2, 3}, in);
    assertArrayEquals(new byte[] {4, 5, 6}, out);
  }

  @Test
  void transformsOnOneStateSeeEachOthersUpdates() throws ReflectiveOperationException {
    CipherState shared = state(i -> i * 31);
    new CipherStateTransform(shared).transform(NONE, NONE);
    new CipherStateTransform(shared).transform(NONE, NONE);
    CipherState alone = state(i -> i * 31);
    CipherStateTransform transform = new CipherStateTransform(alone);
    transform.transform(NONE, NONE);
    transform.transform(NONE, NONE);
    // Two wrappers on one state must equal one wrapper called twice, so the result may depend only
    // on the state, not on the wrapper.
    assertArrayEquals(registers(alone), registers(shared));
  }

  @Test
  void aSecondCallGivesAnotherResult() throws ReflectiveOperationException {
    CipherState state = state(i -> i * 0x9E3779B9);
    int[] first = transformed(state);
    assertFalse(Arrays.equals(first, transformed(state)));
  }

  @Test
  void eachResultBitDependsOnlyOnTheSameBitOfTheInputs() throws ReflectiveOperationException {
    Random random = new Random(7);
    // Holds 161 values so that x[i] can be read for register numbers 1 to 160; x[0] is never used.
    int[] x = random.ints(161).toArray();
    int[] y = random.ints(161).toArray();
    int mask = 0x5A0FF0A5;
    // Bits set in mask come from x and the rest from y; mask has bit 0 set, so bit 0 of every
    // register comes from x.
    int[] merged = transformed(state(i -> (x[i] & mask) | (y[i] & ~mask)));
    int[] fromX = transformed(state(i -> x[i]));
    int[] fromY = transformed(state(i -> y[i]));
    for (int i = 0; i < 160; i++) {
      // Holds only if the transform combines registers bit by bit, with no carry or shift moving a
      // bit to another position.
      assertEquals((fromX[i] & mask) | (fromY[i] & ~mask), merged[i], "r" + (i + 1));
    }
  }

  @Test
  void aNullStateIsAcceptedButTransformThrows() {
    CipherStateTransform transform = new CipherStateTransform(null);
    assertThrows(NullPointerException.class, () -> transform.transform(NONE, NONE));
  }
}
