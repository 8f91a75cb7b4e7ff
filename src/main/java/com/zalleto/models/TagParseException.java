package com.zalleto.models;

public class TagParseException extends Exception {
		TagParseException() {

		}

		/**
		 * Neither constructor sets a message, so getMessage() returns null.
		 */
		TagParseException(String string) {
		}
	}
