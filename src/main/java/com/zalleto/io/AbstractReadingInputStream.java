package com.zalleto.io;

import com.zalleto.models.DefaultLotFactory;
import com.zalleto.models.LotFactory;

/**
 * Base implementation of the ReadingInputStream interface.
 * 
 * Provides support for LotFactory get and set methods, lazily creating a
 * DefaultLotFactory when none has been set.
 */
public abstract class AbstractReadingInputStream implements ReadingInputStream {
	private LotFactory lotFactory = null;
	
	/**
	 * Never returns null: a missing or null factory is replaced by a new DefaultLotFactory on the
	 * first call.
	 */
	public LotFactory getLotFactory() {
		if (lotFactory == null)
			lotFactory = new DefaultLotFactory();
		return lotFactory;
	}
	
	public void setLotFactory(LotFactory factory) {
		this.lotFactory = factory;
	}
}
