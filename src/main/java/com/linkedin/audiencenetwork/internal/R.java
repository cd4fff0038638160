package com.linkedin.audiencenetwork.internal;

public final class R {

  private R () {} // do not instantiate

}
