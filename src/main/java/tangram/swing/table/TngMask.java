package tangram.swing.table;

import tangram.library.TngConnection;
import tangram.library.TngUtilities;
import tangram.swing.panel.TngPanel;

/**
 * Abstraktna editacna maska zaznamu tabulky. Potomok implementuje metody insert, update a copy.
 */
public abstract class TngMask extends TngPanel {
	/** Konstanta pre novy zaznam. */
	public static final int FUNC_INSERT = 0;

	/** Konstanta pre upravu existujuceho zaznamu. */
	public static final int FUNC_UPDATE = 1;

	/** Konstanta pre skopirovanie zaznamu. */
	public static final int FUNC_COPY = 2;

	/** Aktualny mod masky. */
	public int type;

	/** Spojenie do databazy. */
	protected TngConnection conn;

	/**
	 * A failure in jbInit is shown and swallowed, so the mask is still constructed.
	 */
	public TngMask() {
		try {
			jbInit();
		} catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	private void jbInit() throws Exception {
	}

	/**
	 * Nastavi mod masky.
	 *
	 * @param initType FUNC_INSERT, FUNC_UPDATE alebo FUNC_COPY
	 */
	public void setType(int initType) {
		// The value is not checked. Until this is called, type is 0, which is FUNC_INSERT.
		type = initType;
	}

	/**
	 * Nastavi spojenie do databazy.
	 *
	 * @param initConn spojenie
	 */
	public void setConn(TngConnection initConn) {
		conn = initConn;
	}

	/**
	 * Nastavi identifikaciu editovaneho zaznamu.
	 *
	 * @param initEditIdColumn      meno stlpca s identifikatorom
	 * @param initEditIdValue       hodnota identifikatora
	 */
	public void setEditId(String initEditIdColumn, String initEditIdValue) {
		editIdColumn = initEditIdColumn;
		editIdValue = initEditIdValue;
		// The value is inserted exactly as given, so column "id" and value "42" give "id=42". A
		// null part appears as the text "null".
		editId = editIdColumn + "=" + (editIdValue) + "";
	}

	/** Meno stlpca s identifikatorom editovaneho zaznamu. */
	public String editIdColumn = null;

	/** Hodnota identifikatora editovaneho zaznamu. */
	public String editIdValue = null;

	/** Podmienka v tvare stlpec=hodnota pre editovany zaznam. */
	public String editId = null;

	/**
	 * Vrati titulok doplneny o text modu.
	 *
	 * @return super.getTitle() plus text modu
	 */
	@Override
	public String getTitle() {
		// Any type other than UPDATE or COPY, including unknown values, gets the new-record
		// suffix.
		if (type == FUNC_UPDATE) {
			return super.getTitle() + " - úprava záznamu";
		} else if (type == FUNC_COPY) {
			return super.getTitle() + " - kopírovanie záznamu";
		}
		return super.getTitle() + " - nový záznam";
	}

	/**
	 * Ulozi zaznam podla modu.
	 *
	 * @return false ak neuspel
	 */
	@Override
	public boolean doSave() {
		if (type == FUNC_INSERT) {
			return insert();
		} else if (type == FUNC_UPDATE) {
			return update();
		} else if (type == FUNC_COPY) {
			return copy();
		} else {
			// An unknown mode saves nothing and still reports success.
			return true;
		}
	}

	/**
	 * Vlozi novy zaznam do databazy.
	 *
	 * @return false ak sa nieco nepodarilo
	 */
	public abstract boolean insert();

	/**
	 * Upravi existujuci zaznam.
	 *
	 * @return false ak sa nieco nepodarilo
	 * @see #insert
	 */
	public abstract boolean update();

	/**
	 * Skopiruje zaznam.
	 *
	 * @return false ak sa nieco nepodarilo
	 * @see #insert
	 */
	public abstract boolean copy();
}
