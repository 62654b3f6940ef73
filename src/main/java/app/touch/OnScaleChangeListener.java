package app.touch;

/**
 * Interface that fires on change of matrix scale level
 */
public interface OnScaleChangeListener {
	
	/**
	 * Callback for when the scale changes
	 * 
	 * @param scaleFactor
	 *            the scale factor
	 * @param focusX
	 *            focal point X position
	 * @param focusY
	 *            focal point Y position
	 */
	void onScale(float scaleFactor, float focusX, float focusY);

}
