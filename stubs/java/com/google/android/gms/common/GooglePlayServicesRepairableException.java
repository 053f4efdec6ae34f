// Stand-in for Play services' GooglePlayServicesRepairableException (never thrown here); not the vendor's code.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
