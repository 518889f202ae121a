/*
 * Tests FixedMixingStep on a MixingState whose fields are set and read by reflection through one
 * shared FIELDS array. Each test builds a state, calls mix with empty arrays, and checks fixed
 * values, untouched arrays, a shared state, repeated calls, bitwise independence and a null state.
 */
package com.google.android.gms.u640u2be;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.IntUnaryOperator;
import org.junit.jupiter.api.Test;

class FixedMixingStepTest
{
	private static final byte[] NONE = new byte[0];

	/**
	 * getDeclaredFields promises no particular order, so it is read once and every helper indexes
	 * through this array, keeping each position on the same field within a run.
	 */
	private static final Field[] FIELDS = MixingState.class.getDeclaredFields();

	// A state whose field FIELDS[i] holds value(i).
	private static MixingState state(IntUnaryOperator value) throws IllegalAccessException
	{
		MixingState state = new MixingState();
		for (int i = 0; i < FIELDS.length; i++)
		{
			// setInt fails for a field it cannot set as an int, so every declared field of
			// MixingState must accept it.
			FIELDS[i].setInt(state, value.applyAsInt(i));
		}
		return state;
	}

	private static int[] fields(MixingState state) throws IllegalAccessException
	{
		int[] values = new int[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++)
		{
			values[i] = FIELDS[i].getInt(state);
		}
		return values;
	}

	private static int[] stepped(MixingState state) throws IllegalAccessException
	{
		new FixedMixingStep(state).mix(NONE, NONE);
		return fields(state);
	}

	@Test
	void stepGivesTheValuesOfItsSteps() throws IllegalAccessException
	{
		// Expected values were worked out by evaluating the method's steps in a separate script.
		MixingState state = state(i -> FIELDS[i].getName().hashCode() * 0x9E3779B9);
		// Seeding from each field's name hash rather than its position keeps these expected values
		// independent of the order getDeclaredFields returns.
		new FixedMixingStep(state).mix(NONE, NONE);
		assertEquals(175374289, state.r101);
		assertEquals(1849908615, state.r33);
		assertEquals(204639600, state.r140);
		assertEquals(-2141149784, state.r65);
		assertEquals(-2000885335, state.r84);
		assertEquals(-1857916766, state.r22);
		assertEquals(249322930, state.r7);
		assertEquals(220759458, state.r23);
	}

	@Test
	void byteArraysAreLeftAsTheyWere() throws IllegalAccessException
	{
		byte[] bytes = {1, 2, 3};
		byte[] otherBytes = {4, 5, 6};
		new FixedMixingStep(state(i -> i)).mix(bytes, otherBytes);
		assertArrayEquals(new byte[] {1, 2, 3}, bytes);
		assertArrayEquals(new byte[] {4, 5, 6}, otherBytes);
	}

	@Test
	void stepsOnOneStateSeeEachOthersWrites() throws IllegalAccessException
	{
		MixingState shared = state(i -> i * 31);
		new FixedMixingStep(shared).mix(NONE, NONE);
		new FixedMixingStep(shared).mix(NONE, NONE);
		MixingState alone = state(i -> i * 31);
		FixedMixingStep step = new FixedMixingStep(alone);
		step.mix(NONE, NONE);
		step.mix(NONE, NONE);
		assertArrayEquals(fields(alone), fields(shared));
	}

	@Test
	void aSecondCallGivesAnotherResult() throws IllegalAccessException
	{
		MixingState state = state(i -> i * 0x9E3779B9);
		int[] first = stepped(state);
		// stepped returns a new array each time, so first keeps the values from after one step
		// while the second step changes the state again.
		assertFalse(Arrays.equals(first, stepped(state)));
	}

	@Test
	void eachResultBitDependsOnlyOnTheSameBitOfTheInputs() throws IllegalAccessException
	{
		Random random = new Random(7);
		int[] x = random.ints(FIELDS.length).toArray();
		int[] y = random.ints(FIELDS.length).toArray();
		int mask = 0x5A0FF0A5;
		// Bits set in mask come from x and the rest from y; mask has bit 0 set, so bit 0 of every
		// field comes from x.
		int[] merged = stepped(state(i -> (x[i] & mask) | (y[i] & ~mask)));
		int[] fromX = stepped(state(i -> x[i]));
		int[] fromY = stepped(state(i -> y[i]));
		for (int i = 0; i < FIELDS.length; i++)
		{
			// Holds only if each new field bit combines bits of the same position, with no carry
			// or shift between positions.
			assertEquals((fromX[i] & mask) | (fromY[i] & ~mask), merged[i], FIELDS[i].getName());
		}
	}

	@Test
	void aNullStateIsAcceptedButTheStepThrows()
	{
		// Construction with null succeeds; the NullPointerException comes when mix reaches the
		// state.
		FixedMixingStep step = new FixedMixingStep(null);
		assertThrows(NullPointerException.class, () -> step.mix(NONE, NONE));
	}
}
