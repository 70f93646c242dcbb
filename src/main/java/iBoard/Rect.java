package iBoard;

import java.awt.Color;
import java.util.Date;

/**
 * @description 矩形轨迹的组成绘图对象类
 * @extends Drawing, 自定义绘图对象的基类
 */
class Rect extends Drawing {

	private static final long serialVersionUID = -2129783540816723147L;

	/**
	 * A single Rectangle holds the two corners of the diagonal; it is held by reference, not copied.
	 */
	private Rectangle rect;

	/**
	 * @description 构造器
	 * @param String
	 *            ,用户名；Color,色彩；Date,绘图时间；float, 宽度
	 */
	public Rect(String user, Color color, Date date, float width, Rectangle rect) {
		super(user, color, date, width);
		this.rect = rect;
	}

	public Rectangle getRect() {
		return rect;
	}
}
