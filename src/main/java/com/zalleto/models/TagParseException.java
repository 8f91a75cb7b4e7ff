package com.zalleto.models;

public class TagParseException extends Exception {
		TagParseException() {

		}

		/**
		 * Sets the message returned by getMessage().
		 */
		TagParseException(String string) {
			super(string);
		}
	}
