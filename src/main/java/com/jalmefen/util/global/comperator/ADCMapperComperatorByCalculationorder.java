package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.ADCMapperDataObject;

import java.util.Comparator;

public class ADCMapperComperatorByCalculationorder implements Comparator<ADCMapperDataObject>{

	// highest calculation order first:
	// returns a negative value if item1 has the higher calculation order
	@Override
	public int compare(ADCMapperDataObject item1, ADCMapperDataObject item2) {

		// Equal orders return 0, so a stable sort such as List.sort keeps their existing relative
		// order.
		int retval=0;

		if (item1.getCalculationorder() == item2.getCalculationorder()) {
			retval = 0;
		} else if (item1.getCalculationorder() > item2.getCalculationorder()) {
			retval = -1;
		} else if (item1.getCalculationorder() < item2.getCalculationorder()) {
			retval = 1;
		}

		return retval;
	}

}
