/*
 * A straight line sent as one Drawing: the base class holds user, color, time and width, and a
 * single Rectangle stores the line's geometry, which can be replaced through setLine.
 */
package iBoard;

import java.awt.Color;
import java.util.Date;

/**
 * @description 直线线轨迹的组成绘图对象类
 * @extends Drawing，自定义绘图对象的基类
 */
class Line extends Drawing {

	private static final long serialVersionUID = -7870287863969238678L;
	private Rectangle line;

	/**
	 * @description 构造器
	 * @param String
	 *            ,用户名；Color,色彩；Date,绘图时间；float, 宽度
	 */
	public Line(String user, Color color, Date date, float width, Rectangle line) {
		super(user, color, date, width);
		this.line = line;
	}

	public Rectangle getLine() {
		return line;
	}

	public void setLine(Rectangle line) {
		this.line = line;
	}
}
