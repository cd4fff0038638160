package com.linkedin.audiencenetwork.api;

public final class R {
    private R() {
    }
}
