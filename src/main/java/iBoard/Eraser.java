/*
 * An eraser trace sent as one Drawing, with the same shape as Curve: the base class holds the
 * user, color, time and width, and the list of Rectangle pieces is kept as given, so the receiver
 * can replay the erased path.
 */
package iBoard;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;

/**
 * @description 橡皮轨迹的组成对象类
 * @extends Drawing, 自定义绘图对象的基类
 */
class Eraser extends Drawing {

	private static final long serialVersionUID = 7169737843403588248L;

	private ArrayList<Rectangle> curve; // 用于传播橡皮痕迹的矩形

	/**
	 * @description 构造器
	 */
	public Eraser(String user, Color color, Date date, float width,
			ArrayList<Rectangle> curve) {
		super(user, color, date, width);
		this.curve = curve;
	}

	/**
	 * @description 取得橡皮痕迹
	 */
	public ArrayList<Rectangle> getCurve() {
		return curve;
	}

	public void setCurve(ArrayList<Rectangle> curve) {
		this.curve = curve;
	}
}
