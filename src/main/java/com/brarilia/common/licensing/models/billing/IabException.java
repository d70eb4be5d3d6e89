package com.brarilia.common.licensing.models.billing;

/**
 * Represents an exception in the Iab Library
 */
public class IabException extends Exception {
}
