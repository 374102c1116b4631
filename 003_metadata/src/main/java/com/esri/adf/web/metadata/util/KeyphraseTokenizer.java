package com.esri.adf.web.metadata.util;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Collection;

/**
 * Format is any number of space delimited single quoted or double quoted string sequences.
 * Examples include:
 * <ul>
 * <li>  Water San Francisco Bay 'San Juan Islands' "San Raphael" 'climate change'
 * </ul>
 */
public class KeyphraseTokenizer {
  private static final long serialVersionUID = 1L;

  private static final int SINGLE_QUOTE = '\'';
  private static final int DOUBLE_QUOTE = '\"';

  /**
   * Quoted phrases are added whole and trimmed; unquoted words split on whitespace.
   */
  public static void tokenize(String text, Collection collection) {
    try {
      _tokenize(text, collection);
    } catch (IOException e) { /* not really possible */ }
  }

  private static void _tokenize(String text, Collection collection) throws IOException {
    StringReader reader = new StringReader(text);
    StreamTokenizer tokenizer = new StreamTokenizer(reader);
    tokenizer.quoteChar(SINGLE_QUOTE);
    tokenizer.quoteChar(DOUBLE_QUOTE);
    // Digits are word characters, so "route 66" yields "route" and "66", and '/' separates words
    // instead of starting a comment that hides the rest of the line.
    tokenizer.ordinaryChars('0', '9');
    tokenizer.wordChars('0', '9');
    tokenizer.ordinaryChar('/');

    while (StreamTokenizer.TT_EOF != tokenizer.nextToken()) {
      if (StreamTokenizer.TT_WORD == tokenizer.ttype || SINGLE_QUOTE == tokenizer.ttype || DOUBLE_QUOTE == tokenizer.ttype) {
        collection.add(tokenizer.sval.trim());
      }
    }
  }
}
