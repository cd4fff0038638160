package com.linkedin.audiencenetwork.core

/** Represents an interface to retrieve the current timestamp */
interface Clock {
  /** Retrieves the current timestamp */
  fun getCurrentTimestamp(): Timestamp
}
