package com.google.android.gms.crypto;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * Fills a new CipherState from a seeded Random, runs one transform on it and prints each register
 * as {@code name: before -> after}.
 */
public final class Example {

  private Example() {}

  /** Takes the seed as the only argument; without a numeric seed, prints a usage line and fails. */
  public static void main(String[] args) throws IllegalAccessException {
    long seed;
    try {
      seed = Long.parseLong(args[0]);
    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
      System.err.println("usage: java " + Example.class.getName() + " <seed>");
      System.exit(2);
      return;
    }
    Random random = new Random(seed);
    CipherState state = new CipherState();
    Field[] registers = CipherState.class.getDeclaredFields();
    int[] before = new int[registers.length];
    for (int i = 0; i < registers.length; i++) {
      before[i] = random.nextInt();
      registers[i].setInt(state, before[i]);
    }
    new CipherStateTransform(state).transform(new byte[0], new byte[0]);
    for (int i = 0; i < registers.length; i++) {
      System.out.println(
          registers[i].getName() + ": " + before[i] + " -> " + registers[i].getInt(state));
    }
  }
}
