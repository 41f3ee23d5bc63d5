/*
 * Stand-in for ksoap2-android's SoapEnvelope (the library is not served by Maven Central): only
 * what the app calls.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public int version;
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
