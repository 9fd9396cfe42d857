// Stand-in for com.facebook.LoggingBehavior (Facebook SDK).
package com.facebook;

public enum LoggingBehavior {
    REQUESTS
}
