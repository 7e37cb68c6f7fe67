/*
 * Orders country entries by their display text, ignoring case, and puts entries with no display
 * text before all others.
 */
package za.co.sb.core.client.owndetails.view;

import java.util.Comparator;

import za.co.sb.core.common.to.ValueDisplayTextTO;

public class CountryNameComparator implements Comparator<ValueDisplayTextTO> {

	@Override
	public int compare(ValueDisplayTextTO country1, ValueDisplayTextTO country2) {
		String countryDisplayText1 = country1.getDisplayText();
		String countryDisplayText2 = country2.getDisplayText();
		
		if(countryDisplayText1 != null) {
			countryDisplayText1 = countryDisplayText1.toLowerCase();
		}

		if(countryDisplayText2 != null) {
			countryDisplayText2 = countryDisplayText2.toLowerCase();
		}

		// Entries without display text sort first
		if (countryDisplayText1 == null || countryDisplayText2 == null) {
			// A null text sorts first and two nulls count as equal, so (null, "Angola") gives -1.
			return countryDisplayText1 == null ? (countryDisplayText2 == null ? 0 : -1) : 1;
		}
		
		// Both texts are lower-cased, so "Zambia" against "angola" gives a positive value.
		return countryDisplayText1.compareTo(countryDisplayText2);
	}

}
