package com.linkedin.audiencenetwork.core.internal;

public final class R {
    private R() {
    }
}
