package tangram.swing.textfield;

import tangram.swing.TngValidation;

/**
 * Trieda TngTextFieldUpperCase rozširuje funkcionalites komponentu JTextField.
 * Vkladać do textiboxu je iba text zo znakmi
 * ktore sa prevedu na velke pismena
 */
public class TngTextFieldUpperCase extends TngTextField
	implements TngValidation {

	public TngTextFieldUpperCase(int numOfCh) {
		super();
		// The filter receives "up" instead of a list of allowed characters.
		setDocument(new TngTextFieldFilter("up", numOfCh));
	}

	public TngTextFieldUpperCase() {
		this(-1);
	}
}
