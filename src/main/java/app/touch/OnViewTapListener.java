package app.touch;

import android.view.View;

/**
 * 触碰图片监听器
 */
public interface OnViewTapListener {
	/**
	 * 触碰监听服务，当用户触碰在图片上显示。
	 * x与y的值为相对位置值，范围为0-1。
	 * 如：图片宽高为800*480，当用户触碰位置为(400, 240)时，x与y的值均为0.5。
	 * 
	 * @param x
	 *            用户触碰位置相对于X轴的位置值，最大值为1.0
	 * @param y
	 *            用户触碰位置相对于Y轴的位置值，最大值为1.0
	 */
	void onViewTap(View view, float x, float y);
}
