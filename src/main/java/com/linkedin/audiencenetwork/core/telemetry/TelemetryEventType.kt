package com.linkedin.audiencenetwork.core.telemetry

/** Enumerates various events reported through the Telemetry API. */
enum class TelemetryEventType {
    // Network request related.
    NETWORK_REQUEST_RETRY_LIMIT_REACHED,

    // Token caching, reading and exposing related.
    BIDDER_TOKEN_WRITE_TO_CACHE_FAILED,
    /**
     * These names are the serialized values inside TelemetryEvent, so renaming one changes the
     * serialized form; add new constants instead.
     */
    BIDDER_TOKEN_READ_FROM_CACHE_FAILED,
    BIDDER_TOKEN_READ_BY_INTEGRATOR,

    // Bidder token generation related.
    DEFAULT_BIDDER_TOKEN_CREATED,
    BIDDER_TOKEN_GENERATION_COMPLETE,
    BIDDER_TOKEN_GENERATION_FAILED,

    // Access token generation related.
    ACCESS_TOKEN_FETCH_FAILED,
    ACCESS_TOKEN_READ_FROM_CACHE_FAILED,
    ACCESS_TOKEN_WRITE_TO_CACHE_FAILED,

    // Client info generation related.
    CLIENT_INFO_WRITE_TO_CACHE_FAILED,

    // Candidate generation related.
    CANDIDATES_FETCH_FAILED,
    CANDIDATES_WRITE_TO_CACHE_FAILED,
    CANDIDATES_READ_FROM_CACHE_FAILED,
    /**
     * Reported separately from CANDIDATES_FETCH_FAILED: the fetch finished but returned no
     * candidates.
     */
    CANDIDATES_FETCH_RESOLVED_TO_EMPTY_LIST,

    // Predictor related.
    MODEL_DOWNLOAD_FROM_AMBRY_FAILED,
    MODEL_INFO_FETCH_FAILED,
    MODEL_INFO_WRITE_TO_CACHE_FAILED,
    MODEL_INFO_READ_FROM_CACHE_FAILED,
    MODEL_COMPILE_FAILED,
    GROUP_RANKER_SCORE_BELOW_THRESHOLD,
    MODEL_PREDICTION_FAILED,
    MODEL_INITIALIZATION_FAILED,
}
