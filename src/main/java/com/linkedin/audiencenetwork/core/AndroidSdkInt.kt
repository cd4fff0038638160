/*
 * Declares a member-less marker annotation that is kept only in source.
 */
package com.linkedin.audiencenetwork.core

import kotlin.annotation.AnnotationRetention

/**
 * SOURCE retention drops it at compile time, so reflection cannot see it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AndroidSdkInt
