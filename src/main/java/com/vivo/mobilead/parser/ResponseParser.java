package com.vivo.mobilead.parser;

/**
 * Common base of the parsers that turn a server answer into the SDK's models.
 */
public abstract class ResponseParser {
}
