/*
 * A pencil stroke sent as one Drawing: it stores the user, color, time and width through the
 * Drawing base class, and the stroke itself as a list of Rectangle pieces. The list is kept as the
 * same reference it was given, not a copy.
 */
package iBoard;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;

/**
 * @description 铅笔轨迹的组成对象类
 * @extends Drawing，自定义绘图对象的基类
 */
class Curve extends Drawing {

	private static final long serialVersionUID = 2401298921362025932L;

	/**
	 * Each Rectangle is one short piece of the stroke, and drawing them in order rebuilds the
	 * whole line.
	 */
	private ArrayList<Rectangle> curve; // 用于组成轨迹的一组矩形对象，组合成了一条线。

	/**
	 * @description 构造器
	 * @param String
	 *            ,用户名；Color,色彩；Date,绘图时间；float, 宽度；ArrayList<Rectangle>,
	 *            绘线对象
	 */
	public Curve(String user, Color color, Date date, float width,
			ArrayList<Rectangle> curve) {
		super(user, color, date, width);
		this.curve = curve;
	}

	/**
	 * @descripiton 取得构成此曲线的Rectangle对象集合
	 */
	public ArrayList<Rectangle> getCurve() {
		return curve;
	}

	public void setCurve(ArrayList<Rectangle> curve) {
		this.curve = curve;
	}
}
