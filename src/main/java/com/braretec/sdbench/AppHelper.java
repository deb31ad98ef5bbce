/*
 * Declares a package-private class that has no fields or methods.
 */
package com.braretec.sdbench;

class AppHelper {
}
