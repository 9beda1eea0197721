/*
 * Stand-in for the OpenTok SDK's Stream: what one participant publishes into a session.
 */
package com.opentok.android;

public class Stream {
    Stream() {
    }
}
