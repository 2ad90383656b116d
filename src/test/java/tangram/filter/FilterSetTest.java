/*
 * Tests that FilterSet joins, with " and " and in the order added, the conditions of only those
 * items that hold a value, and returns null when none does. The second test traces single items
 * through their interval forms and Filter.filterXstring through its text patterns,
 * case-insensitive and case-sensitive.
 */
package tangram.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

import app.filter.FilterItemStav;

public class FilterSetTest {

	@Test
	void joinsTheItemsThatHaveAValueAndLeavesOutEmptyOnes() throws Exception {
		FilterSet set = new FilterSet();
		FilterItemString text = new FilterItemString("ARFDESC", "Názov", false);
		FilterItemDate date = new FilterItemDate("ARFDDEB", "Od");
		FilterItemNumber number = new FilterItemNumber("ARFDEGR", "Stupeň");
		FilterItemStav stav = new FilterItemStav("TNG_STAV", "Typ záznamu");
		LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();
		map.put("W", "Exportovať");
		FilterItemCombo combo = new FilterItemCombo("TNG_EXPORT", "Export", map);
		for (FilterItem<?> i : new FilterItem<?>[] { text, date, number, stav, combo }) {
			set.add(i);
		}
		// No item has a value yet, so the result is null, not an empty string.
		assertNull(set.createFilterExpression());

		// an empty interval, the blank state choice and a key not in the combo's map give no condition
		date.setInterval();
		stav.setValue(FilterItemStav.values[0]);
		combo.setValue("X");
		assertNull(set.createFilterExpression());

		// Split at ';' this gives "mLiEkO*" and "*chlieb"; the leading or trailing star anchors
		// the other end, and the two regexps are joined with OR inside parentheses.
		text.setValue("mLiEkO*;*chlieb");
		// With only a lower bound the condition is >= that date.
		date.setInterval(new SimpleDateFormat("dd.MM.yyyy").parse("01.03.2024"), null);
		stav.setValue(FilterItemStav.values[1]);
		combo.setValue("W");
		assertEquals("(regexp_like(ARFDESC,'^mLiEkO') OR regexp_like(ARFDESC,'chlieb$')) and ARFDDEB>='01.03.2024'"
				+ " and TNG_STAV is NOT NULL and TNG_EXPORT='W'", set.createFilterExpression());

		// a single value leaves interval mode
		number.setInterval(new BigDecimal("1.5"), null);
		// The comma is swapped for a point, so BigDecimal parses 2.5.
		number.setValue(new BigDecimal("2,5".replace(',', '.')));
		assertFalse(number.isInterval());
		assertEquals("ARFDEGR=2.5", number.createFilterExpression());
	}

	@Test
	void intervalsAndTextPatterns() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
		FilterItemDate date = new FilterItemDate("D", "D");
		// With only an upper bound the condition is <= that date.
		date.setInterval(null, f.parse("31.03.2024"));
		assertEquals("D<='31.03.2024'", date.createFilterExpression());
		// Equal bounds collapse to a plain equality.
		date.setInterval(f.parse("01.03.2024"), f.parse("01.03.2024"));
		assertEquals("D='01.03.2024'", date.createFilterExpression());
		date.setInterval(f.parse("01.03.2024"), f.parse("31.03.2024"));
		assertEquals("D BETWEEN '01.03.2024' AND '31.03.2024'", date.createFilterExpression());

		// a string interval takes its bounds as literals; not intervalable items ignore setInterval
		FilterItemString text = new FilterItemString("S", "S", false);
		text.setInterval("A'B", "C");
		// The quote in A'B is doubled to keep the SQL literal whole.
		assertEquals("S BETWEEN 'A''B' AND 'C'", text.createFilterExpression());
		FilterItemCombo combo = new FilterItemCombo("C", "C", new LinkedHashMap<Object, Object>());
		combo.setInterval("a", "b");
		assertFalse(combo.isInterval());

		// insensitive: anchored regexp with ? for one character, escaped metacharacters
		assertEquals("regexp_like(S,'^a.c\\.d$')", Filter.filterXstring("S", "a?c.d", false));
		assertEquals("S IS NOT NULL", Filter.filterXstring("S", "*", false));
		// A value of only blanks and separators asks for a missing value.
		assertEquals("S IS NULL", Filter.filterXstring("S", " ; ", false));
		// sensitive: exact values go to IN, patterns to LIKE
		assertEquals("(S LIKE 'a%' OR S IN('B','C'))", Filter.filterXstring("S", "a*;B;C", true));
	}
}
