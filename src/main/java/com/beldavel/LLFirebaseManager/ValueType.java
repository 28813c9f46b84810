/*
 * Names four value kinds: boolean, byte array, long and string.
 */
package com.beldavel.LLFirebaseManager;

enum ValueType
{
		BOOL,
		BYTE_ARRAY,
		LONG,
		STRING;
}
