package com.zalleto.reader.agrident.commands;

/*
 Base class for command responses.
 */
public class Response {}
