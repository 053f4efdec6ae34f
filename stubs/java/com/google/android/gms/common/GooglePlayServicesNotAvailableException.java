// Stand-in for Play services' GooglePlayServicesNotAvailableException (never thrown here); not the vendor's code.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
