package com.quarolor.christmas.myinterface;

/**
 * Told when back is pressed.
 */
public interface IFOnBack {
	void IOnBack();
}
