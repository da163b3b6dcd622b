/*
 * The kinds of transaction whose ordinal is stored in the history state columns: BUY is 0 and USE
 * is 1, so reordering the constants changes what existing rows mean.
 */
package com.brisalin.billing;

public enum TransactionType {
	BUY,
	USE
}
