/*
 * Empty response type for the start-to-end dataset read.
 */
package com.zalleto.reader.agrident.commands;

public class DBReadDatasetStartToEndResponse extends Response {}
