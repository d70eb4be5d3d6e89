/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.brarilia.common.licensing.utils;

public class IabAsyncInProgressException extends Exception {
}
