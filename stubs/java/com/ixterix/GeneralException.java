/*
 * Stand-in for KT's KAF library (com.ixterix): its general failure.
 */
package com.ixterix;

public class GeneralException extends Exception {
}
