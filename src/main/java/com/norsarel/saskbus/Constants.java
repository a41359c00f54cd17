/*
 * Empty final class; it declares no fields or methods.
 */
package com.norsarel.saskbus;

public final class Constants {
}
