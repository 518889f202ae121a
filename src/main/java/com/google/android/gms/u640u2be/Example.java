package com.google.android.gms.u640u2be;

import java.lang.reflect.Field;
import java.util.Random;

// Fills a new MixingState from a seeded Random, runs one step on it and prints each field as
// "name: before -> after".
public final class Example
{
	private Example()
	{
	}

	// Takes the seed as the only argument; without a numeric seed, prints a usage line and fails.
	public static void main(String[] args) throws IllegalAccessException
	{
		long seed;
		try
		{
			seed = Long.parseLong(args[0]);
		}
		catch (ArrayIndexOutOfBoundsException | NumberFormatException e)
		{
			System.err.println("usage: java " + Example.class.getName() + " <seed>");
			System.exit(2);
			return;
		}
		Random random = new Random(seed);
		MixingState state = new MixingState();
		Field[] fields = MixingState.class.getDeclaredFields();
		int[] before = new int[fields.length];
		for (int i = 0; i < fields.length; i++)
		{
			before[i] = random.nextInt();
			fields[i].setInt(state, before[i]);
		}
		new FixedMixingStep(state).mix(new byte[0], new byte[0]);
		for (int i = 0; i < fields.length; i++)
		{
			System.out.println(fields[i].getName() + ": " + before[i] + " -> " + fields[i].getInt(state));
		}
	}
}
