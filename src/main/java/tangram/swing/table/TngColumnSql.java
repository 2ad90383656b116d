package tangram.swing.table;

/**
 * Pridava stlpcu SQL subquery/function.
 */
public class TngColumnSql extends TngColumn {
	/** Vyraz vracajuci hodnotu stlpca za SELECT. */
	public String expression;

	/** Konstruktor bez mena. Podobne konstruktoru TngColumn() */
	public TngColumnSql()
	{
		this(null, null, null, null);
	}

	/**
	 * Podobne konstruktoru TngColumn(String)
	 *
	 * @param initName              meno stlpca
	 */
	public TngColumnSql(String initName)
	{
		this(null, initName, null, null);
	}

	/**
	 * Konstruktor s titulkom a menom.
	 *
	 * @param nullInitTitle         titulok stlpca, ak je null, pouzije sa meno
	 * @param initName              meno stlpca
	 */
	public TngColumnSql(String nullInitTitle, String initName)
	{
		this(nullInitTitle, initName, null, null);
	}

	/**
	 * Podobne konstruktoru TngColumn(String, String, TngVisualizer)
	 *
	 * @param nullInitTitle         titulok stlpca, ak je null, pouzije sa meno
	 * @param initName              meno stlpca
	 * @param initRender            rendrovacia metoda
	 */
	public TngColumnSql(String nullInitTitle, String initName, TngVisualizer initRender)
	{
		this(nullInitTitle, initName, null, initRender);
	}

	/**
	 * Podobne konstruktoru TngColumn(String, String, TngVisualizer) s doplnenym vyrazom stlpca.
	 *
	 * @param nullInitTitle         titulok stlpca, ak je null, pouzije sa meno
	 * @param initName              meno stlpca
	 * @param initExpr              vyraz stlpca
	 * @param initRender            rendrovacia metoda
	 */
	public TngColumnSql(String nullInitTitle, String initName, String initExpr, TngVisualizer initRender) {
		super(nullInitTitle, initName, initRender);
		expression = initExpr;
		// Unlike the base TngColumn, every SQL column can be ordered by default.
		canOrdered = true;
	}

	/** Vrati stlpec za SELECT, pri zadanom vyraze aj s klucovym slovom AS. */
	public String getSqlColumn() {
		// With no expression, the name itself is the selected column.
		if (expression == null) {
			return name;
		}
		// An expression "count(*)" with the name "cnt" gives "count(*) AS cnt". An empty but
		// non-null expression still goes down this path.
		return expression + " AS " + name;
	}

	@Override
	public String toString() {
		// An empty expression is treated like null here, so "cnt" prints without a slash;
		// otherwise the result is "cnt/count(*)".
		if (expression == null || expression.length() == 0) {
			return super.toString();
		}
		return super.toString() + '/' + expression;
	}

}
