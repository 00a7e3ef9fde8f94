/*
 * Declares an empty final class with no members or behavior.
 */
package com.bosch.myspin.keyboardlib;

public final class EmptyHolder {

}
