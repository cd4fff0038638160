package com.linkedin.audiencenetwork.networking;

public final class R {

  private R () {} // do not instantiate

}
