package com.valdevia.CupcakeDessertMaker;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
