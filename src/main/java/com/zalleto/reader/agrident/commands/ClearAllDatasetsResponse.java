/*
 * Empty response type returned for a clear-all-datasets reply.
 */
package com.zalleto.reader.agrident.commands;

public class ClearAllDatasetsResponse extends Response {}
