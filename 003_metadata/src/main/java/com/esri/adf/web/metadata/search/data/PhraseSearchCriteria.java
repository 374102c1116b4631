/*
 * Keyword criteria: it holds a phrase, reads and writes it under the URL key "k", and turns it
 * into a fullText builder call that uses the allWords flag. setPhrase activates the criteria for a
 * non-empty phrase and otherwise runs inactive(), whose clear() nulls the phrase.
 */
package com.esri.adf.web.metadata.search.data;

import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.rest.UrlPart;
import com.esri.adf.web.metadata.util.FacesUtil;

import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PhraseSearchCriteria extends ASearchCriteria implements Serializable, UrlPart {
  private static final long serialVersionUID = 1L;
  private boolean allWords = true;
  private String keyphrase = null;

  private static final String KVP_KEY = "k";
    
  /**
   * Encodes the phrase as UTF-8 form data, so "big map" becomes "k=big+map".
   */
  public boolean appendQuery(final StringBuffer buf) {
    if ((null != keyphrase) && (0 < keyphrase.length())) {
      buf.append(KVP_KEY);
      buf.append('=');
      buf.append(URLEncoder.encode(keyphrase, StandardCharsets.UTF_8));
      return true;
    }
    return false;
  }
    
  /**
   * Stores the phrase without calling active(). A missing or empty "k" leaves the current phrase
   * as it was.
   */
  public boolean interpretUrlPart(final Map comp) {
    boolean wasFound = false;
    final String val = FacesUtil.getOneString(comp.get(KVP_KEY));
    if ((val != null) && (0 < val.length())) {
      keyphrase = val;
      wasFound = true;
    }
    return wasFound;
  }

  /**
   * A null phrase gives "PhraseSearchCriterianull", because StringBuffer appends null as "null".
   */
  public String generateDigest() {
    final StringBuffer sb = new StringBuffer();
    sb.append("PhraseSearchCriteria");
    sb.append(keyphrase);
    return sb.toString();
  }
  public String getPhrase() { return keyphrase; }
  public void setPhrase(final String phrase) {
    this.keyphrase = phrase;
    if ((null != phrase) && (0 != phrase.length())) {
      active();
    } else {
      inactive();
    }
  }
  public boolean isAllWords() { return allWords; }
  public void setAllWords(final boolean allWords) { this.allWords = allWords; }
    
  @Override
  public boolean isAdditive() { return false; }

  @Override
  public boolean initValues() { return false; }
  @Override
  public boolean emptyValues() { return false; }

  @Override
  public String getLabel() {
    if (null != keyphrase) {
      final String tmp = this.keyphrase.replace('"', '\'');
      return '"' + tmp + '"';
    }
    return "";
  }

  public void updateSearch(final MDSearch search) {
    if ((null != keyphrase) && (0 != keyphrase.length())) {
      search.add(this);
    } else {
      search.remove(this);
    }
  }

  @Override
  public void clear() {
    keyphrase = null;
  }

  public void buildSearch(final MDSearchBuilder builder) {
    if ((null != keyphrase) && (0 < keyphrase.length())) {
      builder.fullText(keyphrase, allWords);
    }
  }
}
