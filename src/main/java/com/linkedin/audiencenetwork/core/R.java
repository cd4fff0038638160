package com.linkedin.audiencenetwork.core;

public final class R {
    private R() {
    }
}
