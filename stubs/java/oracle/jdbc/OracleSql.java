// Stands in for the Oracle database's SQL dialect: rewrites the Oracle-only SQL that the program
// sends into SQL that H2 in Oracle mode runs with the same result. Anything else passes unchanged.
package oracle.jdbc;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OracleSql {

	private static final Pattern ALTER_SESSION = Pattern.compile("(?is)\\s*alter\\s+session\\s+set\\s+(\\w+)\\s*=\\s*(.*?)\\s*");
	private static final Pattern ALL_TABLES = Pattern.compile("(?i)\\ball_tables\\b");
	private static final Pattern RANDOM_STRING = Pattern.compile("(?i)\\bdbms_random\\s*\\.\\s*string\\s*\\(\\s*'u'\\s*,\\s*(\\d+)\\s*\\)");
	private static final Pattern AGGREGATE = Pattern.compile("(?i)\\b(max|min)\\s*\\(");
	private static final Pattern KEEP = Pattern.compile("(?i)\\s*keep\\s*\\(\\s*dense_rank\\s+(first|last)\\s+order\\s+by\\s+");
	private static final Pattern REGEXP_LIKE = Pattern.compile("(?i)\\bregexp_like\\s*\\(");
	private static final Pattern LITERAL = Pattern.compile("'[^']*'");
	private static final Pattern TEXT_DATE = Pattern.compile("(\\d{1,2})\\.(\\d{1,2})\\.(\\d{4})(?: (\\d{1,2}):(\\d{2}):(\\d{2}))?");
	private static final Pattern COMPARED = Pattern.compile("(?i)(?:[<>=]|\\bbetween|\\band)\\s*$");
	private static final Pattern BETWEEN_PARAMETERS = Pattern.compile("(?i)\\bbetween\\s*\\?\\s*and\\s*\\?");
	private static final Pattern OUTER_MARK = Pattern.compile("\\(\\s*\\+\\s*\\)");
	private static final Pattern OUTER_COLUMN = Pattern.compile("([\\w$#.]+)\\s*\uE000");
	private static final char MARK = '\uE000';

	private OracleSql() {
	}

	static String translate(String sql) {
		Matcher m = ALTER_SESSION.matcher(sql);
		if (m.matches()) {
			if (m.group(1).equalsIgnoreCase("CURRENT_SCHEMA")) return "SET SCHEMA " + m.group(2);
			// NLS settings: H2 keeps no such setting, so only a session variable of that name is set.
			return "SET @" + m.group(1) + "=" + m.group(2);
		}
		sql = ALL_TABLES.matcher(sql).replaceAll("(SELECT TABLE_SCHEMA OWNER,TABLE_NAME FROM INFORMATION_SCHEMA.TABLES) ALL_TABLES");
		sql = randomStrings(sql);
		sql = keep(sql);
		sql = regexpLike(sql);
		sql = textDates(sql);
		sql = outerJoins(sql);
		return sql;
	}

	/** dbms_random.string('u',n): n random letters A-Z. */
	private static String randomStrings(String sql) {
		Matcher m = RANDOM_STRING.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			StringBuilder e = new StringBuilder("(''");
			for (int i = Integer.parseInt(m.group(1)); i > 0; i--) e.append("||CHAR(65+CAST(FLOOR(RAND()*26) AS INT))");
			m.appendReplacement(sb, Matcher.quoteReplacement(e.append(")").toString()));
		}
		return m.appendTail(sb).toString();
	}

	/**
	 * max|min(x) KEEP (DENSE_RANK FIRST|LAST ORDER BY o): x of the first (last) rows by o, the
	 * highest (lowest) non-null one among ties, taken from ARRAY_AGG(x ORDER BY o, x ...).
	 */
	private static String keep(String sql) {
		String k = mask(sql);
		int[] lvl = levels(k);
		Matcher m = AGGREGATE.matcher(k);
		int from = 0;
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			int c1 = close(k, lvl, m.end() - 1);
			Matcher kp = KEEP.matcher(k).region(c1 + 1, k.length());
			if (!kp.lookingAt()) continue;
			int c2 = close(k, lvl, k.indexOf('(', c1 + 1));
			String x = sql.substring(m.end(), c1).trim();
			String order = sql.substring(kp.end(), c2).trim();
			boolean max = m.group(1).equalsIgnoreCase("max");
			boolean first = kp.group(1).equalsIgnoreCase("first");
			String agg = "ARRAY_AGG(" + x + " ORDER BY " + order + ", " + x + (max == first ? " DESC" : " ASC")
					+ (first ? " NULLS LAST)" : " NULLS FIRST)");
			out.append(sql, from, m.start()).append(first ? agg + "[1]" : agg + "[CARDINALITY(" + agg + ")]");
			from = c2 + 1;
		}
		return out.append(sql.substring(from)).toString();
	}

	/** regexp_like(a,b) without a match parameter: insensitive, as NLS_SORT=BINARY_AI makes it. */
	private static String regexpLike(String sql) {
		String k = mask(sql);
		int[] lvl = levels(k);
		Matcher m = REGEXP_LIKE.matcher(k);
		int from = 0;
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			int open = m.end() - 1;
			int c = close(k, lvl, open);
			int commas = 0;
			for (int i = open + 1; i < c; i++) if (k.charAt(i) == ',' && lvl[i] == lvl[open] + 1) commas++;
			if (commas != 1) continue;
			out.append(sql, from, c).append(",'i'");
			from = c;
		}
		return out.append(sql.substring(from)).toString();
	}

	/**
	 * A literal 'dd.mm.yyyy[ hh24:mi:ss]' compared with something (=, <, >, BETWEEN .. AND) becomes
	 * a TIMESTAMP literal, as Oracle converts it by NLS_DATE_FORMAT. Literals that are assigned or
	 * inserted stay text.
	 */
	private static String textDates(String sql) {
		String k = mask(sql);
		Matcher m = LITERAL.matcher(sql);
		int from = 0, lastDate = -1;
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			String body = m.group().substring(1, m.group().length() - 1);
			if (!TEXT_DATE.matcher(body).matches()) continue;
			String before = k.substring(0, m.start());
			Matcher c = COMPARED.matcher(before);
			if (!c.find()) continue;
			String op = c.group().trim().toUpperCase();
			if (op.equals("AND") && (lastDate < 0 || !k.substring(lastDate, m.start()).trim().equalsIgnoreCase("AND"))) continue;
			if (op.equals("=") && lastWord(before, "SET") > lastWord(before, "WHERE")) continue;
			out.append(sql, from, m.start()).append("TIMESTAMP '").append(textDate(body)).append("'");
			from = m.end();
			lastDate = m.end();
		}
		return out.append(sql.substring(from)).toString();
	}

	private static int lastWord(String s, String word) {
		Matcher m = Pattern.compile("(?i)\\b" + word + "\\b").matcher(s);
		int last = -1;
		while (m.find()) last = m.start();
		return last;
	}

	/**
	 * Indexes of the parameters in "BETWEEN ? AND ?": H2 gives them no type, so text bound there is
	 * taken for a date when it looks like one (as in datum between ? AND ?).
	 */
	static Set<Integer> betweenParameters(String sql) {
		String k = mask(sql);
		Set<Integer> between = new HashSet<>();
		Matcher m = BETWEEN_PARAMETERS.matcher(k);
		while (m.find()) {
			int n = k.substring(0, m.start()).replaceAll("[^?]", "").length();
			between.add(n + 1);
			between.add(n + 2);
		}
		return between;
	}

	/** 'd.m.yyyy' or 'dd.mm.yyyy hh24:mi:ss' as a timestamp, else null. */
	static Timestamp textDate(String text) {
		Matcher d = TEXT_DATE.matcher(text);
		if (!d.matches()) return null;
		return Timestamp.valueOf(d.group(3) + "-" + d.group(2) + "-" + d.group(1) + " "
				+ (d.group(4) == null ? "00:00:00" : d.group(4) + ":" + d.group(5) + ":" + d.group(6)));
	}

	/**
	 * Oracle outer joins: in "FROM t1,t2 [a2],... WHERE c1 AND x=a2.c(+) AND ..." every table named
	 * by a (+) column becomes "LEFT JOIN t2 a2 ON x=a2.c", its (+) conditions move into ON, and all
	 * other conditions stay in WHERE. Innermost query first.
	 */
	private static String outerJoins(String sql) {
		// only (+) outside string literals
		Matcher m = OUTER_MARK.matcher(mask(sql));
		StringBuilder marked = new StringBuilder();
		int from = 0;
		while (m.find()) {
			marked.append(sql, from, m.start()).append(MARK);
			from = m.end();
		}
		String s = marked.append(sql.substring(from)).toString();
		while (s.indexOf(MARK) >= 0) s = outerJoin(s);
		return s;
	}

	private static String outerJoin(String s) {
		String k = mask(s);
		int[] lvl = levels(k);
		int mark = s.indexOf(MARK);
		int d = lvl[mark];
		int start = 0, to = s.length();
		for (int i = mark; i >= 0; i--) if (k.charAt(i) == '(' && lvl[i] == d - 1) {start = i + 1; break;}
		for (int i = mark; i < to; i++) if (k.charAt(i) == ')' && lvl[i] == d - 1) {to = i; break;}
		int fromKw = keyword(k, lvl, d, start, to, "FROM");
		int whereKw = fromKw < 0 ? -1 : keyword(k, lvl, d, fromKw, to, "WHERE");
		if (whereKw < 0 || whereKw > mark) return s.replace(String.valueOf(MARK), "");
		int end = keyword(k, lvl, d, whereKw, to, "ORDER|GROUP|HAVING|UNION|MINUS|INTERSECT|CONNECT");
		if (end < 0) end = to;
		List<String> tables = split(s, k, lvl, d, fromKw + 4, whereKw, ",");
		List<String> conds = split(s, k, lvl, d, whereKw + 5, end, "\\bAND\\b");
		Map<Integer, List<String>> on = new LinkedHashMap<>();
		List<String> where = new ArrayList<>();
		for (String c : conds) {
			Matcher col = OUTER_COLUMN.matcher(c);
			int t = col.find() ? table(tables, col.group(1)) : -1;
			if (c.indexOf(MARK) >= 0 && t < 0) return s.replace(String.valueOf(MARK), "");
			if (t < 0) where.add(c);
			else on.computeIfAbsent(t, x -> new ArrayList<>()).add(c.replace(String.valueOf(MARK), ""));
		}
		StringBuilder from = new StringBuilder();
		for (int i = 0; i < tables.size(); i++) {
			if (on.containsKey(i)) continue;
			from.append(from.length() > 0 ? " CROSS JOIN " : "").append(tables.get(i));
		}
		for (Map.Entry<Integer, List<String>> e : on.entrySet())
			from.append(" LEFT JOIN ").append(tables.get(e.getKey())).append(" ON ").append(String.join(" AND ", e.getValue()));
		return s.substring(0, fromKw) + "FROM " + from + (where.isEmpty() ? "" : "\nWHERE " + String.join(" and ", where))
				+ (end < to ? "\n" : "") + s.substring(end);
	}

	/** Index of the FROM item that column a.b, t.b or s.t.b belongs to, or -1. */
	private static int table(List<String> tables, String column) {
		int dot = column.lastIndexOf('.');
		if (dot < 0) return -1;
		String q = column.substring(0, dot).toUpperCase();
		for (int i = 0; i < tables.size(); i++) {
			String[] w = tables.get(i).toUpperCase().split("\\s+");
			if (w.length > 1 ? q.equals(w[w.length - 1]) : q.equals(w[0]) || w[0].endsWith("." + q)) return i;
		}
		return -1;
	}

	/** First match of the keywords at paren level d in [a,b) of the masked text, or -1. */
	private static int keyword(String k, int[] lvl, int d, int a, int b, String words) {
		Matcher m = Pattern.compile("(?i)\\b(?:" + words + ")\\b").matcher(k).region(a, b);
		while (m.find()) if (lvl[m.start()] == d) return m.start();
		return -1;
	}

	/** The parts of s in [a,b) between separators at paren level d, trimmed. */
	private static List<String> split(String s, String k, int[] lvl, int d, int a, int b, String sep) {
		List<String> parts = new ArrayList<>();
		Matcher m = Pattern.compile("(?i)" + sep).matcher(k).region(a, b);
		int from = a;
		while (m.find()) {
			if (lvl[m.start()] != d) continue;
			parts.add(s.substring(from, m.start()).trim());
			from = m.end();
		}
		parts.add(s.substring(from, b).trim());
		return parts;
	}

	/** The text with the insides of string literals blanked, so only SQL structure is searched. */
	private static String mask(String s) {
		char[] c = s.toCharArray();
		boolean in = false;
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\'') in = !in;
			else if (in) c[i] = ' ';
		}
		return new String(c);
	}

	/** Paren depth of each character; a pair of parens has the depth of its surroundings. */
	private static int[] levels(String k) {
		int[] lvl = new int[k.length()];
		int d = 0;
		for (int i = 0; i < lvl.length; i++) {
			if (k.charAt(i) == ')') d--;
			lvl[i] = d;
			if (k.charAt(i) == '(') d++;
		}
		return lvl;
	}

	/** The paren closing the one at open. */
	private static int close(String k, int[] lvl, int open) {
		for (int i = open + 1; i < k.length(); i++) if (k.charAt(i) == ')' && lvl[i] == lvl[open]) return i;
		return k.length();
	}
}
