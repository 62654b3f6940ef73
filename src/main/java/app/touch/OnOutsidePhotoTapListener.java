package app.touch;

import android.view.View;

/**
 * 触碰图片外区域监听器
 */
public interface OnOutsidePhotoTapListener {
	
	/**
	 * 触碰服务
	 * @param view 控件实例
	 * @param x 触碰点X
	 * @param y 触碰点Y
	 */
	void onOutsidePhotoTap(View view, float x, float y);
}
