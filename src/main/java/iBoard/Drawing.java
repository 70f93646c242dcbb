/*
 * Abstract serializable base for board drawings. It holds who drew, in what color, when and at
 * what stroke width. Each field is set once in the constructor and only read through getters, so a
 * subclass such as Rect adds just its shape.
 */
package iBoard;

import java.awt.Color;
import java.io.Serializable;
import java.util.Date;

/**
 * @description 自定义绘图对象的基类
 * @implements Serializable，绘图对象在客户端与管理员之间传送
 */
abstract class Drawing implements Serializable {

	private static final long serialVersionUID = -3318525106237215394L;

	private String user; // 绘图用户
	private Color color; // 色彩
	private Date date; // 绘图时间
	private float width; // 宽度

	/**
	 * @description 构造器
	 * @param String
	 *            ,用户名；Color,色彩；Date,绘图时间；float, 宽度
	 */
	public Drawing(String user, Color color, Date date, float width) {
		this.user = user;
		this.color = color;
		this.date = date;
		this.width = width;
	}

	public String getUser() {
		return user;
	}

	public Color getColor() {
		return color;
	}

	public Date getDate() {
		return date;
	}

	public float getWidth() {
		return width;
	}
}
