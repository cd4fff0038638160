// Stand-in for the Facebook SDK's HttpMethod (an outside SDK, not rebuilt).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
