// Stand-in for the GIS server's query engine: attribute conditions of query filters.
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * cond := term (OR term)*; term := factor (AND factor)*; factor := NOT factor | ( cond ) |
 * field op literal | field [NOT] IN (literal, ...) | field IS [NOT] NULL | field [NOT] LIKE 'pattern'.
 * Literals: numbers, 'text' ('' for a quote; compared with dates as yyyy-MM-dd).
 */
final class WhereClause {
  private static final Pattern TOKEN = Pattern.compile(
      "\\s*(?:('(?:[^']|'')*')|(<>|<=|>=|!=|[=<>(),])|([-+]?\\d+(?:\\.\\d*)?(?:[eE][-+]?\\d+)?)|([A-Za-z_][A-Za-z_0-9.]*))");
  private final List<String> tokens = new ArrayList<>();
  private final Fields fields;
  private int pos;

  private WhereClause(String where, Fields fields) throws IOException {
    this.fields = fields;
    Matcher m = TOKEN.matcher(where);
    int at = 0;
    while (at < where.length()) {
      if (where.substring(at).isBlank()) {
        break;
      }
      if (!m.find(at) || m.start() != at) {
        throw new AutomationException(20, "bad where clause at " + at + ": " + where);
      }
      tokens.add(m.group().trim());
      at = m.end();
    }
  }

  /**
   * The library hands the clause to the data source's SQL engine; this stub accepts only the
   * grammar in the class comment and evaluates it in memory.
   */
  static Predicate<Object[]> parse(String where, Fields fields) throws IOException {
    if (where == null || where.isBlank()) {
      return r -> true;
    }
    WhereClause w = new WhereClause(where, fields);
    Predicate<Object[]> p = w.or();
    if (w.pos < w.tokens.size()) {
      throw new AutomationException(20, "unexpected " + w.tokens.get(w.pos) + " in " + where);
    }
    return p;
  }

  private String peek() {
    return pos < tokens.size() ? tokens.get(pos) : "";
  }

  private boolean accept(String word) {
    if (peek().equalsIgnoreCase(word)) {
      pos++;
      return true;
    }
    return false;
  }

  private String next() throws IOException {
    if (pos >= tokens.size()) {
      throw new AutomationException(20, "where clause ends early");
    }
    return tokens.get(pos++);
  }

  private void expect(String word) throws IOException {
    if (!accept(word)) {
      throw new AutomationException(20, word + " expected in where clause, found " + peek());
    }
  }

  private Predicate<Object[]> or() throws IOException {
    Predicate<Object[]> p = and();
    while (accept("OR")) {
      p = p.or(and());
    }
    return p;
  }

  private Predicate<Object[]> and() throws IOException {
    Predicate<Object[]> p = factor();
    while (accept("AND")) {
      p = p.and(factor());
    }
    return p;
  }

  private Predicate<Object[]> factor() throws IOException {
    if (accept("NOT")) {
      // A NOT in front of a comparison on a null value gives true here. In SQL, NOT of an unknown
      // result stays unknown, so such a row would not be returned.
      return factor().negate();
    }
    if (accept("(")) {
      Predicate<Object[]> p = or();
      expect(")");
      return p;
    }
    String name = next();
    int index = fields.findField(name);
    if (index < 0) {
      throw new AutomationException(21, "no field " + name);
    }
    int type = fields.getField(index).getType();
    if (accept("IS")) {
      boolean not = accept("NOT");
      expect("NULL");
      return r -> (r[index] == null) != not;
    }
    boolean not = accept("NOT");
    if (accept("IN")) {
      expect("(");
      List<Object> values = new ArrayList<>();
      do {
        values.add(literal(type));
      } while (accept(","));
      expect(")");
      return r -> r[index] != null && values.stream().anyMatch(v -> compare(r[index], v) == 0) != not;
    }
    if (accept("LIKE")) {
      String pattern = (String) literal(esriFieldType.esriFieldTypeString);
      Pattern like = Pattern.compile(Pattern.quote(pattern).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
      return r -> r[index] != null && like.matcher(r[index].toString()).matches() != not;
    }
    String op = next();
    Object v = literal(type);
    return r -> {
      if (r[index] == null) {
        return false;
      }
      int c = compare(r[index], v);
      switch (op) {
        case "=":
          return c == 0;
        case "<>":
        case "!=":
          return c != 0;
        case "<":
          return c < 0;
        case ">":
          return c > 0;
        case "<=":
          return c <= 0;
        default:
          return c >= 0;
      }
    };
  }

  private Object literal(int type) throws IOException {
    String t = next();
    try {
      if (t.startsWith("'")) {
        String s = t.substring(1, t.length() - 1).replace("''", "'");
        return type == esriFieldType.esriFieldTypeDate ? Geodatabase.parse(type, s) : s;
      }
      return Double.valueOf(t);
    } catch (Exception e) {
      throw new AutomationException(20, "bad value " + t, e);
    }
  }

  private static int compare(Object value, Object literal) {
    if (value instanceof Number && literal instanceof Number) {
      return Double.compare(((Number) value).doubleValue(), ((Number) literal).doubleValue());
    }
    if (value instanceof Date && literal instanceof Date) {
      return ((Date) value).compareTo((Date) literal);
    }
    return value.toString().compareTo(literal.toString());
  }
}
